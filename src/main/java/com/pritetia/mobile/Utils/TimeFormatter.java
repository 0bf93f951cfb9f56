package com.pritetia.mobile.Utils;

import java.util.Locale;

/** Times in microseconds as "m:ss". */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /** The elapsed whole seconds: 65.9 s gives "1:05". */
    public static String formatTime(long time) {
        return format(time / 1000000L);
    }

    /** The length to the nearest second: 64.6 s gives "1:05". */
    public static String formatDuration(long time) {
        return format((time + 500000L) / 1000000L);
    }

    private static String format(long seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
