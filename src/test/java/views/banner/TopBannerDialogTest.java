/*
 * Checks which seasonal themes are active on a given day, which banner the editor shows for them,
 * and how often the promo may show. The day is pinned by replacing SeasonalThemes' static clock,
 * and tearDown restores the system clock so later tests see real time. Banners are dialog
 * fragments found by tag, and the layout each one uses is read from its arguments.
 */
package views.banner;

import static com.pritetia.mobile.Utils.SeasonalThemes.Season.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.Utils.SeasonalThemes;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import support.EditorTestSupport;
import views.promo.PromoBusinessDialogManager;

@RunWith(RobolectricTestRunner.class)
public class TopBannerDialogTest {
    private Activity activity;

    @After
    public void tearDown() {
        SeasonalThemes.clock = Clock.systemDefaultZone();
    }

    /**
     * Fixes the clock at noon UTC on the given day and returns the active seasons; returning
     * Object lets assertEquals compare the set with an EnumSet by equals.
     */
    private static Object seasonsOn(String date) {
        SeasonalThemes.clock = Clock.fixed(Instant.parse(date + "T12:00:00Z"), ZoneOffset.UTC);
        return SeasonalThemes.getActiveSeasons();
    }

    /**
     * The clock is set before the editor starts because the banner is already in place once
     * startup returns.
     */
    private TopBannerDialog bannerOn(String date) throws Exception {
        seasonsOn(date);
        activity = EditorTestSupport.startWithClips().getActivity();
        return (TopBannerDialog) activity.getFragmentManager().findFragmentByTag("TOP_BANNER_DIALOG_FRAGMENT_KEY");
    }

    @Test
    public void seasonRanges() {
        // A day can fall in several seasons at once, or in none.
        assertEquals(EnumSet.of(HALLOWEEN), seasonsOn("2024-10-31"));
        assertEquals(EnumSet.of(NEW_YEAR, WINTER), seasonsOn("2024-12-31"));
        assertEquals(EnumSet.of(WINTER), seasonsOn("2024-02-29"));
        assertEquals(EnumSet.noneOf(SeasonalThemes.Season.class), seasonsOn("2024-11-03"));
    }

    @Test
    public void editorShowsSeasonBanner() throws Exception {
        assertEquals(R.layout.halloween_dialog, bannerOn("2024-10-31").getArguments().getInt("layout"));
        assertEquals(R.layout.new_year_dialog, bannerOn("2025-01-05").getArguments().getInt("layout"));
        // With no season active, the promo banner is shown instead.
        assertEquals(R.layout.promo_dialog, bannerOn("2024-07-01").getArguments().getInt("layout"));
    }

    @Test
    public void promoClickEndsPromoAndBannersTimeOut() throws Exception {
        bannerOn("2024-07-01").getView().findViewById(R.id.banner_root).performClick();
        ShadowLooper.idleMainLooper();
        // Clicking the banner dismisses it, and even with the session flag reset the promo stays
        // off, so the click ended the promo and not just this session's showing.
        assertNull(activity.getFragmentManager().findFragmentByTag("TOP_BANNER_DIALOG_FRAGMENT_KEY"));
        PromoBusinessDialogManager.getInstance().resetSessionShown();
        assertFalse(PromoBusinessDialogManager.getInstance().shouldShowDialog());
        TopBannerDialog banner = bannerOn("2024-10-31");
        // The seasonal banner is still added after 4 s of looper time and gone after 5 s.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(banner.isAdded());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(banner.isAdded());
    }

    @Test
    public void promoShowsAtMostThreeTimesPerVersion() {
        PromoBusinessDialogManager promo = PromoBusinessDialogManager.getInstance();
        int shows = 0;
        // Simulates five starts, each clearing the per-session flag. A show is never repeated
        // within the same start, and only three of the five starts show the promo.
        for (int start = 0; start < 5; start++) {
            promo.resetSessionShown();
            if (promo.shouldShowDialog()) {
                promo.showDialog();
                shows++;
                assertFalse(promo.shouldShowDialog());
            }
        }
        assertEquals(3, shows);
        // A version change lets the promo show again.
        promo.onVersionChanged(38);
        assertTrue(promo.shouldShowDialog());
    }
}
