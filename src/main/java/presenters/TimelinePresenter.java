/*
 * Implements the timeline presenter. Window clicks arrive as on…Click calls and are checked
 * against the model's clips. Each one ends either in a direct model change or in a named panel,
 * which the window fills and later answers with an apply or cancel call. The presenter also
 * listens to the model: each change reaches onModelChanged, which clamps the cursor, reloads the
 * window and recomputes the selection, the split/add mode, the enabled actions and undo. While a
 * panel is open, openPanel and panelClip hold its name and the clip index it edits, and the panel
 * locks are held on the view. Most methods call the view directly, so they need attachView to have
 * run; only onModelChanged, showBanners and detachView check for a missing view.
 */
package presenters;

import Interfaces.local.ITimelineModel;
import Interfaces.local.ITimelinePresenter;
import Interfaces.local.ITimelineView;
import Model.Clip;

import com.pritetia.mobile.Utils.AspectRatio;
import com.pritetia.mobile.Utils.PackageUtils;
import com.pritetia.mobile.Utils.SeasonalThemes;
import com.pritetia.mobile.store.ui.PremiumSaleDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import views.previews.loader.PreviewLoaderProvider;
import views.promo.PromoBusinessDialogManager;
import views.speed.SpeedData;

/**
 * Turns the window's requests into model changes and keeps the view in step with the model. Clip
 * actions work on the clip under the cursor; a clip panel holds the panel and playback locks
 * while it is open.
 */
public class TimelinePresenter implements ITimelinePresenter, ITimelineModel.Listener {
    /**
     * Lock reasons held while a panel is open. openPanel hands them to the view with lockEnabled
     * false, which adds them and disables the tool buttons; closePanel passes true to release
     * them.
     */
    private static final List<Integer> PANEL_LOCKS = Arrays.asList(LOCK_PANEL, LOCK_PLAYBACK);
    /**
     * Store package opened by onPromoBannerClick.
     */
    private static final String BUSINESS_PACKAGE = "com.pritetia.mobile.movaviclips.business";

    private final ITimelineModel model;
    private final PreviewLoaderProvider previewLoaderProvider;
    private ITimelineView view;
    /**
     * Aspect ratio the view was last told about, compared by reference. attachView clears it, so
     * the next refresh sends onVideoSizeChanged to the new view whenever the model's ratio is not
     * null.
     */
    private AspectRatio shownRatio;
    /**
     * Ratio picked in the aspect ratio dialog, held while the reset-or-keep crop question is open
     * and applied by keepCropForAspectRatio.
     */
    private AspectRatio pendingRatio;
    /**
     * Name of the open panel, or null; cancelPanel picks which widget to hide by this name.
     */
    private String openPanel;
    /**
     * Clip index captured when the panel opened; each apply method edits this index, not the clip
     * under the cursor when apply is pressed.
     */
    private int panelClip;
    /**
     * Whether onEditingStarted has been sent to the view since the last resetProject.
     */
    private boolean editing;
    /**
     * Set by the first showBanners call that has a view, so at most one banner decision is made
     * per presenter, even across onStart calls and re-attaches.
     */
    private boolean bannersShown;

    public TimelinePresenter(ITimelineModel model, PreviewLoaderProvider previewLoaderProvider) {
        this.model = model;
        this.previewLoaderProvider = previewLoaderProvider;
        // From here on, model changes call onModelChanged; release undoes this.
        model.setListener(this);
    }

    @Override public void attachView(ITimelineView view) {
        this.view = view;
        shownRatio = null;
        // A view attached after editing began is not told again. A first view is told only once
        // the model is ready; otherwise editing starts through startEditing.
        if (!editing && model.isReady()) {
            editing = true;
            view.onEditingStarted();
        }
        // Fills the new view with the current model state right away.
        onModelChanged();
        showBanners();
    }

    @Override public void detachView() {
        if (view != null) {
            // The top banner dialog is dismissed while the view is still reachable.
            view.dismissDialog("TOP_BANNER_DIALOG_FRAGMENT_KEY");
        }
        view = null;
    }

    @Override public void onStart() {
        showBanners();
    }

