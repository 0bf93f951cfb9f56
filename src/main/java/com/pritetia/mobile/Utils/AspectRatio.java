package com.pritetia.mobile.Utils;

/**
 * The four frame shapes a project can have, each with the video size it exports at.
 */
public enum AspectRatio {
    RATIO_16x9(1920, 1080),
    RATIO_9x16(1080, 1920),
    RATIO_1x1(1080, 1080),
    RATIO_4x5(1080, 1350);

    private final int width;
    private final int height;

    AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The ratio closest to width:height. For example, 1280x720 gives RATIO_16x9 and 720x1280
     * RATIO_9x16; a size without an area gives RATIO_16x9.
     */
    public static AspectRatio fromSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return RATIO_16x9;
        }
        float ratio = (float) width / height;
        AspectRatio best = RATIO_16x9;
        for (AspectRatio candidate : values()) {
            float candidateRatio = (float) candidate.width / candidate.height;
            if (Math.abs(Math.log(candidateRatio / ratio)) < Math.abs(Math.log((float) best.width / best.height / ratio))) {
                best = candidate;
            }
        }
        return best;
    }
}
