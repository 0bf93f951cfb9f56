// Stand-in for the support library's ConstraintLayout: a FrameLayout that shrinks each child given a dimension ratio (by ConstraintSet) to the largest box of that ratio inside the space its layout params give it, placed by its gravity.
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class ConstraintLayout extends FrameLayout {
    final Map<Integer, String> ratios = new HashMap<>();

    public ConstraintLayout(Context context) { super(context); }
    public ConstraintLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public ConstraintLayout(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String ratio = ratios.get(child.getId());
            if (ratio == null || child.getVisibility() == GONE) continue;
            String[] parts = ratio.split(":");
            float r = parts.length == 2 ? Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]) : Float.parseFloat(ratio);
            int w = (int) Math.min(child.getMeasuredWidth(), child.getMeasuredHeight() * r);
            int h = Math.min(child.getMeasuredHeight(), Math.round(w / r));
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }
}