    @Override public void onStop() {
    }

    @Override public void release() {
        model.setListener(null);
    }

    @Override public void startEditing() {
        // Needs an attached view; the refresh that follows fills it with the model's clips.
        editing = true;
        view.onEditingStarted();
        onModelChanged();
    }

    @Override public void resetProject() {
        // Playback stops before the model is cleared, and the view learns editing ended only after
        // the reset.
        view.stopPlayback();
        model.reset();
        editing = false;
        view.onEditingFinished();
    }

    @Override public void onModelChanged() {
        // Model events can arrive while no view is attached; they are dropped here and attachView
        // refreshes later.
        if (view == null) {
            return;
        }
        view.setLoading(!model.isReady());
        if (model.getAspectRatio() != shownRatio) {
            shownRatio = model.getAspectRatio();
            view.onVideoSizeChanged();
        }
        // Keeps the cursor inside the new timeline. With a duration of 5,000,000, a cursor at
        // 7,000,000 becomes 4,999,999; with duration 0 the min gives -1 and the max lifts it to 0.
        long position = Math.max(0, Math.min(view.getPosition(), model.getDuration() - 1));
        view.setPositionWithTimelineReload(position);
        view.setGlobalEffects(model.getGlobalVideoEffects());
        updateState(position);
    }

    @Override public void onPositionChanged(long position) {
        // The view is moved without a timeline reload, then selection and buttons follow the clip
        // at the new position.
        view.setPosition(position);
        updateState(position);
    }

    private void updateState(long position) {
        int index = model.getClipIndexAt(position);
        // Only the clip under the cursor is SELECTED; with no clip there, every item is NORMAL.
        for (int i = 0; i < model.getClipCount(); i++) {
            view.setItemMode(i, i == index ? ITimelineView.ItemMode.SELECTED : ITimelineView.ItemMode.NORMAL);
        }
        // SPLIT only when both halves would meet the minimum length; otherwise the button offers
        // ADD.
        view.setSplitAddButtonMode(canSplitAt(position)
                ? ITimelineView.SplitAddButtonMode.SPLIT : ITimelineView.SplitAddButtonMode.ADD);
        view.setAvailableActions(availableActions(index));
        view.setEnabledUndo(model.canUndo());
    }

    private boolean canSplitAt(long position) {
        int index = model.getClipIndexAt(position);
        if (index < 0) {
            return false;
        }
        // Position inside the clip. For a clip starting at 10 s with a 4 s play length and the
        // cursor at 11 s, local is 1 s and the right half is 3 s, so a split needs the minimum to
        // be at most 1 s.
        long local = position - model.getClipStart(index);
        return local >= Model.TimelineModel.MIN_CLIP_DURATION
                && model.getClip(index).getPlayDuration() - local >= Model.TimelineModel.MIN_CLIP_DURATION;
    }

    /**
     * Builds the ACTION_* values the window enables; a negative index, meaning no clip at the
     * cursor, enables none.
     */
    private int[] availableActions(int index) {
        if (index < 0) {
            return new int[0];
        }
        List<Integer> actions = new ArrayList<>(Arrays.asList(ACTION_SPLIT_ADD, ACTION_COPY, ACTION_ROTATE,
                ACTION_CROP, ACTION_DURATION, ACTION_COLOR, ACTION_SETTINGS, ACTION_STICKER, ACTION_TEXT,
                ACTION_ASPECT_RATIO));
        // Delete and move need a second clip.
        if (model.getClipCount() > 1) {
            actions.add(ACTION_DELETE);
            actions.add(ACTION_MOVE);
        }
        // The last clip gets no transition.
        if (index < model.getClipCount() - 1) {
            actions.add(ACTION_TRANSITIONS);
        }
        // Pictures get no speed or volume action.
        if (!model.getClip(index).picture) {
            actions.add(ACTION_SPEED);
            actions.add(ACTION_VOLUME);
        }
        int[] result = new int[actions.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = actions.get(i);
        }
        return result;
    }

    /**
     * Index of the clip under the view's cursor; negative when none is there, as canSplitAt treats
     * it.
     */
    private int currentClip() {
        return model.getClipIndexAt(view.getPosition());
    }

