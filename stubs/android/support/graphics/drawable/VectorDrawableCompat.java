// Stand-in for the support library's VectorDrawableCompat: a Drawable that hands bounds and drawing to the platform drawable loaded for the resource.
package android.support.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class VectorDrawableCompat extends Drawable {
    private final Drawable drawable;

    private VectorDrawableCompat(Drawable drawable) { this.drawable = drawable; }

    public static VectorDrawableCompat create(Resources resources, int resId, Resources.Theme theme) {
        return new VectorDrawableCompat(resources.getDrawable(resId, theme));
    }

    @Override protected void onBoundsChange(Rect bounds) { drawable.setBounds(bounds); }
    @Override public void draw(Canvas canvas) { drawable.draw(canvas); }
    /**
     * Only setting is forwarded: getAlpha stays Drawable's 255 here, unlike the library class,
     * which reports the alpha that was set.
     */
    @Override public void setAlpha(int alpha) { drawable.setAlpha(alpha); }
    @Override public void setColorFilter(ColorFilter filter) { drawable.setColorFilter(filter); }
    @Override public int getOpacity() { return drawable.getOpacity(); }
    @Override public int getIntrinsicWidth() { return drawable.getIntrinsicWidth(); }
    @Override public int getIntrinsicHeight() { return drawable.getIntrinsicHeight(); }
}
