/*
 * Tests the timeline window's tools against the two-clip project: a 4000 ms video and then a
 * picture that plays 3000 ms, giving a 7000 ms seek bar with one divider at 4000. A test moves the
 * cursor by driving the seek bar listener, opens a tool and changes a control in its panel. It
 * then presses Apply, Cancel or back and reads the clip fields from the model. The seek bar and
 * the panel bars work in milliseconds, while model positions and durations are in microseconds, so
 * 5000 on the bar is 5000000 in the model. Applied edits go on an undo stack that the undo button
 * unwinds one step per click.
 */
package views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Interfaces.local.ITimelineModel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.Utils.AspectRatio;
import com.pritetia.mobile.movaviclips.editor.TimelineFragment;

import java.util.Collections;

import modules.audiotuning.view.AudioSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import support.EditorTestSupport;

@RunWith(RobolectricTestRunner.class)
public class TimelineWindowTest {
    private TimelineFragment editor;
    private TimelineWindowBase window;
    private ITimelineModel model;

    @Before
    public void start() throws Exception {
        editor = EditorTestSupport.startWithClips();
        window = editor.getActivity().findViewById(R.id.timeline_window);
        model = (ITimelineModel) editor.getTimeline();
    }

    /**
     * Asserts the view is enabled first, so a click on a disabled tool fails the test instead of
     * silently doing nothing.
     */
    private void click(View view) {
        assertTrue(view.isEnabled());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void click(String text) {
        click(find(window, text));
    }

    /**
     * Searches depth first by exact text. A match found under a child is returned only when it is
     * shown, so labels reused in hidden panels are skipped, while the root itself is returned
     * without that check. Null comes back when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    private void drag(int ms) {
        // Calls the listener as a user drag would (fromUser true) with the progress in
        // milliseconds, then idles so the editor moves its cursor.
        shadowOf((SeekBar) window.seekBar).getOnSeekBarChangeListener().onProgressChanged(window.seekBar, ms, true);
        ShadowLooper.idleMainLooper();
    }

    private int panel() {
        return window.findViewById(R.id.panel).getVisibility();
    }

    private ViewGroup content() {
        return window.findViewById(R.id.panel).findViewById(R.id.panel_content);
    }

    /**
     * Casts the child at the given index in the panel's content to a seek bar; the index differs
     * per panel, such as 1 for brightness and crop and 3 for the trim length.
     */
    private static SeekBar bar(View panel, int index) {
        return (SeekBar) ((ViewGroup) panel.findViewById(R.id.panel_content)).getChildAt(index);
    }

    @Test
    public void twoClipsShowTotalsDividerAndStripAndDragMovesTheCursor() {
        assertEquals(7000, window.seekBar.getMax());
        assertArrayEquals(new int[]{4000}, window.seekBar.getDividers());
        assertEquals("0:07", window.durationText.getText().toString());
        assertEquals(2, window.timeline.getChildCount());
        // 5000 ms is past the 4000 ms divider, so the picture is selected and speed is
        // unavailable.
        drag(5000);
        assertEquals(5000000L, editor.getPosition());
        assertEquals("0:05", window.elapsedText.getText().toString());
        assertTrue(window.timeline.getChildAt(1).isSelected());
        assertFalse(window.speedButton.isEnabled());
    }

    @Test
    public void splitThenMoveThenUndoEachStep() {
        drag(1000);
        // Splitting at 1000 ms cuts the video into 1000 ms and 3000 ms clips, while the total
        // stays at 7000 ms.
        click(window.splitAddButton);
        assertEquals(3, model.getClipCount());
        assertEquals(7000000L, model.getDuration());
        click(window.moveButton);
        // Picking another place in the move panel and applying makes a 3000 ms clip the first one.
        click(content().getChildAt(1));
        click("Apply");
        assertEquals(3000000L, model.getClip(0).getPlayDuration());
        // The dim overlay is left invisible after Apply.
        assertEquals(View.INVISIBLE, editor.getActivity().findViewById(R.id.overlay_dim).getVisibility());
        // The first undo reverts the move, putting the 1000 ms piece first again; the second undo
        // reverts the split, after which the button is disabled.
        click(window.undoButton);
        assertEquals(1000000L, model.getClip(0).getPlayDuration());
        click(window.undoButton);
        assertEquals(2, model.getClipCount());
        assertFalse(window.undoButton.isEnabled());
    }

    @Test
    public void backLeavesTheMovePanelWithoutReordering() {
        click(window.moveButton);
        click(content().getChildAt(1));
        // Back closes the panel without applying, so clip 0 is still the video and the tools held
        // while the panel was open are enabled again.
        editor.onBackPressed();
        assertEquals(View.GONE, panel());
        assertFalse(model.getClip(0).picture);
        assertTrue(window.copyButton.isEnabled());
    }

    @Test
    public void rotationAndSpeedPanelsStoreOnTheClipOrOnAll() {
        click(window.rotateButton);
        click("Rotate 90°");
        // Apply to all puts the rotation on every clip, and one 90° step is stored as rotation 1.
        click("Apply to all");
        click("Apply");
        assertEquals(1, model.getClip(0).rotation);
        assertEquals(1, model.getClip(1).rotation);
        click(window.speedButton);
        assertTrue(window.speedButton.isSelected());
        click("2.0x");
        click("Apply");
        // 2.0x is stored as 200, and the video now plays for 2000 ms, so the bar's maximum becomes
        // 2000 + 3000 = 5000.
        assertEquals(200, model.getClip(0).speed);
        assertEquals(5000, window.seekBar.getMax());
        assertFalse(window.speedButton.isSelected());
    }

    @Test
    public void cancelledPanelHoldsTheToolsAndChangesNothing() {
        click(window.colorAdjustmentButton);
        // An open panel disables other tools, such as copy, until it closes.
        assertFalse(window.copyButton.isEnabled());
        bar(window.findViewById(R.id.panel), 1).setProgress(150);
        click("Cancel");
        // Cancel discards the slider change, so brightness stays 0 and the panel closes.
        assertEquals(0f, model.getClip(0).brightness, 0f);
        assertEquals(View.GONE, panel());
        assertTrue(window.copyButton.isEnabled());
    }

    @Test
    public void trimAndFilterPanelsShowTheClipUnderTheCursor() {
        click(window.durationButton);
        SeekBar length = bar(window.findViewById(R.id.panel), 3);
        // Bar 3 of the trim panel starts at the clip's playing length of 4000 ms; cutting it to
        // 2500 makes the total 2500 + 3000 = 5500 ms.
        assertEquals(4000, length.getProgress());
        length.setProgress(2500);
        click("Apply");
        assertEquals(5500000L, model.getDuration());
        click(window.settingsButton);
        click("sepia");
        click("Apply");
        // The filter is stored only on the clip under the cursor, and reopening the panel shows
        // the stored filter checked.
        assertEquals("sepia", model.getClip(0).filter);
        assertEquals("none", model.getClip(1).filter);
        click(window.settingsButton);
        assertTrue(((android.widget.RadioButton) find(window, "sepia")).isChecked());
    }

    @Test
    public void trimAtDoubleSpeedShowsAndSetsThePlayingLength() {
        click(window.speedButton);
        click("2.0x");
        click("Apply");
        click(window.durationButton);
        SeekBar length = bar(window.findViewById(R.id.panel), 3);
        // At 2.0x the trim bar shows the playing length, 4000 / 2 = 2000 ms, and setting it to
        // 1000 makes the play duration 1000 ms.
        assertEquals(2000, length.getProgress());
        length.setProgress(1000);
        click("Apply");
        assertEquals(1000000L, model.getClip(0).getPlayDuration());
    }

    @Test
    public void theClipThatBecomesLastKeepsNoTransition() {
        click(window.transitionsButton);
        click("fade");
        click("Apply");
        click(window.moveButton);
        click(content().getChildAt(1));
        click("Apply");
        // Whichever clip ends up last after the move has transition none.
        assertEquals("none", model.getClip(1).transition);
        click(window.undoButton);
        // After undoing the move, 5000 ms lies on the picture; deleting the picture leaves the
        // faded video as the last clip, and it loses its transition too.
        drag(5000);
        click(window.deleteButton);
        assertEquals("none", model.getClip(0).transition);
    }

    @Test
    public void volumeAppliedIsKeptAndBackLeavesItUnchanged() {
        AudioSheet sheet = window.audioSheet;
        click(window.volumeButton);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        // Bar 0 of the audio sheet is the volume; applying 50 stores it and hides the sheet.
        bar(sheet, 0).setProgress(50);
        click(sheet.findViewById(R.id.panel_apply));
        assertEquals(50, model.getClip(0).volume);
        assertEquals(View.GONE, sheet.getVisibility());
        click(window.volumeButton);
        bar(sheet, 0).setProgress(150);
        // Back discards the unapplied 150 and keeps the stored 50.
        editor.onBackPressed();
        assertEquals(50, model.getClip(0).volume);
        assertEquals(View.GONE, sheet.getVisibility());
    }

    @Test
    public void croppedClipAsksBeforeRotatingAndSquareRatioSquaresThePlayer() {
        click(window.cropButton);
        // Setting crop bar 1 to 20 stores a left crop of 0.2.
        bar(window.findViewById(R.id.panel), 1).setProgress(20);
        click("Apply");
        assertEquals(0.2f, model.getClip(0).cropLeft, 0.001f);
        click(window.rotateButton);
        // On a cropped clip the rotate tool asks first through a dialog and opens its panel only
        // after the positive answer, which also clears the crop.
        assertEquals(View.GONE, panel());
        ((AlertDialog) dialog("RESET_CROP_AFTER_ROTATE_DIALOG_FRAGMENT_KEY").getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(model.getClip(0).isCropped());
        assertEquals(View.VISIBLE, panel());
        click("Cancel");
        click(window.aspectRatioButton);
        // Item 2 is the 1:1 ratio; picking it closes the dialog and makes the player square.
        shadowOf((AlertDialog) dialog("ASPECT_RATIO_FRAGMENT_KEY").getDialog()).clickOnItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(AspectRatio.RATIO_1x1, model.getAspectRatio());
        assertNull(dialog("ASPECT_RATIO_FRAGMENT_KEY"));
        View player = editor.getActivity().findViewById(R.id.player_layout);
        assertEquals(player.getWidth(), player.getHeight());
    }

    @Test
    public void atTheEndTheButtonAddsAndThePickedFileLandsAtTheCursor() throws Exception {
        drag(7000);
        // With the cursor at the very end there is nothing to split, so the button reads Add.
        assertEquals("Add", window.splitAddButton.getText().toString());
        click(window.splitAddButton);
        click("Import");
        assertEquals(View.GONE, panel());
        // Import closes the panel and starts a picker activity for a result.
        assertNotNull(shadowOf(editor.getActivity()).getNextStartedActivityForResult());
        editor.addFiles(Collections.singletonList(EditorTestSupport.video("late.mp4", 2000, 1280, 720)));
        ShadowLooper.idleMainLooper();
        // A file added while the cursor is at the end lands after both clips, at index 2.
        assertTrue(model.getClip(2).path.endsWith("late.mp4"));
    }

    @Test
    public void emptyScreenCreateButtonOffersImportAndHidesTheHint() {
        // On a main screen with no project, clip tools such as rotate are disabled.
        Activity main = EditorTestSupport.startMain();
        assertFalse(main.findViewById(R.id.button_rotate).isEnabled());
        click(main.findViewById(R.id.button_create_project));
        assertEquals(View.GONE, main.findViewById(R.id.text_start_work).getVisibility());
        DialogFragment choice = (DialogFragment) main.getFragmentManager().findFragmentByTag("INSERT_CHOICE_FRAGMENT_KEY");
        // Item 0 of the insert choice starts a picker for a result and removes the choice dialog.
        shadowOf((AlertDialog) choice.getDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());
        assertNull(main.getFragmentManager().findFragmentByTag("INSERT_CHOICE_FRAGMENT_KEY"));
    }

    /**
     * Returns null when no fragment carries the tag, which the ratio test relies on after the
     * dialog closes.
     */
    private DialogFragment dialog(String tag) {
        return (DialogFragment) editor.getActivity().getFragmentManager().findFragmentByTag(tag);
    }
}
