/*
 * Picks the watermark drawable and its base size once, from the active seasons, then scales that
 * size by a factor for the current aspect ratio and rounds up to a multiple of 4. The aspect ratio
 * starts at 16:9. getWidth and getHeight read it afresh on each call, so setAspectRatio takes
 * effect on the next read.
 */
package com.pritetia.mobile.movaviclips.editor;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.Utils.AspectRatio;
import com.pritetia.mobile.Utils.SeasonalThemes;
import com.pritetia.mobile.Utils.SeasonalThemes.Season;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class WatermarkSizer {
    private AspectRatio aspectRatio = AspectRatio.RATIO_16x9;

    private final int baseWidth;
    private final int baseHeight;
    /**
     * Only these four ratios have a factor; getWidth and getHeight unbox the looked-up value, so
     * any other ratio would throw NullPointerException.
     */
    private final Map<AspectRatio, Float> ratioScales =
            Collections.unmodifiableMap(
                    new HashMap<AspectRatio, Float>() {{
                        put(AspectRatio.RATIO_1x1, 0.57f);
                        put(AspectRatio.RATIO_4x5, 0.6f);
                        put(AspectRatio.RATIO_9x16, 0.98f);
                        put(AspectRatio.RATIO_16x9, 1f);
                    }});

    final int watermarkResId;

    WatermarkSizer() {
        // Seasons are tested in the order Halloween, New Year, Winter, so the first match wins
        // when several are active at once.
        if (SeasonalThemes.getActiveSeasons().contains(Season.HALLOWEEN)) {
            watermarkResId = R.drawable.ic_pritetia_helloween;
            baseWidth = 316;
            baseHeight = 76;
        }
        else if (SeasonalThemes.getActiveSeasons().contains(Season.NEW_YEAR)) {
            watermarkResId = R.drawable.ic_pritetia_new_year;
            baseWidth = 316;
            baseHeight = 76;
        }
        else if (SeasonalThemes.getActiveSeasons().contains(Season.WINTER)) {
            watermarkResId = R.drawable.ic_pritetia_winter;
            baseWidth = 316;
            baseHeight = 76;
        }
        else {
            watermarkResId = R.drawable.ic_pritetia_watermark;
            baseWidth = 308;
            baseHeight = 76;
        }

    }

    void setAspectRatio(AspectRatio value) {
        aspectRatio = value;
    }

    int getWidth() {
        // For 1:1 with the default base width 308, 308 × 0.57 = 175.56, the cast truncates that to
        // 175, and alignTo4 raises it to 176. The height, 76 × 0.57 = 43.32, becomes 43 and then
        // 44.
        return alignTo4((int) (baseWidth * ratioScales.get(aspectRatio)));
    }

    int getHeight() {
        return alignTo4((int) (baseHeight * ratioScales.get(aspectRatio)));
    }

    // Moves up to the next multiple of 4; an already aligned value stays.
    private int alignTo4(int val) {
        // 43 % 4 is 3, so 43 + (4 − 3) = 44; 76 % 4 is 0, so 76 is returned unchanged.
        return val % 4 == 0 ? val : val + (4 - val % 4);
    }
}
