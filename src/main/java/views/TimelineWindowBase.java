/*
 * Builds the editor's lower half and serves as the timeline window. Tool buttons call the
 * presenter, and the presenter answers with enable, select, position and show/hide calls. One
 * shared panel is rebuilt by each show method: openPanel clears it and records its kind, the
 * method adds labelled seek bars, radio choices or buttons, and it stores an onApply action that
 * reads them back into presenter units. The cursor is kept in microseconds, while the seek bar and
 * panel bars use milliseconds, and the strip, seek bar and texts are reloaded from the adapter's
 * model. The view fields must be bound, setupViews run, and setAdapter and setPresenter called
 * before the presenter drives it.
 */
package views;

import Interfaces.local.ITimelineModel;
import Interfaces.local.ITimelinePresenter;
import Interfaces.local.ITimelineView;
import Model.Clip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.Utils.TimeFormatter;
import com.pritetia.mobile.segmentedseekbar.SegmentedSeekBar;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import modules.animatedstickers.view.AnimatedStickersSheet;
import modules.audiotuning.contract.IAudioTuningView;
import modules.audiotuning.view.AudioSheet;
import modules.coloradjustment.contract.IColorAdjustmentView;
import modules.crop.contract.ICropView;
import modules.logo.LogoSheet;
import views.adapter.TimelineAdapter;
import views.previews.loader.IPreviewLoader;
import views.speed.SpeedData;
import views.stickers.StickersSheet;
import views.stickerview.TextSticker;
import views.text.TextSheet;
import views.timeline.TimelineView;

/**
 * The editor's lower half: seek bar, clip strip, tool buttons, the sheets, and one panel that
 * each clip setting fills with its own widgets. Buttons and panels report to the presenter.
 */
public class TimelineWindowBase extends LinearLayout implements ICropView, IColorAdjustmentView {
    /**
     * Panel kinds held in panelKind; 0 means no panel.
     */
    private static final int SPLIT = 1, ROTATE = 2, SPEED = 3, TRIM = 4, TRANSITION = 5, FILTER = 6, CROP = 7,
            COLOR = 8, MOVE = 9;
    /**
     * Filter names offered and sent back to the presenter as chosen. A clip value not in the list
     * shows nothing checked, and apply then falls back to the first entry.
     */
    private static final String[] FILTERS = {"none", "mono", "sepia", "vivid"};
    /**
     * Transition names, used the same way as FILTERS.
     */
    private static final String[] TRANSITIONS = {"none", "fade", "slide"};

    /**
     * These views are assigned outside this class's constructors; setupViews and the methods below
     * expect them to be bound.
     */
    SmartSplitAddButton splitAddButton;
    TimelineView timeline;
    SegmentedSeekBar seekBar;
    TextView durationText;
    TextView elapsedText;
    RulerView ruler;
    Button rotateButton, volumeButton, copyButton, textButton, moveButton, settingsButton, deleteButton,
            aspectRatioButton, undoButton, playButton;
    StateButton stickerButton, transitionsButton, speedButton, durationButton, colorAdjustmentButton, logoButton,
            animatedStickerButton, cropButton;
    ViewGroup instrumentView;
    StickersSheet stickersSheet;
    TextSheet textSheet;
    LogoSheet logoSheet;
    AnimatedStickersSheet animatedStickersSheet;
    AudioSheet audioSheet;

    private ITimelinePresenter presenter;
    private TimelineAdapter adapter;
    private TimelineWindowDelegate delegate;
    /**
     * Cursor in microseconds; the seek bar shows it in milliseconds.
     */
    private long position;
    /**
     * ACTION_* values from the presenter, used by updateButtons as indexes into its button array.
     */
    private int[] actions = {};
    private boolean undoEnabled;
    /**
     * Lock reasons now held; any held reason disables every tool button and undo.
     */
    private final Set<Integer> locks = new HashSet<>();
    /**
     * Initial apply-all state for the filter and transition panels.
     */
    private boolean applyAll;

