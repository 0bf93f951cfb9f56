package com.pritetia.mobile.segmentedseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A seek bar that draws a divider at each given progress value. */
public class SegmentedSeekBar extends SeekBar {
    private final Paint paint = new Paint();
    private int[] dividers = new int[0];

    public SegmentedSeekBar(Context context) {
        this(context, null);
    }

    public SegmentedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
    }

    public void setDividers(int[] dividers) {
        this.dividers = dividers;
        invalidate();
    }

    public int[] getDividers() {
        return dividers;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int divider : dividers) {
            // Maps progress to x inside the padding: with width 400, max 100 and divider 25, x is
            // paddingLeft + 100; a max of 0 puts every line at the left edge.
            float x = getPaddingLeft() + (getMax() > 0 ? (float) width * divider / getMax() : 0);
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
    }
}