    /**
     * Records the panel name and clip, stops playback and takes the panel locks, then returns that
     * clip so the caller can seed the panel's widgets.
     */
    private Clip openPanel(String panel) {
        openPanel = panel;
        panelClip = currentClip();
        view.stopPlayback();
        view.setLocks(PANEL_LOCKS, false);
        return model.getClip(panelClip);
    }

    /**
     * Releases only the state and the locks; hiding the panel's widget is left to the caller.
     */
    private void closePanel() {
        openPanel = null;
        view.setLocks(PANEL_LOCKS, true);
    }

    @Override public void onSplitAddClick() {
        long position = view.getPosition();
        if (canSplitAt(position)) {
            // Splitting is immediate; the change comes back through onModelChanged.
            model.split(position);
            return;
        }
        // With no room to split, the insert panel opens instead, pointing at the nearest clip
        // boundary.
        openPanel("split");
        view.showSplitPanel();
        view.updateInsertState(insertPosition(position), false, false);
    }

    /**
     * Nearest boundary of the clip under position, with the end winning a tie. For a clip from 10
     * s to 14 s, a cursor at 11 s gives 10 s and a cursor at 12 s gives 14 s.
     */
    private long insertPosition(long position) {
        int index = model.getClipIndexAt(position);
        long start = model.getClipStart(index);
        long end = start + model.getClip(index).getPlayDuration();
        return position - start < end - position ? start : end;
    }

    @Override public void onInsertImport() {
        long position = insertPosition(view.getPosition());
        // The panel and its locks are released before the view is asked to import.
        onInsertCancel();
        view.requestImport(position);
    }

    @Override public void onInsertRecord() {
        long position = insertPosition(view.getPosition());
        onInsertCancel();
        view.requestRecording(position);
    }

    @Override public void onInsertCancel() {
        closePanel();
        view.onSplitPanelClosed();
    }

    @Override public void onDeleteClick() {
        // At least one clip must remain.
        if (model.getClipCount() > 1) {
            model.delete(currentClip());
        }
    }

    @Override public void onCopyClick() {
        model.copy(currentClip());
    }

    @Override public void onMoveClick() {
        // There is nothing to reorder with fewer than two clips.
        if (model.getClipCount() < 2) {
            return;
        }
        openPanel("move");
        List<Long> splits = new ArrayList<>();
        for (long split : model.getSplits()) {
            splits.add(split);
        }
        view.openMove(splits, model.getClipCount(), previewLoaderProvider.getLoader("MOVE_PREVIEW_LOADER_NAME"));
    }

    @Override public void applyMove(int[] order) {
        // Locks are released before the model reorders the clips.
        closePanel();
        model.move(order);
        view.onMoveApplied();
    }

    @Override public void cancelMove() {
        closePanel();
        view.onMoveCancelled();
    }

    @Override public void onUndoClick() {
        model.undo();
    }

    @Override public void onRotateClick() {
        // A cropped clip first shows the reset-crop dialog; only an uncropped clip goes straight
        // to the rotation panel.
        if (model.getClip(currentClip()).isCropped()) {
            view.showResetCropAfterRotateDialog();
        } else {
            showRotation();
        }
    }

    @Override public void resetCropForRotation() {
        // Only the clip under the cursor loses its crop, then the rotation panel opens.
        model.edit(currentClip(), false, Clip::resetCrop);
        showRotation();
    }

    private void showRotation() {
        Clip clip = openPanel("rotation");
        view.showRotationPanel(clip.rotation, false, true);
    }

    @Override public void applyRotation(int quarterTurns, boolean applyAll) {
        view.hideRotationPanel();
        closePanel();
        // Folds any turn count into 0 to 3: -1 gives (-1 + 4) % 4 = 3, and 5 gives (1 + 4) % 4 =
        // 1.
        model.edit(panelClip, applyAll, clip -> clip.rotation = (quarterTurns % 4 + 4) % 4);
    }

    @Override public void onCropClick() {
        Clip clip = openPanel("crop");
        view.getCropView().show(clip.cropLeft, clip.cropTop, clip.cropRight, clip.cropBottom);
    }

