// Stand-in for the support library's ConstraintLayout: a FrameLayout that sizes each child given a dimension ratio (by ConstraintSet) to the largest box of that ratio inside its margins, centred.
package android.support.constraint;

import android.content.Context;
import android.graphics.Rect;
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
            Rect box = ratioBox(getChildAt(i));
            if (box != null) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(box.width(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(box.height(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            Rect box = ratioBox(getChildAt(i));
            if (box != null) getChildAt(i).layout(box.left, box.top, box.right, box.bottom);
        }
    }

    private Rect ratioBox(View child) {
        String ratio = ratios.get(child.getId());
        if (ratio == null || child.getVisibility() == GONE) return null;
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        String[] parts = ratio.split(":");
        float r = parts.length == 2 ? Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]) : Float.parseFloat(ratio);
        int left = getPaddingLeft() + lp.leftMargin, top = getPaddingTop() + lp.topMargin;
        int width = Math.max(0, getMeasuredWidth() - getPaddingRight() - lp.rightMargin - left);
        int height = Math.max(0, getMeasuredHeight() - getPaddingBottom() - lp.bottomMargin - top);
        int w = (int) Math.min(width, height * r);
        int h = Math.min(height, Math.round(w / r));
        left += (width - w) / 2;
        top += (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }
}