    private View panel;
    private TextView panelTitle;
    private LinearLayout panelContent;
    private CheckBox panelAll;
    /**
     * Kind of panel on screen, 0 when hidden. hidePanel closes only a matching kind, so a late
     * hide call does not close a newer panel.
     */
    private int panelKind;
    /**
     * Set by each show method; the apply button runs it after hiding the panel.
     */
    private Runnable onApply;
    /**
     * Quarter turns shown by the rotation panel, 0 to 3 after each tap.
     */
    private int turns;
    /**
     * Old clip indexes in their new order, edited by the move panel.
     */
    private int[] order;

    public TimelineWindowBase(Context context) {
        this(context, null);
    }

    public TimelineWindowBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineWindowBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    void setupViews() {
        if (!"customer".equals("business")) {
            logoButton.setVisibility(GONE);
            animatedStickerButton.setVisibility(GONE);
        }
        panel = findViewById(R.id.panel);
        panelTitle = panel.findViewById(R.id.panel_title);
        panelContent = panel.findViewById(R.id.panel_content);
        panelAll = panel.findViewById(R.id.panel_all);
        // Reads the action, then hides the panel and sets panelKind to 0, so hide calls the
        // presenter makes while applying find no match and do nothing.
        panel.findViewById(R.id.panel_apply).setOnClickListener(v -> {
            Runnable apply = onApply;
            closePanel();
            apply.run();
        });
        // Cancel is routed by the panel's kind; see cancelPanel.
        panel.findViewById(R.id.panel_cancel).setOnClickListener(v -> cancelPanel());
        // Nothing to act on until the presenter reports a timeline.
        updateButtons();
        // The maximum stays zero until reload sets the timeline's length.
        seekBar.setMax(0);
    }

    public void setPresenter(ITimelinePresenter presenter) {
        this.presenter = presenter;
    }

    public void setAdapter(TimelineAdapter adapter) {
        this.adapter = adapter;
        timeline.setAdapter(adapter);
    }

    public void setDelegate(TimelineWindowDelegate delegate) {
        this.delegate = delegate;
        stickersSheet.setDelegate(delegate);
        textSheet.setDelegate(delegate);
        logoSheet.setDelegate(delegate);
        animatedStickersSheet.setDelegate(delegate);
    }

    /** Lets go of the adapter, which outlives this view. */
    public void release() {
        timeline.setAdapter(null);
    }

    public void setAllowSwipe(boolean allowSwipe) {
    }

    public void setPlaybackMode(boolean playing) {
        playButton.setText(playing ? "Pause" : "Play");
    }

    /** Once loaded, the seek bar, texts and strip show the model's clips. */
    public void setLoading(boolean loading) {
        // Only the end of loading reloads; turning loading on changes nothing here.
        if (!loading) {
            reload();
        }
    }

    public void onEditingStarted() {
    }

    public void onEditingFinished() {
    }

    public long getPosition() {
        return position;
    }

    /** Moves the cursor without reporting it back to the presenter. */
    public void setPosition(long position) {
        // The seek bar progress set here is not reported back, since onSeekProgressChanged acts
        // only on user changes.
        this.position = position;
        seekBar.setProgress((int) (position / 1000));
        elapsedText.setText(TimeFormatter.formatTime(position));
    }

    public void setPositionWithTimelineReload(long position) {
        // Reloads first, so the seek bar's new maximum is in place when the progress is set.
        reload();
        setPosition(position);
    }

    public void scrollTimelineTo(long position) {
        setPosition(position);
    }

    private void reload() {
        // Needs setAdapter to have run.
        ITimelineModel model = adapter.getModel();
        long[] splits = model.getSplits();
        int[] dividers = new int[splits.length];
        for (int i = 0; i < splits.length; i++) {
            // Split points go from microseconds to milliseconds: 2,500,000 becomes a divider at
            // 2500.
            dividers[i] = (int) (splits[i] / 1000);
        }
        seekBar.setMax((int) (model.getDuration() / 1000));
        seekBar.setDividers(dividers);
        durationText.setText(TimeFormatter.formatTime(model.getDuration()));
        ruler.setDuration(model.getDuration());
        adapter.notifyDataSetChanged();
    }

