package com.pritetia.mobile.PlayerUIInt;

import android.graphics.Rect;

/**
 * Places a frame inside a view.
 */
public final class ImageViewportHelper {
    private ImageViewportHelper() {
    }

    /**
     * The largest rectangle with the image's shape that fits in a viewWidth x viewHeight view,
     * centred, in view coordinates. For example, a 1920x1080 image in a 1000x1000 view gives
     * (0, 219, 1000, 781). An empty image or view gives an empty rectangle.
     */
    public static Rect ComputeImageRect(ViewResizeMode resizeMode, AspectRatioMode ratioMode,
                                        Rect image, int viewWidth, int viewHeight) {
        if (image.width() <= 0 || image.height() <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return new Rect();
        }
        int width = viewWidth;
        int height = (int) ((long) viewWidth * image.height() / image.width());
        if (height > viewHeight) {
            height = viewHeight;
            width = (int) ((long) viewHeight * image.width() / image.height());
        }
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
