/*
 * Robolectric tests of the host activities: splash, main screen, media import, preview, saving,
 * feedback, billing, rotation and what's-new. Static helpers build the splash for a chosen GL ES
 * version, poll for the next started activity, find views inside tagged fragments or dialog
 * fragments, and read the export file named by the latest toast. Most tests start from
 * EditorTestSupport's main activity or an editor with clips. They act through clicks or activity
 * methods, then run the main looper so posted work finishes before they assert.
 */
package com.pritetia.mobile.movaviclips.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import Interfaces.IBaseModel;
import Interfaces.local.ITimelineModel;

import android.app.*;
import android.content.*;
import android.content.pm.ConfigurationInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.Utils.PreferenceUtils;
import com.pritetia.mobile.Utils.SeasonalThemes;
import com.pritetia.mobile.Utils.TimeFormatter;
import com.pritetia.mobile.billing.BillingService;
import com.pritetia.mobile.movaviclips.dialogs.FeedbackFragment;
import com.pritetia.mobile.movaviclips.activities.main.ActivityMain_;
import com.pritetia.mobile.movaviclips.activities.splash.ActivitySplash_;
import com.pritetia.mobile.movaviclips.preview.PreviewFragmentBinder;
import com.pritetia.mobile.segmentedseekbar.SegmentedSeekBar;

import java.io.*;
import java.nio.file.Files;
import java.time.*;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import support.EditorTestSupport;

@RunWith(RobolectricTestRunner.class)
public class HostTest {
    /** The splash on a device with the given GL ES major version. */
    public static Activity splash(int gl) {
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the high 16 bits, so 3 becomes 0x30000 with
        // minor version zero.
        info.reqGlEsVersion = gl << 16;
        // Set before the splash is built, so the splash's setup sees this GL version.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(info);
        return Robolectric.buildActivity(ActivitySplash_.class).setup().get();
    }

    /** The next activity the given one starts, waiting up to 5 s while posted work runs. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        // Up to 100 rounds of 50 ms gives about 5 s. Sleeping lets work on other threads post to
        // the main looper, which idleMainLooper then runs. Returns null if nothing was started.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private static View find(Activity main, String tag, int id) {
        Fragment fragment = main.getFragmentManager().findFragmentByTag(tag);
        // A dialog fragment's views live in its dialog's window, not under getView(). A fragment
        // must exist under the tag.
        return (fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog().getWindow().getDecorView() : fragment.getView()).findViewById(id);
    }

    /** The export the last toast points to. */
    private static String savedListing() throws IOException {
        String toast = ShadowToast.getTextOfLatestToast();
        // The path starts at the first '/' in the toast text, so a toast "Saved to /x/out.txt"
        // reads /x/out.txt.
        return new String(Files.readAllBytes(new File(toast.substring(toast.indexOf('/'))).toPath()));
    }