    /** Enables exactly the buttons of the given ITimelinePresenter.ACTION_* values. */
    public void setAvailableActions(int[] actions) {
        this.actions = actions;
        updateButtons();
    }

    public void setItemMode(int index, ITimelineView.ItemMode mode) {
        adapter.setSelected(index, mode == ITimelineView.ItemMode.SELECTED);
    }

    /** While any lock is held (lockEnabled false) the tool buttons are disabled. */
    public void setLocks(List<Integer> reasons, boolean lockEnabled) {
        // Reasons form a set: adding one twice holds it once, and a single release drops it.
        if (lockEnabled) {
            locks.removeAll(reasons);
        } else {
            locks.addAll(reasons);
        }
        updateButtons();
    }

    private void updateButtons() {
        // The array order must match the ACTION_* values: a value of 2 enables buttons[2], the
        // copy button.
        View[] buttons = {splitAddButton, deleteButton, copyButton, moveButton, rotateButton, cropButton, speedButton,
                durationButton, colorAdjustmentButton, settingsButton, transitionsButton, volumeButton, stickerButton,
                textButton, aspectRatioButton};
        for (View button : buttons) {
            // Every button starts disabled, so actions missing from the list stay off.
            button.setEnabled(false);
        }
        for (int action : actions) {
            // Listed actions are enabled only while no lock is held.
            buttons[action].setEnabled(locks.isEmpty());
        }
        // Undo also needs the model to allow it.
        undoButton.setEnabled(undoEnabled && locks.isEmpty());
    }

    public void setEnabledUndo(boolean enable) {
        undoEnabled = enable;
        updateButtons();
    }

    public void setSplitAddButtonMode(ITimelineView.SplitAddButtonMode mode) {
        splitAddButton.setMode(mode);
    }

    public void setSpeedDurationMode(ITimelineView.SpeedDurationMode mode) {
        // The selected state marks which of the two panels is open; NONE clears both.
        speedButton.setSelected(mode == ITimelineView.SpeedDurationMode.SPEED);
        durationButton.setSelected(mode == ITimelineView.SpeedDurationMode.DURATION);
    }

    public void setApplyAll(boolean applyAll) {
        this.applyAll = applyAll;
        // Also updates the checkbox of a panel already showing.
        panelAll.setChecked(applyAll);
    }

    public void setWatermarkPlaceholder(boolean useWatermarkPlaceholder) {
    }

    public void stopPlayback() {
    }

    public void onVideoSizeChanged() {
    }

    public void onTopBannerShown() {
    }

    public void hideHalloweenBanner() {
    }

    public void hideNewYearBanner() {
    }

    public void requestImport(long position) {
        // An import closes the insert panel if it is still shown.
        hidePanel(SPLIT);
    }

    public void requestRecording(long position) {
        hidePanel(SPLIT);
    }

    public void updateInsertState(long position, boolean frontCameraMode, boolean screenMode) {
    }

    /** The insert panel: import or record at the cursor. */
    public void showSplitPanel() {
        // No apply-all box and no apply button; the two buttons act directly.
        openPanel(SPLIT, "Insert", null);
        button("Import", () -> presenter.onInsertImport());
        button("Record", () -> presenter.onInsertRecord());
    }

    public void hideSplitPanel() {
        hidePanel(SPLIT);
    }

    public void showRotationPanel(int direction, boolean applyAll, boolean cropAllowed) {
        // direction is a quarter-turn count that the label shows in degrees, so 3 shows 270°.
        turns = direction;
        openPanel(ROTATE, "Rotate", applyAll);
        TextView angle = new TextView(getContext());
        angle.setText(turns * 90 + "°");
        panelContent.addView(angle);
        // Each tap advances one quarter turn and wraps from 3 to 0.
        button("Rotate 90°", () -> angle.setText((turns = (turns + 1) % 4) * 90 + "°"));
        onApply = () -> presenter.applyRotation(turns, panelAll.isChecked());
    }

    public void hideRotationPanel() {
        hidePanel(ROTATE);
    }

