/*
 * Draws one gray tick per whole second of the set duration across the view's width, full height on
 * every fifth second and half height otherwise.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Draws a tick for each second of the timeline, longer every fifth. */
public class RulerView extends View {
    private final Paint paint = new Paint();
    private long duration;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    /** The timeline's length in microseconds. */
    public void setDuration(long duration) {
        this.duration = duration;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long seconds = duration / 1000000L;
        // duration > 0 keeps the division below from running with a zero duration.
        for (long s = 0; s <= seconds && duration > 0; s++) {
            // Maps a second to a fraction of the width: 12,500,000 µs on a 500 px view gives 12
            // seconds and x = 40 * s.
            float x = getWidth() * s * 1000000f / duration;
            canvas.drawLine(x, 0, x, s % 5 == 0 ? getHeight() : getHeight() / 2f, paint);
        }
    }
}
