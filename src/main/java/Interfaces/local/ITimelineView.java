/*
 * Declares the editor screen as the presenter drives it. The screen shows and hides panels,
 * dialogs and banners, reports and moves the playhead, and marks items and buttons. For crop and
 * colour adjustment it returns the module views, so the presenter can work with them directly. The
 * three nested enums name the modes that setSpeedDurationMode, setItemMode and
 * setSplitAddButtonMode accept.
 */
package Interfaces.local;

import Model.Effects.GlobalVideoEffect;

import android.support.v4.app.DialogFragment;

import com.pritetia.mobile.Utils.AspectRatio;

import java.util.List;

import modules.coloradjustment.contract.IColorAdjustmentView;
import modules.crop.contract.ICropView;
import views.previews.loader.IPreviewLoader;
import views.speed.SpeedData;

/**
 * The editor screen as the presenter sees it.
 */
public interface ITimelineView {
    /**
     * NONE shows neither control; SPEED and DURATION pick which of the two is shown.
     */
    enum SpeedDurationMode {NONE, SPEED, DURATION}

    enum ItemMode {NORMAL, SELECTED}

    /**
     * Picks which of its two jobs the shared split/add button shows.
     */
    enum SplitAddButtonMode {SPLIT, ADD}

    ICropView getCropView();

    void hideCropView();

    void setApplyAll(boolean applyAll);

    IColorAdjustmentView getColorAdjustmentView();

    void hideColorAdjustmentView();

    void setLoading(boolean loading);

    void onEditingStarted();

    void onEditingFinished();

    void requestImport(long position);

    void requestRecording(long position);

    /**
     * position is the playhead time at which new media would go. The two flags give the camera and
     * screen options to show.
     */
    void updateInsertState(long position, boolean frontCameraMode, boolean screenMode);

    void showSplitPanel();

    void hideSplitPanel();

    void onSplitPanelClosed();

    void showTransitionPanel();

    void hideTransitionPanel();

    void showResetCropAfterAspectRatioDialog();

    void showResetCropAfterRotateDialog();

    void showRotationPanel(int direction, boolean applyAll, boolean cropAllowed);

    void hideRotationPanel();

    void showAspectRatioDialog(AspectRatio aspectRatio);

    void hideAspectRatioDialog();

    void showHalloweenBanner();

    void hideHalloweenBanner();

    void showNewYearBanner();

    void hideNewYearBanner();

    void showPromoBanner();

    void hidePromoBanner();

    void showEffectsPanel();

    void hideEffectsPanel();

    void showFiltersPanel();

    void hideFiltersPanel();

    void refreshFiltersPanel();

    /**
     * speedValue is in the same percent scale as Clip.speed, where 100 is normal speed.
     */
    void showSpeedPanel(SpeedData dataHolder, boolean speedApplyAll, long speedValue);

    void hideSpeedPanel();

    /**
     * sourceOffset and playDuration are microseconds, matching applyTrim on the presenter.
     */
    void showTrimPanel(long videoEffectID, long sourceOffset, long playDuration);

    void hideTrimPanel();

    void showRestoreProjectError();

    void setSpeedDurationMode(SpeedDurationMode mode);

    /**
     * position here is an item index on the timeline, not a time.
     */
    void setItemMode(int position, ItemMode mode);

    void setLocks(List<Integer> lockReasons, boolean lockEnabled);

    void setSplitAddButtonMode(SplitAddButtonMode mode);

    void stopPlayback();

    /**
     * Playhead time in microseconds, the unit the model uses.
     */
    long getPosition();

    void setPosition(long position);

    /**
     * Unlike setPosition, this also asks the timeline strip to reload, which is needed after clips
     * change.
     */
    void setPositionWithTimelineReload(long position);

    void scrollTimelineTo(long position);

    /**
     * The array holds ITimelinePresenter.ACTION_* values.
     */
    void setAvailableActions(int[] actions);

    void setEnabledUndo(boolean enable);

    void setWatermarkPlaceholder(boolean useWatermarkPlaceholder);

    void setGlobalEffects(List<GlobalVideoEffect<?>> effects);

    void openStickers();

    void openAnimatedStickers();

    void openText();

    void openLogos(boolean forLogos);

    void openAudioTuning();

    /**
     * splitList holds clip boundaries like ITimeline.getSplits. TimelineModel's inner stream is
     * one IPreviewLoader that can supply the frames.
     */
    void openMove(List<Long> splitList, int framesCount, IPreviewLoader previewLoader);

    void onMoveApplied();

    void onMoveCancelled();

    void onVideoSizeChanged();

    /**
     * The tag names the dialog so that dismissDialog can later close it with the same string.
     */
    void showDialog(String tag, DialogFragment dialog);

    void dismissDialog(String tag);

    void closeFragment(String tag);
}