    public void showSpeedPanel(SpeedData dataHolder, boolean speedApplyAll, long speedValue) {
        long[] values = dataHolder.getValues();
        String[] labels = new String[values.length];
        int checked = -1;
        for (int i = 0; i < values.length; i++) {
            // Speeds are in hundredths: 150 is labelled 1.5x.
            labels[i] = values[i] / 100f + "x";
            // The last entry equal to the clip's speed is checked; none is checked if no entry
            // matches.
            checked = values[i] == speedValue ? i : checked;
        }
        openPanel(SPEED, "Speed", speedApplyAll);
        RadioGroup group = choices(labels, checked);
        onApply = () -> {
            int i = checked(group);
            // With nothing checked, the clip's speed is sent back unchanged.
            presenter.applySpeed(i < 0 ? speedValue : values[i], panelAll.isChecked());
        };
    }

    public void hideSpeedPanel() {
        hidePanel(SPEED);
    }

    /** The range of the clip under the cursor (videoEffectID); a picture has only a length. Times in microseconds. */
    public void showTrimPanel(long videoEffectID, long sourceOffset, long playDuration) {
        // The clip comes from this window's own cursor.
        Clip clip = currentClip();
        openPanel(TRIM, "Duration", null);
        // Bars work in milliseconds; pictures get no start bar, as they have no source range.
        SeekBar start = clip.picture ? null : bar("Start", clip.sourceDuration / 1000, sourceOffset / 1000);
        // For a video, the length maximum is the source at the clip's speed in milliseconds: a
        // 10,000,000 µs source at speed 200 gives 10,000,000 / 200 / 10 = 5000. Pictures allow at
        // least 10,000 ms or their current length.
        SeekBar length = bar("Length", clip.picture ? Math.max(10000, playDuration / 1000) : clip.sourceDuration / clip.speed / 10,
                playDuration / 1000);
        // Values go back in microseconds, with offset 0 for a picture.
        onApply = () -> presenter.applyTrim(start == null ? 0 : start.getProgress() * 1000L, length.getProgress() * 1000L);
    }

    public void hideTrimPanel() {
        hidePanel(TRIM);
    }

    public void showTransitionPanel() {
        openPanel(TRANSITION, "Transition", applyAll);
        // indexOf gives -1 for an unknown transition, so nothing is checked.
        RadioGroup group = choices(TRANSITIONS, Arrays.asList(TRANSITIONS).indexOf(currentClip().transition));
        onApply = () -> presenter.applyTransition(TRANSITIONS[Math.max(0, checked(group))], panelAll.isChecked());
    }

    public void hideTransitionPanel() {
        hidePanel(TRANSITION);
    }

    public void showEffectsPanel() {
        showFiltersPanel();
    }

    public void hideEffectsPanel() {
        hidePanel(FILTER);
    }

    public void showFiltersPanel() {
        openPanel(FILTER, "Filter", applyAll);
        RadioGroup group = choices(FILTERS, Arrays.asList(FILTERS).indexOf(currentClip().filter));
        onApply = () -> presenter.applyFilter(FILTERS[Math.max(0, checked(group))], panelAll.isChecked());
    }

    public void hideFiltersPanel() {
        hidePanel(FILTER);
    }

    public void refreshFiltersPanel() {
        // Rebuilds only while the filter panel is shown, resetting its choices from the current
        // clip and its box from applyAll.
        if (panelKind == FILTER) {
            showFiltersPanel();
        }
    }

    public ICropView getCropView() {
        return this;
    }

    @Override
    public void show(float left, float top, float right, float bottom) {
        openPanel(CROP, "Crop", null);
        // Edges are fractions of the frame shown as 0 to 100: 0.25 becomes 25 and is sent back as
        // 0.25, so the step is 1%.
        SeekBar[] bars = {bar("Left", 100, left * 100), bar("Top", 100, top * 100), bar("Right", 100, right * 100),
                bar("Bottom", 100, bottom * 100)};
        onApply = () -> presenter.applyCrop(bars[0].getProgress() / 100f, bars[1].getProgress() / 100f,
                bars[2].getProgress() / 100f, bars[3].getProgress() / 100f);
    }

    public void hideCropView() {
        hidePanel(CROP);
    }

    public IColorAdjustmentView getColorAdjustmentView() {
        return this;
    }

