package com.pritetia.mobile.Utils;

import static com.pritetia.mobile.Utils.SeasonalThemes.Season.*;
import static org.junit.Assert.assertEquals;

import com.pritetia.mobile.Utils.SeasonalThemes.Season;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.EnumSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeasonalThemesTest {
    @After
    public void tearDown() {
        SeasonalThemes.clock = Clock.systemDefaultZone();
    }

    private static Set<Season> on(String date) {
        SeasonalThemes.clock = Clock.fixed(Instant.parse(date + "T12:00:00Z"), ZoneOffset.UTC);
        return SeasonalThemes.getActiveSeasons();
    }

    @Test
    public void eachRangeGivesItsSeasonAndOtherDatesNone() {
        assertEquals(EnumSet.of(HALLOWEEN), on("2024-10-31"));
        assertEquals(EnumSet.of(NEW_YEAR, WINTER), on("2024-12-31"));
        assertEquals(EnumSet.of(WINTER), on("2024-02-29"));
        assertEquals(EnumSet.noneOf(Season.class), on("2024-11-03"));
        assertEquals(EnumSet.noneOf(Season.class), on("2024-07-01"));
    }
}
