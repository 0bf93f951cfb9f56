/*
 * Exercises editor jobs end to end: playback through taps on the player, copy and delete under the
 * cursor, settings that show up in the export listing, and resetting the project. Each test starts
 * the two-clip editor, a 4000 ms video followed by a picture, with the seasonal clock fixed so
 * startup behaves the same on every run. After every click the main looper is idled so posted work
 * completes. Views are reached through the timeline window's fields or found by their visible
 * text.
 */
package views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import Interfaces.local.ITimelineModel;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.Utils.SeasonalThemes;
import com.pritetia.mobile.movaviclips.activities.EditorActivity;
import com.pritetia.mobile.movaviclips.editor.TimelineFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.EditorTestSupport;

@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    private TimelineFragment editor;
    private TimelineWindowBase window;
    private ITimelineModel model;

    @Before
    public void start() throws Exception {
        // The clock is fixed before the editor starts because the editor reads the season on
        // startup; end() puts the system clock back because the field is static.
        SeasonalThemes.clock = Clock.fixed(Instant.parse("2026-06-01T12:00:00Z"), ZoneOffset.UTC);
        editor = EditorTestSupport.startWithClips();
        window = editor.getActivity().findViewById(R.id.timeline_window);
        model = (ITimelineModel) editor.getTimeline();
    }

    @After
    public void end() {
        SeasonalThemes.clock = Clock.systemDefaultZone();
    }

    private void click(View view) {
        view.performClick();
        idleMainLooper();
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the label and that is
     * shown. A hidden view with the same label, such as one in a closed panel, is passed over, and
     * null comes back when nothing matches.
     */
    private View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tapPlaysAndTheCursorAdvancesTapPauses() {
        View player = editor.getActivity().findViewById(R.id.player_layout);
        click(player);
        // Idling for a duration advances the looper clock, so playback runs for half a second of
        // test time.
        idleMainLooper(500, TimeUnit.MILLISECONDS);
        long playing = editor.getPosition();
        assertTrue(playing > 0);
        click(player);
        idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Positions are in microseconds: after the pause, another half second of idle may move the
        // cursor by less than 100000, which is a tenth of a second.
        assertTrue(editor.getPosition() - playing < 100000L);
    }

    @Test
    public void pausedOverThePictureSelectsItAndDeleteRemovesIt() {
        // Calls the seek bar listener the way a user drag would (fromUser true), placing the
        // cursor at 3000 ms, inside the 4000 ms video.
        shadowOf(window.seekBar).getOnSeekBarChangeListener().onProgressChanged(window.seekBar, 3000, true);
        View player = editor.getActivity().findViewById(R.id.player_layout);
        click(player);
        // 3000 + 1480 ms puts the cursor near 4480 ms, past the 4000 ms boundary, so the pause
        // lands on the picture, which is child 1 of the strip.
        idleMainLooper(1480, TimeUnit.MILLISECONDS);
        click(player);
        assertTrue(window.timeline.getChildAt(1).isSelected());
        // Speed does not apply to a picture, so its button is disabled while a picture is
        // selected.
        assertFalse(window.speedButton.isEnabled());
        click(window.deleteButton);
        assertFalse(model.getClip(0).picture);
    }

    @Test
    public void copyAddsAnEqualClipAfterAndDeleteRemovesTheClipUnderTheCursor() {
        // The cursor starts at 0 on the video, so the copy goes right after it, giving video,
        // copy, picture.
        click(window.copyButton);
        assertEquals(3, model.getClipCount());
        assertEquals(model.getClip(0).path, model.getClip(1).path);
        assertEquals(model.getClip(0).getPlayDuration(), model.getClip(1).getPlayDuration());
        // Each delete removes the clip under the cursor at 0: first the video, then its copy,
        // leaving only the picture.
        click(window.deleteButton);
        click(window.deleteButton);
        assertEquals(1, model.getClipCount());
        assertTrue(model.getClip(0).picture);
    }

    @Test
    public void settingsAreListedByTheExportAndSquareRatioResizesTheWatermark() throws Exception {
        click(window.transitionsButton);
        click(find(window, "fade"));
        click(find(window, "Apply"));
        // In the color panel, content child 1 is the brightness bar, and the progress of 150 set
        // below appears in the listing as brightness 0.5.
        click(window.colorAdjustmentButton);
        ((SeekBar) ((ViewGroup) window.findViewById(R.id.panel_content)).getChildAt(1)).setProgress(150);
        click(find(window, "Apply"));
        click(window.aspectRatioButton);
        DialogFragment ratio = (DialogFragment) editor.getActivity().getFragmentManager().findFragmentByTag("ASPECT_RATIO_FRAGMENT_KEY");
        // Item 2 of the ratio list is the square ratio, which makes the frame 1080x1080 and
        // shrinks the watermark to 176 px wide.
        shadowOf((AlertDialog) ratio.getDialog()).clickOnItem(2);
        idleMainLooper();
        assertEquals(176, model.getWatermarkImage().getWidth());
        // The expected corner is worked out from the square frame and the 176x44 watermark: 1080 -
        // 25 - 176 on x and 1080 - 25 - 44 on y.
        assertEquals(new android.graphics.Point(1080 - 25 - 176, 1080 - 25 - 44), model.getWatermarkPosition());
        ((EditorActivity) editor.getActivity()).startSaving();
        idleMainLooper();
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast names the listing file, so everything from its first slash onward is taken as
        // the path, and the file is read whole.
        String listing = new String(Files.readAllBytes(new File(toast.substring(toast.indexOf('/'))).toPath()));
        assertTrue(listing, listing.contains("video 1080x1080") && listing.contains("brightness 0.5")
                && listing.contains("transition fade") && listing.contains("size 176x44"));
    }

    @Test
    public void resetEmptiesTheProjectAndBackThenFinishes() {
        EditorActivity main = (EditorActivity) editor.getActivity();
        click(main.getActionBar().getCustomView().findViewById(R.id.menu_restart));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        TimelineFragment fresh = EditorTestSupport.editor(main);
        // Reset puts a new editor fragment in place whose timeline is not ready, and the
        // create-project button shows again.
        assertNotSame(editor, fresh);
        assertFalse(fresh.getTimeline().isReady());
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_create_project).getVisibility());
        main.onBackPressed();
        // With the project emptied, back finishes the activity.
        assertTrue(main.isFinishing());
    }
}
