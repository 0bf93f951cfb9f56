package views.banner;

import static org.junit.Assert.*;

import android.app.Activity;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.Utils.SeasonalThemes;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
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
    @After
    public void tearDown() {
        SeasonalThemes.clock = Clock.systemDefaultZone();
    }

    /** The editor started on the date, and the banner it shows. */
    private static TopBannerDialog bannerOn(String date, Activity[] started) {
        SeasonalThemes.clock = Clock.fixed(Instant.parse(date + "T12:00:00Z"), ZoneOffset.UTC);
        started[0] = EditorTestSupport.startMain();
        return (TopBannerDialog) started[0].getFragmentManager().findFragmentByTag("TOP_BANNER_DIALOG_FRAGMENT_KEY");
    }

    @Test
    public void editorShowsTheSeasonsBanner() {
        Activity[] a = {null};
        assertEquals(R.layout.halloween_dialog, bannerOn("2024-10-31", a).getArguments().getInt("layout"));
        assertEquals(R.layout.new_year_dialog, bannerOn("2025-01-05", a).getArguments().getInt("layout"));
        assertEquals(R.layout.promo_dialog, bannerOn("2024-07-01", a).getArguments().getInt("layout"));
    }

    @Test
    public void bannerClickReachesPresenterAndBannerClosesAfterItsSeconds() {
        Activity[] a = {null};
        bannerOn("2024-07-01", a).getView().findViewById(R.id.banner_root).performClick();
        ShadowLooper.idleMainLooper();
        PromoBusinessDialogManager.getInstance().resetSessionShown();
        assertFalse(PromoBusinessDialogManager.getInstance().shouldShowDialog());
        assertNull(a[0].getFragmentManager().findFragmentByTag("TOP_BANNER_DIALOG_FRAGMENT_KEY"));
        TopBannerDialog banner = bannerOn("2024-10-31", a);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(banner.isAdded());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(banner.isAdded());
    }

    @Test
    public void promoShowsAtMostThreeTimesPerVersionAndNeverAfterClick() {
        PromoBusinessDialogManager promo = PromoBusinessDialogManager.getInstance();
        int shows = 0;
        for (int start = 0; start < 5; start++) {
            promo.resetSessionShown();
            if (promo.shouldShowDialog()) {
                promo.showDialog();
                shows++;
                assertFalse(promo.shouldShowDialog());
            }
        }
        assertEquals(3, shows);
        promo.onVersionChanged(38);
        assertTrue(promo.shouldShowDialog());
        promo.markDialogClicked();
        promo.resetSessionShown();
        assertFalse(promo.shouldShowDialog());
    }
}
