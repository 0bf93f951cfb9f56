/*
 * Tests that stickers and text placed on the player become the timeline's global video effects,
 * and come back as editable stickers when the sticker tool reopens. Helpers find views by type and
 * text, open a pack and pick grid images by index, and type into the text sheet. Another helper
 * builds raw multi-pointer MotionEvents and dispatches them to the sticker pane. Effects are
 * compared through their string form, which gives the pack and id, the position as fractions of
 * the pane, and the scale. Premium packs depend on the billing service's test ownership, which
 * tearDown resets so a purchase in one test does not carry into the next.
 */
package views.stickerview;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import Interfaces.local.ITimelineModel;
import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.billing.BillingService;
import com.pritetia.mobile.movaviclips.editor.TimelineFragment;
import views.stickers.StickerPackFragment;
import views.stickers.StickerPackScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import support.EditorTestSupport;

@RunWith(RobolectricTestRunner.class)
public class StickersOnVideoTest {
    private TimelineFragment editor;
    private Activity activity;
    private StickerPane pane;

    @Before public void setUp() throws Exception {
        editor = EditorTestSupport.startWithClips();
        activity = editor.getActivity();
        pane = activity.findViewById(R.id.sticker_pane);
    }

    @After public void tearDown() {
        BillingService.resetForTest();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Views under root that are of the type, or show the text, in order. */
    private static <T extends View> List<T> find(View root, Class<T> type, String text, List<T> found) {
        // Walks the tree in pre-order. A null text accepts any view of the type, while a given
        // text casts the view to TextView, so the type must then be a kind of TextView.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) found.add(type.cast(root));
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), type, text, found);
        return found;
    }

    private void tap(int sheet, String text) {
        // Taps the first TextView in the sheet with exactly that label.
        find(activity.findViewById(sheet), TextView.class, text, new ArrayList<>()).get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void openPack(String name, int... stickers) {
        click(R.id.button_sticker);
        // The pack title is found by exact text, and the click goes to its grandparent, the row
        // that opens the pack.
        View title = find(activity.findViewById(R.id.pack_list), TextView.class, name, new ArrayList<>()).get(0);
        ((View) title.getParent().getParent()).performClick();
        ShadowLooper.idleMainLooper();
        // Grid images are gathered in layout order, so each index counts images as they appear in
        // the grid.
        List<View> grid = find(activity.findViewById(R.id.recyclerView), android.widget.ImageView.class, null, new ArrayList<>()).stream().map(v -> (View) v).toList();
        for (int i : stickers) grid.get(i).performClick();
    }

    private EditText typeText(String text) {
        click(R.id.button_text);
        EditText input = find(activity.findViewById(R.id.text_sheet), EditText.class, null, new ArrayList<>()).get(0);
        input.setText(text);
        return input;
    }

    private void touch(int action, float... xy) {
        // Builds one pointer per x,y pair, with ids 0, 1, and so on matching their index.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, meta and button state 0, precision 1 on both axes, and
        // device, edge flags, source and flags all 0.
        pane.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private List<String> effects() {
        // Each effect's string form is what the assertions match against.
        List<String> list = new ArrayList<>();
        ((ITimelineModel) editor.getTimeline()).getGlobalVideoEffects().forEach(e -> list.add(e.toString()));
        return list;
    }

    @Test public void stickersAndTextBecomeEffectsAndComeBack() {
        float w = pane.getWidth(), h = pane.getHeight();
        assertTrue(w > 0 && h > 0);
        openPack("Shapes", 0, 1);
        // The drag starts at the pane's center, where the stickers were placed, and carries the
        // second sticker picked to the quarter point.
        touch(MotionEvent.ACTION_DOWN, w / 2, h / 2);
        touch(MotionEvent.ACTION_MOVE, w / 4, h / 4);
        // A second pointer comes down 20 px to the right of the first; moving it to 40 px doubles
        // the gap, so that sticker's scale doubles.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, w / 4, h / 4, w / 4 + 20, h / 4);
        touch(MotionEvent.ACTION_MOVE, w / 4, h / 4, w / 4 + 40, h / 4);
        touch(MotionEvent.ACTION_UP, w / 4, h / 4);
        tap(R.id.stickers, "Apply");
        typeText("Hi");
        tap(R.id.text_sheet, "TOP");
        tap(R.id.text_sheet, "Done");

        List<String> effects = effects();
        // An unpinched sticker's scale equals the video width divided by the pane width, the same
        // ratio the effect reports.
        float scale = ((ITimelineModel) editor.getTimeline()).getVideoSize().first / w;
        assertEquals(3, effects.size());
        assertTrue(effects.get(0), effects.get(0).startsWith(String.format("sticker shapes/1 at 0.50,0.50 scale %.2f", scale)));
        // The second sticker was moved to 0.25,0.25 and pinched to twice the base scale.
        assertTrue(effects.get(1), effects.get(1).startsWith(String.format("sticker shapes/2 at 0.25,0.25 scale %.2f", 2 * scale)));
        // Text placed with TOP sits at x 0.50 and y 0.15, in the default white colour.
        assertTrue(effects.get(2), effects.get(2).startsWith(String.format("text \"Hi\" default #ffffffff at 0.50,0.15 scale %.2f", scale)));

        click(R.id.button_sticker);
        // Reopening the sticker tool rebuilds all three as stickers on the pane, in the same spots
        // and with the text kept.
        List<BaseSticker> shown = pane.getStickers();
        assertEquals(3, shown.size());
        assertEquals(w / 4, shown.get(1).getCenter().x, 0.5f);
        assertEquals("Hi", ((TextSticker) shown.get(2)).getText());
    }

    @Test public void anOpenSheetHoldsTheOtherToolsSoAPickedPremiumStickerCannotRideOnText() {
        openPack("Gems", 0);
        // While the sticker sheet is open the text tool is disabled, so a picked premium sticker
        // cannot be applied together with the text.
        assertFalse(activity.findViewById(R.id.button_text).isEnabled());
        activity.onBackPressed();
        typeText("Hi");
        assertFalse(activity.findViewById(R.id.button_sticker).isEnabled());
        tap(R.id.text_sheet, "Done");
        // Only the text became an effect; the unapplied gems sticker was dropped by back.
        assertEquals(1, effects().size());
        click(R.id.button_volume);
        // The open audio sheet holds the delete tool disabled until back closes it.
        assertFalse(activity.findViewById(R.id.button_delete).isEnabled());
        activity.onBackPressed();
        assertTrue(activity.findViewById(R.id.button_delete).isEnabled());
    }

    @Test public void premiumStickerWithoutPremiumAsksToBuyAndCancelRestores() {
        openPack("Shapes", 0);
        tap(R.id.stickers, "Apply");
        openPack("Gems", 0);
        tap(R.id.stickers, "Apply");
        // Applying a premium sticker without ownership raises a buy prompt. Its negative button
        // removes the premium sticker and keeps the free one already applied.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pane.getStickers().size());
        assertEquals("shapes", ((PackSticker) pane.getStickers().get(0)).getPackId());
        assertEquals(1, effects().size());
    }

    @Test public void purchaseUnlocksTheShownPremiumPack() {
        openPack("Gems", 0);
        View lock = activity.findViewById(R.id.container_header);
        assertEquals(View.VISIBLE, lock.getVisibility());
        BillingService.setOwnedForTest("PREMIUM");
        // Ownership updates the lock header at once, with no looper idle.
        assertEquals(View.GONE, lock.getVisibility());
        tap(R.id.stickers, "Apply");
        // No buy prompt appears at any point once the pack is owned.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(effects().get(0).startsWith("sticker gems/1"));
    }

    @Test public void aFreePackKeepsNoLockAndAScreenWithoutAPackClosesQuietly() {
        // The premium callback is called directly on a free pack, and its lock header must stay
        // hidden.
        openPack("Shapes");
        ((StickerPackFragment) activity.getFragmentManager().findFragmentById(R.id.sticker_container)).onPremiumStateChanged();
        assertEquals(View.GONE, activity.findViewById(R.id.container_header).getVisibility());
        StickerPackScreen screen = new StickerPackScreen();
        // A screen with no pack is attached and removed synchronously, and the test passes as long
        // as neither step throws.
        activity.getFragmentManager().beginTransaction().replace(R.id.sticker_container, screen).commitNow();
        activity.getFragmentManager().beginTransaction().remove(screen).commitNow();
    }

    @Test public void tappingPlacedTextEditsItInsteadOfAddingOne() {
        EditText input = typeText("Hi");
        tap(R.id.text_sheet, "Done");
        BaseSticker text = pane.getStickers().get(0);
        // A down and an up at the text's center make a tap, which opens the text sheet with the
        // sticker's text instead of adding a new sticker.
        touch(MotionEvent.ACTION_DOWN, text.getCenter().x, text.getCenter().y);
        touch(MotionEvent.ACTION_UP, text.getCenter().x, text.getCenter().y);
        ShadowLooper.idleMainLooper();
        assertEquals("Hi", input.getText().toString());
        input.setText("Ho");
        tap(R.id.text_sheet, "Done");
        // Editing replaces the existing text effect, so the count stays at one.
        assertEquals(1, effects().size());
        assertTrue(effects().get(0).startsWith("text \"Ho\""));
    }

    @Test public void backDropsUnappliedText() {
        typeText("Hi");
        // Typing shows a live text sticker before Done; back removes it and writes no effect.
        assertEquals(1, pane.getStickers().size());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(pane.getStickers().isEmpty());
        assertTrue(effects().isEmpty());
    }
}
