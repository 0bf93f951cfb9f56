package views.banner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class H6ScratchTest {
    @Test(timeout = 120000) public void noBanner() throws Exception {
        com.pritetia.mobile.Utils.SeasonalThemes.clock = java.time.Clock.fixed(java.time.Instant.parse("2024-07-01T12:00:00Z"), java.time.ZoneOffset.UTC);
        views.promo.PromoBusinessDialogManager.getInstance().markDialogClicked();
        support.EditorTestSupport.startWithClips();
        System.out.println("H6 DONE no banner");
    }
}