    @Override
    public void show(float brightness, float contrast, float saturation, boolean applyAll) {
        openPanel(COLOR, "Color", applyAll);
        // Brightness from -1 to 1 is shifted by 1 onto 0 to 200, while contrast and saturation map
        // from 0 to 2 onto 0 to 200. For example, brightness -0.5 shows 50 and returns as 50 / 100
        // - 1 = -0.5.
        SeekBar[] bars = {bar("Brightness", 200, (brightness + 1) * 100), bar("Contrast", 200, contrast * 100),
                bar("Saturation", 200, saturation * 100)};
        onApply = () -> presenter.applyColorAdjustment(bars[0].getProgress() / 100f - 1, bars[1].getProgress() / 100f,
                bars[2].getProgress() / 100f, panelAll.isChecked());
    }

    public void hideColorAdjustmentView() {
        hidePanel(COLOR);
    }

    /** Lists the clips in play order; tapping one moves it a place up. Apply gives the old indexes in the new order. */
    public void openMove(List<Long> splitList, int framesCount, IPreviewLoader previewLoader) {
        // Starts from the current play order: 0, 1, 2 and so on.
        order = new int[adapter.getModel().getClipCount()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        openPanel(MOVE, "Move", null);
        showOrder();
        onApply = () -> presenter.applyMove(order);
    }

    private void showOrder() {
        panelContent.removeAllViews();
        for (int i = 0; i < order.length; i++) {
            int at = i;
            // Rows show 1-based clip numbers with their play length.
            button((order[i] + 1) + "  " + TimeFormatter.formatTime(adapter.getModel().getClip(order[i]).getPlayDuration())
                    + "  ▲", () -> {
                // Swaps the row with the one above: with order 0, 1, 2, a tap on the third row
                // gives 0, 2, 1, and the top row stays put. The list is then rebuilt.
                if (at > 0) {
                    int moved = order[at];
                    order[at] = order[at - 1];
                    order[at - 1] = moved;
                }
                showOrder();
            });
        }
    }

    public void closeMovePanel() {
        // Hides the panel here, then lets the presenter release its locks.
        closePanel();
        presenter.cancelMove();
    }

    public void openStickers() {
        stickersSheet.open();
    }

    public void closeStickersPanel() {
        stickersSheet.close();
        // The delegate learns that the sheet closed.
        delegate.onPanelClosed();
    }

    public void showStickerSelection() {
        stickersSheet.showStickerSelection();
    }

    public void openText() {
        textSheet.open();
    }

    public void cancelTextEditing() {
        textSheet.cancelTextEditing();
    }

    public void confirmTextEditing() {
        textSheet.confirmTextEditing();
    }

    public void setTextSticker(TextSticker sticker) {
        textSheet.setTextSticker(sticker);
    }

    public void setStickerEditing(boolean editing) {
        textSheet.setStickerEditing(editing);
    }

    public void openLogos(boolean forLogos) {
        logoSheet.open();
    }

    public void closeLogosPanel() {
        logoSheet.close();
        delegate.onPanelClosed();
    }

    public LogoSheet getLogoView() {
        return logoSheet;
    }

    public void openAnimatedStickers() {
        animatedStickersSheet.open();
    }

    public void closeAnimatedStickersPanel() {
        animatedStickersSheet.close();
        delegate.onPanelClosed();
    }

    public AnimatedStickersSheet getAnimatedStickerView() {
        return animatedStickersSheet;
    }

    public IAudioTuningView showAudioTuningPanel(boolean animate) {
        // Returns the sheet so the caller can drive it.
        audioSheet.setVisibility(VISIBLE);
        return audioSheet;
    }

    public void closeAudioTuningPanel() {
        audioSheet.setVisibility(GONE);
    }

    void onSplitAddClick() {
        presenter.onSplitAddClick();
    }

    void onDeleteClick() {
        presenter.onDeleteClick();
    }

    void onCopyClick() {
        presenter.onCopyClick();
    }

    void onMoveClick() {
        presenter.onMoveClick();
    }

    void onUndoClick() {
        presenter.onUndoClick();
    }

    void onRotateClick() {
        presenter.onRotateClick();
    }

    void onCropClick() {
        presenter.onCropClick();
    }

    void onAspectRatioClick() {
        presenter.onAspectRatioClick();
    }

    void onSpeedClick() {
        presenter.onSpeedClick();
    }

    void onDurationClick() {
        presenter.onDurationClick();
    }

    void onColorAdjustmentClick() {
        presenter.onColorAdjustmentClick();
    }

    void onSettingsClick() {
        presenter.onSettingsClick();
    }

    void onTransitionsClick() {
        presenter.onTransitionsClick();
    }

    void onStickerClick() {
        presenter.onStickerClick();
    }

    void onTextClick() {
        presenter.onTextClick();
    }

    void onLogoClick() {
        presenter.onLogoClick();
    }

    void onAnimatedStickerClick() {
        presenter.onAnimatedStickerClick();
    }

    void onVolumeClick() {
        presenter.onVolumeClick();
    }

    void onPlayClick() {
        delegate.onPlayClick();
    }

    /** A drag by the user moves the cursor and tells the presenter. */
    void onSeekProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are reported, with milliseconds turned into microseconds.
        if (fromUser) {
            setPosition(progress * 1000L);
            presenter.onPositionChanged(position);
        }
    }

