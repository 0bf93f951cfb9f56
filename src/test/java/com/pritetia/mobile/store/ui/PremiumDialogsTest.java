/*
 * Drives the editor's premium dialogs under Robolectric. Each test starts the main screen with two
 * clips, then either clicks a real control or shows a dialog fragment. It then runs the main
 * looper so posted work and dialog creation finish, and checks toasts, preferences, the watermark
 * and logged analytics. The watermark is checked in two places, the on-screen view and the
 * timeline model's image, and the tests expect both to agree. Ownership of premium is switched
 * through a test hook on the billing service.
 */
package com.pritetia.mobile.store.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import Interfaces.local.ITimelineModel;
import analytics.Analytics;
import com.ConfigImovie;
import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.Utils.PreferenceUtils;
import com.pritetia.mobile.billing.BillingService;
import com.pritetia.mobile.movaviclips.dialogs.FeedbackFragment;
import com.pritetia.mobile.movaviclips.editor.TimelineFragment;
import com.pritetia.mobile.tutorial.ui.TutorialDialog;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import support.EditorTestSupport;

@RunWith(RobolectricTestRunner.class)
public class PremiumDialogsTest {
    private Activity activity;
    private ITimelineModel model;

    @Before
    public void setUp() throws Exception {
        TimelineFragment editor = EditorTestSupport.startWithClips();
        activity = editor.getActivity();
        // The timeline is cast to the model interface so the watermark image can be read straight
        // from the model rather than from the view.
        model = (ITimelineModel) editor.getTimeline();
    }

    /**
     * The dialog only exists once the fragment transaction runs, so the looper is idled before
     * asking Robolectric for the most recent alert dialog.
     */
    private AlertDialog show(android.app.DialogFragment dialog) {
        dialog.show(activity.getFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void watermarkSaleBuyStaysUnpaid() {
        activity.findViewById(R.id.watermark).performClick();
        ShadowLooper.idleMainLooper();
        // The sale dialog is found by its tag, and its positive button starts the purchase flow,
        // which here ends unpaid.
        PremiumSaleDialog sale = (PremiumSaleDialog) activity.getFragmentManager().findFragmentByTag("FRAGMENT_KEY_PREMIUM_SALE");
        ((AlertDialog) sale.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A purchase that does not complete leaves the app free: the not-purchased toast shows,
        // and both the visible watermark and the model's image remain.
        assertEquals(activity.getString(R.string.premium_sale_not_purchased), ShadowToast.getTextOfLatestToast());
        assertFalse(ConfigImovie.isActive());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.watermark).getVisibility());
        assertNotNull(model.getWatermarkImage());
    }

    @Test
    public void premiumRemovesWatermark() {
        // Once PREMIUM is owned and the looper has run, the watermark view is gone and the model
        // holds no watermark image, with no restart needed.
        BillingService.setOwnedForTest("PREMIUM");
        ShadowLooper.idleMainLooper();
        assertTrue(ConfigImovie.isActive());
        assertEquals(View.GONE, activity.findViewById(R.id.watermark).getVisibility());
        assertNull(model.getWatermarkImage());
    }

    @Test
    public void helpShowsTutorialAndClosingRecordsIt() {
        activity.getActionBar().getCustomView().findViewById(R.id.menu_help).performClick();
        ShadowLooper.idleMainLooper();
        TutorialDialog tutorial = (TutorialDialog) activity.getFragmentManager().findFragmentByTag("FRAGMENT_KEY_TUTORIAL");
        ((AlertDialog) tutorial.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Closing the tutorial with its positive button stores this flag as true; false is the
        // default when it was never written.
        assertTrue(PreferenceUtils.getBoolean(activity, "is_workspace_tutorial_shown", false));
    }

    @Test
    public void feedbackEventsLogged() {
        // The shared list is cleared first so the comparison sees only the open and close events
        // of this dialog, in order, and not whatever was logged while the editor started.
        Analytics.recent.clear();
        FeedbackFragment feedback = new FeedbackFragment();
        show(feedback);
        feedback.getView().findViewById(R.id.feedbackButtonClose).performClick();
        assertEquals(List.of("FeedbackOpenedEvent", "FeedbackClosedEvent"), Analytics.recent);
    }
}