    @Test
    public void splashOpensMainScreenWhenTimerAndEngineAreReady() throws Exception {
        Activity splash = splash(3);
        // Passes only if the splash started the main activity within the polling window and then
        // finished.
        assertEquals(ActivityMain_.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithGlEs2ShowsLoadFailedAndFinishes() {
        Activity splash = splash(2);
        // On GL ES 2 the splash starts nothing, shows the load-failed toast and finishes.
        assertEquals(splash.getString(R.string.text_content_report_native_load_failed_toast_message), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pickedFilesBecomeClips() throws Exception {
        var main = EditorTestSupport.startMain();
        Uri picture = Uri.parse("content://media/b.png");
        // Registering the stream lets the content resolver serve the picture's bytes for the
        // content URI.
        shadowOf(main.getContentResolver()).registerInputStream(picture, new FileInputStream(EditorTestSupport.picture("p.png", 64, 48)));
        // Starts the picker for a result, which the test answers below with the two picked files.
        main.importMedia(0);
        // The video comes first and the picture second, so the picture is expected as clip 1.
        var clips = ClipData.newRawUri("", Uri.fromFile(EditorTestSupport.video("a.mp4", 3000, 1280, 720)));
        clips.addItem(new ClipData.Item(picture));
        Intent result = new Intent();
        result.setClipData(clips);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        idleMainLooper();
        var model = (ITimelineModel) EditorTestSupport.editor(main).getTimeline();
        assertEquals(2, model.getClipCount());
        // The content-URI picture is expected to be copied into files/media under its own file
        // name.
        assertEquals(new File(main.getFilesDir(), "media/b.png").getPath(), model.getClip(1).path);
    }

    @Test
    public void saveOpensPreviewThatPlaysAndGoesBack() throws Exception {
        var editor = EditorTestSupport.startWithClips();
        Activity main = editor.getActivity();
        // The save button lives in the action bar's custom view, not in an options menu.
        main.getActionBar().getCustomView().findViewById(R.id.menu_save).performClick();
        idleMainLooper();
        assertEquals("Preview", main.getActionBar().getTitle());
        var seekBar = (SegmentedSeekBar) find(main, "PREVIEW", R.id.previewSeekbar);
        // Expects one divider at 4000 for the clips startWithClips builds.
        assertArrayEquals(new int[]{4000}, seekBar.getDividers());
        assertEquals(TimeFormatter.formatTime(editor.getTimeline().getDuration()),
                ((TextView) find(main, "PREVIEW", R.id.previewTextDuration)).getText().toString());
        find(main, "PREVIEW", R.id.previewPlayerLayout).performClick();
        // Running the looper for half a second lets playback move the seek bar past zero.
        idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(seekBar.getProgress() > 0);
        assertEquals(View.VISIBLE, find(main, "PREVIEW", R.id.previewWatermark).getVisibility());
        // Without premium, saving without the watermark is expected to open the premium sale
        // fragment.
        find(main, "PREVIEW", R.id.previewButtonSaveNoWm).performClick();
        idleMainLooper();
        assertNotNull(main.getFragmentManager().findFragmentByTag("FRAGMENT_KEY_PREMIUM_SALE"));
        // Home from the preview must leave the editor's view in place.
        main.onMenuItemSelected(0, new RoboMenuItem(android.R.id.home));
        assertNotNull(editor.getView());
    }

    @Test
    public void previewGivenItsTimelineAfterItsFirstLayoutShowsTheVideo() throws Exception {
        var editor = EditorTestSupport.startWithClips();
        Activity main = editor.getActivity();
        var preview = new PreviewFragmentBinder();
        // commitNow attaches the preview synchronously; the looper then runs its first layout
        // before the timeline model is given.
        main.getFragmentManager().beginTransaction().replace(R.id.container, preview, "PREVIEW").commitNow();
        idleMainLooper();
        preview.setTimelineModel((IBaseModel) editor.getTimeline());
        idleMainLooper();
        // A positive width shows that the overlay was sized from the video after the model
        // arrived.
        assertTrue(find(main, "PREVIEW", R.id.frame_overlay).getLayoutParams().width > 0);
    }

    @Test
    public void savingWritesTheProjectAndOffersFeedback() throws Exception {
        var main = (EditorActivity) EditorTestSupport.startWithClips().getActivity();
        main.startSaving();
        idleMainLooper();
        String listing = savedListing();
        // The listing is passed as the failure message, so a failed check prints the whole export.
        assertTrue(listing, listing.contains("clip.mp4") && listing.contains("photo.png") && listing.contains("watermark"));
        assertNotNull(main.getFragmentManager().findFragmentByTag("FEEDBACK"));
    }

    @Test
    public void eachFeedbackButtonStartsItsIntentAndClosesOrStaysWithoutAnAppForIt() {
        Activity main = EditorTestSupport.startMain();
        int[] buttons = {R.id.feedbackSmsButton, R.id.feedbackEmailButton, R.id.feedbackTmButton, R.id.feedbackVkButton};
        String[] schemes = {"sms", "mailto", "https", "https"};
        for (int i = 0; i < buttons.length; i++) {
            // The fragment is added again each round because every click is expected to close it.
            main.getFragmentManager().beginTransaction().add(new FeedbackFragment(), "FEEDBACK").commitNow();
            find(main, "FEEDBACK", buttons[i]).performClick();
            idleMainLooper();
            assertEquals(schemes[i], shadowOf(main).getNextStartedActivity().getData().getScheme());
            assertNull(main.getFragmentManager().findFragmentByTag("FEEDBACK"));
        }
        // With checkActivities(true), an intent that resolves to no activity is not started, so
        // the fragment must stay open.
        shadowOf(main.getApplication()).checkActivities(true);
        main.getFragmentManager().beginTransaction().add(new FeedbackFragment(), "FEEDBACK").commitNow();
        find(main, "FEEDBACK", R.id.feedbackSmsButton).performClick();
        assertNotNull(main.getFragmentManager().findFragmentByTag("FEEDBACK"));
    }

    @Test
    public void premiumBoughtInPreviewSavesWithoutWatermark() throws Exception {
        var main = (EditorActivity) EditorTestSupport.startWithClips().getActivity();
        main.onSaveClick();
        idleMainLooper();
        // Ownership is granted after the preview is open, so the preview must react to the
        // purchase itself.
        BillingService.setOwnedForTest("PREMIUM");
        idleMainLooper();
        assertEquals(View.GONE, find(main, "PREVIEW", R.id.previewWatermark).getVisibility());
        // savedListing reads the latest toast, so the purchase alone must lead to an export
        // without the watermark.
        assertFalse(savedListing().contains("watermark"));
    }

    @Test
    public void rotationWithOrWithoutABannerKeepsTheClips() throws Exception {
        // A fixed clock makes the seasonal banner appear. The finally block restores the system
        // clock so later tests use real time.
        SeasonalThemes.clock = Clock.fixed(Instant.parse("2026-12-25T12:00:00Z"), ZoneOffset.UTC);
        try {
            var controller = Robolectric.buildActivity(ActivityMain_.class).setup();
            EditorTestSupport.editor(controller.get()).addFiles(List.of(EditorTestSupport.video("v.mp4", 4000, 1920, 1080),
                    EditorTestSupport.picture("p.png", 64, 48)));
            idleMainLooper();
            assertNotNull(controller.get().getFragmentManager().findFragmentByTag("TOP_BANNER_DIALOG_FRAGMENT_KEY"));
            RuntimeEnvironment.setQualifiers("+land");
            controller.configurationChange();
            // Six seconds of looper time in landscape let delayed work run before rotating back.
            idleMainLooper(6, TimeUnit.SECONDS);
            RuntimeEnvironment.setQualifiers("+port");
            controller.configurationChange();
            assertEquals(2, ((ITimelineModel) EditorTestSupport.editor(controller.get()).getTimeline()).getClipCount());
        } finally {
            SeasonalThemes.clock = Clock.systemDefaultZone();
        }
    }

    @Test
    public void whatsNewShowsOncePerVersion() {
        find(EditorTestSupport.startMain(), "WHATS_NEW", R.id.whatsnewButtonClose).performClick();
        idleMainLooper();
        // Closing stores version 37; the second start then finds that version seen and shows no
        // what's-new fragment.
        assertEquals(37, PreferenceUtils.getInt(RuntimeEnvironment.getApplication(), "whats_new_version", -1));
        assertNull(EditorTestSupport.startMain().getFragmentManager().findFragmentByTag("WHATS_NEW"));
    }
}