    void onSeekStartTracking(SeekBar seekBar) {
    }

    void onSeekStopTracking(SeekBar seekBar) {
    }

    private Clip currentClip() {
        // Assumes a clip lies under the cursor.
        return adapter.getModel().getClip(adapter.getModel().getClipIndexAt(position));
    }

    /** Empties the panel and shows it; the apply-all box only when applyAll is given. */
    private void openPanel(int kind, String title, Boolean applyAll) {
        // Replaces whatever panel was showing; its widgets are removed before the new ones are
        // added.
        panelKind = kind;
        panelTitle.setText(title);
        panelContent.removeAllViews();
        // A null applyAll hides the box and leaves it unchecked.
        panelAll.setVisibility(applyAll == null ? GONE : VISIBLE);
        panelAll.setChecked(applyAll != null && applyAll);
        // The insert panel has no apply button.
        panel.findViewById(R.id.panel_apply).setVisibility(kind == SPLIT ? GONE : VISIBLE);
        panel.setVisibility(VISIBLE);
    }

    private void closePanel() {
        panelKind = 0;
        panel.setVisibility(GONE);
    }

    private void hidePanel(int kind) {
        if (panelKind == kind) {
            closePanel();
        }
    }

    private void cancelPanel() {
        // The kind is read before closePanel clears it.
        int kind = panelKind;
        closePanel();
        if (kind == SPLIT) {
            // Insert and move use their own cancel calls. The rest go through the presenter's
            // cancelPanel, whose hide calls then find panelKind 0 and do nothing.
            presenter.onInsertCancel();
        } else if (kind == MOVE) {
            presenter.cancelMove();
        } else {
            presenter.cancelPanel();
        }
    }

    private void button(String text, Runnable click) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> click.run());
        panelContent.addView(button);
    }

    private SeekBar bar(String label, long max, float value) {
        TextView text = new TextView(getContext());
        text.setText(label);
        panelContent.addView(text);
        SeekBar bar = new SeekBar(getContext());
        bar.setMax((int) max);
        // Fractional values are rounded, so 24.6 shows 25.
        bar.setProgress(Math.round(value));
        panelContent.addView(bar);
        return bar;
    }

    private RadioGroup choices(String[] labels, int checked) {
        RadioGroup group = new RadioGroup(getContext());
        for (String label : labels) {
            RadioButton button = new RadioButton(getContext());
            button.setText(label);
            group.addView(button);
        }
        // A negative index leaves every choice unchecked; a non-negative one must be below
        // labels.length.
        if (checked >= 0) {
            group.check(group.getChildAt(checked).getId());
        }
        panelContent.addView(group);
        return group;
    }

    private static int checked(RadioGroup group) {
        // Position of the checked button, or -1 when none is checked; callers treat -1 as
        // keep-the-value or as the first choice.
        return group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
    }
}
