package com.pritetia.mobile.Utils;

import java.time.Clock;
import java.time.LocalDate;
import java.util.EnumSet;
import java.util.Set;

/**
 * Seasons by today's date, ends included: Halloween Oct 20 - Nov 2, New Year Dec 20 - Jan 10,
 * Winter Dec 1 - end of February.
 */
public final class SeasonalThemes {
    public enum Season { HALLOWEEN, NEW_YEAR, WINTER }

    /** Where today's date comes from; tests may replace it to pin a date. */
    public static Clock clock = Clock.systemDefaultZone();

    private SeasonalThemes() {}

    public static Set<Season> getActiveSeasons() {
        LocalDate today = LocalDate.now(clock);
        int day = today.getMonthValue() * 100 + today.getDayOfMonth();
        Set<Season> seasons = EnumSet.noneOf(Season.class);
        if (day >= 1020 && day <= 1102) seasons.add(Season.HALLOWEEN);
        if (day >= 1220 || day <= 110) seasons.add(Season.NEW_YEAR);
        if (day >= 1201 || day <= 229) seasons.add(Season.WINTER);
        return seasons;
    }
}