    /**
     * Crop edges arrive as fractions of the frame; only the panel's clip is edited.
     */
    @Override public void applyCrop(float left, float top, float right, float bottom) {
        view.hideCropView();
        closePanel();
        model.edit(panelClip, false, clip -> {
            clip.cropLeft = left;
            clip.cropTop = top;
            clip.cropRight = right;
            clip.cropBottom = bottom;
        });
    }

    @Override public void onAspectRatioClick() {
        view.showAspectRatioDialog(model.getAspectRatio());
    }

    @Override public void applyAspectRatio(AspectRatio aspectRatio) {
        pendingRatio = aspectRatio;
        // If any clip is cropped, the change waits on the reset-or-keep crop dialog, and
        // pendingRatio is applied later by keepCropForAspectRatio.
        for (int i = 0; i < model.getClipCount(); i++) {
            if (model.getClip(i).isCropped()) {
                view.showResetCropAfterAspectRatioDialog();
                return;
            }
        }
        // No clip is cropped, so the ratio is applied at once.
        keepCropForAspectRatio();
    }

    @Override public void resetCropForAspectRatio() {
        // Resets crops with apply-all set before applying the pending ratio.
        model.edit(0, true, Clip::resetCrop);
        keepCropForAspectRatio();
    }

    @Override public void keepCropForAspectRatio() {
        view.hideAspectRatioDialog();
        // Reference comparison, so an unchanged choice does not reach the model.
        if (pendingRatio != model.getAspectRatio()) {
            model.setAspectRatio(pendingRatio);
        }
    }

    @Override public void cancelAspectRatioChange() {
        view.hideAspectRatioDialog();
    }

    @Override public void onSpeedClick() {
        Clip clip = openPanel("speed");
        // Marks the speed button selected while the panel is open.
        view.setSpeedDurationMode(ITimelineView.SpeedDurationMode.SPEED);
        view.showSpeedPanel(new SpeedData(), false, clip.speed);
    }

    @Override public void applySpeed(long speed, boolean applyAll) {
        // cancelPanel hides the speed panel and releases the locks; panelClip stays set for the
        // edit below.
        cancelPanel();
        model.edit(panelClip, applyAll, clip -> {
            // With apply-all, pictures keep their speed.
            if (!clip.picture) {
                clip.speed = speed;
            }
        });
    }

    @Override public void onDurationClick() {
        Clip clip = openPanel("trim");
        view.setSpeedDurationMode(ITimelineView.SpeedDurationMode.DURATION);
        view.showTrimPanel(clip.id, clip.offset, clip.getPlayDuration());
    }

    @Override public void applyTrim(long sourceOffset, long playDuration) {
        cancelPanel();
        model.edit(panelClip, false, clip -> {
            // Pictures always start at 0. A video's offset is clamped so that at least the minimum
            // length of source remains after it.
            long offset = clip.picture ? 0 : Math.max(0, Math.min(sourceOffset, clip.sourceDuration - Model.TimelineModel.MIN_CLIP_DURATION));
            // Speed is in hundredths, so play time becomes source time: 2 s at speed 200 needs 4 s
            // of source.
            long duration = Math.max(Model.TimelineModel.MIN_CLIP_DURATION, playDuration) * clip.speed / 100;
            clip.offset = offset;
            // A video cannot run past its source: with a 10 s source, an 8 s offset and 4 s
            // requested, the duration becomes 2 s.
            clip.duration = clip.picture ? duration : Math.min(duration, clip.sourceDuration - offset);
        });
    }

    @Override public void onColorAdjustmentClick() {
        Clip clip = openPanel("color");
        view.getColorAdjustmentView().show(clip.brightness, clip.contrast, clip.saturation, false);
    }

    @Override public void applyColorAdjustment(float brightness, float contrast, float saturation, boolean applyAll) {
        // Hides the color view and releases the locks before editing.
        cancelPanel();
        model.edit(panelClip, applyAll, clip -> {
            clip.brightness = brightness;
            clip.contrast = contrast;
            clip.saturation = saturation;
        });
    }

