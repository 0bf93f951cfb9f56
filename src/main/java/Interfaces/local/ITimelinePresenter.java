/*
 * Declares what the editor screen and its panels call on the presenter. It opens with two sets of
 * int constants: ACTION_* numbers 0 to 14 and two LOCK_* values. Next come lifecycle calls: attach
 * and detach a view, start, stop and release. The remaining methods are grouped per feature: an
 * on*Click entry point, then apply*, reset* or cancel* calls that carry the user's choice back.
 */
package Interfaces.local;

import com.pritetia.mobile.Utils.AspectRatio;

import java.util.List;

/**
 * Drives the editor: the window's buttons and panels report here, the presenter changes the model
 * and tells the view. Actions are the ACTION_* values given to ITimelineView.setAvailableActions.
 */
public interface ITimelinePresenter {
    /**
     * Each action is a distinct number from 0 to 14. These are the values passed in the array
     * given to ITimelineView.setAvailableActions.
     */
    int ACTION_SPLIT_ADD = 0;
    int ACTION_DELETE = 1;
    int ACTION_COPY = 2;
    int ACTION_MOVE = 3;
    int ACTION_ROTATE = 4;
    int ACTION_CROP = 5;
    int ACTION_SPEED = 6;
    int ACTION_DURATION = 7;
    int ACTION_COLOR = 8;
    int ACTION_SETTINGS = 9;
    int ACTION_TRANSITIONS = 10;
    int ACTION_VOLUME = 11;
    int ACTION_STICKER = 12;
    int ACTION_TEXT = 13;
    int ACTION_ASPECT_RATIO = 14;

    int LOCK_PANEL = 1;
    int LOCK_PLAYBACK = 12;

    void attachView(ITimelineView view);

    void detachView();

    void onStart();

    void onStop();

    void release();

    void startEditing();

    void resetProject();

    void onPositionChanged(long position);

    void onSplitAddClick();

    void onInsertImport();

    void onInsertRecord();

    void onInsertCancel();

    void onDeleteClick();

    void onCopyClick();

    void onMoveClick();

    /**
     * The int array holds clip indices, one per clip, in the order the user arranged them.
     */
    void applyMove(int[] order);

    void cancelMove();

    void onUndoClick();

    void onRotateClick();

    void resetCropForRotation();

    /**
     * quarterTurns is a count of 90-degree turns. applyAll asks for the change on every clip
     * rather than only the current one.
     */
    void applyRotation(int quarterTurns, boolean applyAll);

    void onCropClick();

    void applyCrop(float left, float top, float right, float bottom);

    void onAspectRatioClick();

    void applyAspectRatio(AspectRatio aspectRatio);

    void resetCropForAspectRatio();

    void keepCropForAspectRatio();

    void cancelAspectRatioChange();

    void onSpeedClick();

    void applySpeed(long speed, boolean applyAll);

    void onDurationClick();

    /**
     * Both values are times in microseconds: where playback starts in the source and how long the
     * clip plays.
     */
    void applyTrim(long sourceOffset, long playDuration);

    void onColorAdjustmentClick();

    void applyColorAdjustment(float brightness, float contrast, float saturation, boolean applyAll);

    void onSettingsClick();

    void applyFilter(String filter, boolean applyAll);

    void onTransitionsClick();

    void applyTransition(String transition, boolean applyAll);

    void cancelPanel();

    void onVolumeClick();

    void onStickerClick();

    void onTextClick();

    void onLogoClick();

    void onAnimatedStickerClick();

    /**
     * Takes a raw List with no declared element type.
     */
    void applyStickerEffects(List effects);

    void onHalloweenBannerClick();

    void onNewYearBannerClick();

    void onPromoBannerClick();
}