    @Override public void onSettingsClick() {
        openPanel("effects");
        // The window shows the effects panel as its filter list.
        view.showEffectsPanel();
    }

    @Override public void applyFilter(String filter, boolean applyAll) {
        cancelPanel();
        model.edit(panelClip, applyAll, clip -> clip.filter = filter);
    }

    @Override public void onTransitionsClick() {
        // Mirrors availableActions: the last clip has no transition.
        if (currentClip() >= model.getClipCount() - 1) {
            return;
        }
        openPanel("transition");
        view.showTransitionPanel();
    }

    @Override public void applyTransition(String transition, boolean applyAll) {
        cancelPanel();
        model.edit(panelClip, applyAll, clip -> clip.transition = transition);
    }

    @Override public void cancelPanel() {
        // Nothing is open, so there is nothing to hide or unlock.
        if (openPanel == null) {
            return;
        }
        // Hides the widget of the open panel. volume, sticker and text have no case here, so for
        // them only the locks are released.
        switch (openPanel) {
            case "split":
                view.onSplitPanelClosed();
                break;
            case "move":
                view.onMoveCancelled();
                break;
            case "rotation":
                view.hideRotationPanel();
                break;
            case "crop":
                view.hideCropView();
                break;
            case "speed":
                view.hideSpeedPanel();
                view.setSpeedDurationMode(ITimelineView.SpeedDurationMode.NONE);
                break;
            case "trim":
                view.hideTrimPanel();
                view.setSpeedDurationMode(ITimelineView.SpeedDurationMode.NONE);
                break;
            case "color":
                view.hideColorAdjustmentView();
                break;
            case "effects":
                view.hideEffectsPanel();
                break;
            case "transition":
                view.hideTransitionPanel();
                break;
        }
        closePanel();
    }

    @Override public void onVolumeClick() {
        // The audio tuning sheet opens under the panel locks, which are held until a closePanel
        // call releases them.
        openPanel("volume");
        view.openAudioTuning();
    }

    @Override public void onStickerClick() {
        openPanel("sticker");
        view.openStickers();
    }

    @Override public void onTextClick() {
        openPanel("text");
        view.openText();
    }

    @Override public void onLogoClick() {
        // Logos open without taking the panel locks.
        view.openLogos(true);
    }

    @Override public void onAnimatedStickerClick() {
        view.openAnimatedStickers();
    }

    @Override public void applyStickerEffects(List effects) {
        // Sticker effects are stored on the model as global effects.
        model.setGlobalEffects(effects);
    }

    private void showBanners() {
        // Needs a view; once a decision is made, no later call shows another banner.
        if (view == null || bannersShown) {
            return;
        }
        // Marked before the checks, so a call that shows nothing still uses up the one decision.
        bannersShown = true;
        // Halloween wins over New Year, and both win over the promo.
        if (SeasonalThemes.getActiveSeasons().contains(SeasonalThemes.Season.HALLOWEEN)) {
            view.showHalloweenBanner();
        } else if (SeasonalThemes.getActiveSeasons().contains(SeasonalThemes.Season.NEW_YEAR)) {
            view.showNewYearBanner();
        } else if (PromoBusinessDialogManager.getInstance().shouldShowDialog()) {
            // The manager's showDialog runs before the promo banner appears.
            PromoBusinessDialogManager.getInstance().showDialog();
            view.showPromoBanner();
        }
    }

    @Override public void onHalloweenBannerClick() {
        view.hideHalloweenBanner();
        view.showDialog("FRAGMENT_KEY_PREMIUM_SALE", new PremiumSaleDialog());
    }

    @Override public void onNewYearBannerClick() {
        view.hideNewYearBanner();
        view.showDialog("FRAGMENT_KEY_PREMIUM_SALE", new PremiumSaleDialog());
    }

    @Override public void onPromoBannerClick() {
        // The click is recorded before the banner hides and the store page opens.
        PromoBusinessDialogManager.getInstance().markDialogClicked();
        view.hidePromoBanner();
        PackageUtils.openStorePage(model.getContext(), BUSINESS_PACKAGE);
    }
}
