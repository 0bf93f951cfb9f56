/*
 * Shows a preview of the edited timeline in an embedded player, with a segmented seek bar, elapsed
 * and total time labels, sticker overlays, a watermark and save buttons. Setting the timeline
 * model supplies the streams, video size, splits, effects and watermark. The OpenGL resource
 * listener sets playerReady and, once the player has resources, pushes the streams to it. A player
 * event handler, registered in onStart and removed in onStop, feeds position and status changes
 * back into the UI. A premium purchase hides the watermark and switches the save button to its
 * premium look; saving starts at once, or on the next onStart if the fragment is not resumed.
 */
package com.pritetia.mobile.movaviclips.preview;

import Interfaces.IBaseModel;
import Interfaces.local.ITimelineModel;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ConfigImovie;
import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.PlayerInt.IPlayerControl;
import com.pritetia.mobile.PlayerInt.IPlayerEventObserver;
import com.pritetia.mobile.PlayerUIInt.AspectRatioMode;
import com.pritetia.mobile.PlayerUIInt.ImageViewportHelper;
import com.pritetia.mobile.PlayerUIInt.ViewResizeMode;
import com.pritetia.mobile.Utils.TimeFormatter;
import com.pritetia.mobile.mmcplayer.MMCPlayerView;
import com.pritetia.mobile.mmcplayer.OglResourcesStateListener;
import com.pritetia.mobile.movaviclips.activities.EditorActivity;
import com.pritetia.mobile.premium.dialogs.PremiumSaleDialogFragment;
import com.pritetia.mobile.segmentedseekbar.SegmentedSeekBar;

import views.stickerview.StickerPane;

public class PreviewFragment extends Fragment {

    TextView elapsedText;
    TextView durationText;
    TextView titleText;

    SegmentedSeekBar seekBar;

    MMCPlayerView playerView;

    View playButton;

    TextView messageText;

    StickerPane stickerPane;

    ImageView watermarkImage;

    ImageView watermarkCross;

    View saveButton;
    ImageView saveButtonIcon;
    TextView saveButtonLabel;

    Button saveNoWatermarkButton;

    View overlayFrame;

    ConstraintLayout rootLayout;


    /**
     * Cast from the model passed to setTimelineModel; it stays null until that call, and most
     * methods do nothing or return early while it is null.
     */
    private ITimelineModel timeline;
    /**
     * Replaced with a new instance on every onStart; togglePlayback reads its status to choose
     * between pause and play.
     */
    private PlayerEventHandler eventHandler;

    /**
     * True only between onResourcesCreated and onResourcesDestroyed; togglePlayback, onSeekStop
     * and setTimelineModel's stream update check it.
     */
    private boolean playerReady = false;
    /**
     * Last clamped position from updatePosition; it is reapplied whenever streams are set and is
     * checked by togglePlayback near the end.
     */
    private long position = 0;
    /**
     * Set when a premium purchase arrives but isResumed() fails. onStart() clears it and then starts saving.
     */
    private boolean pendingPremiumSale = false;

    /**
     * Ties playerReady to the player's GPU resources, so streams are pushed again each time those
     * resources are recreated.
     */
    private OglResourcesStateListener resourceListener = new OglResourcesStateListener() {

        @Override
        public void onResourcesCreated() {
            playerReady = true;
            updateStreams();
        }

        @Override
        public void onResourcesDestroyed() {
            playerReady = false;
        }
    };

    public void refreshPremiumState() {
        if (ConfigImovie.isActive()){
            showPremiumSaveButton();
        }
    }

    /**
     * Only the "PREMIUM" id acts. Other ids are ignored, and a null id throws on equals.
     */
    public void onPurchaseResult(String purchaseId) {
        if (purchaseId.equals("PREMIUM")) {
            timeline.disableWatermark();
            showPremiumSaveButton();
            if (isResumed()) {
                ((EditorActivity) getActivity()).startSaving();
            } else {
                pendingPremiumSale = true;
            }
        }
    }

    /**
     * Example: with a duration of 10,000,000, a pos of 12,000,000 becomes 9,999,999, giving seek
     * bar progress 9999; a negative pos becomes 0.
     */
    void updatePosition(final long pos) {
        // cap position to duration
        long curPosition = pos;
        curPosition = Math.max(0, Math.min(curPosition, timeline.getDuration() - 1));
        // The seek bar counts in units of 1000 positions, matching the division in
        // updateTimelineUi and the multiplication in onSeekStop.
        seekBar.setProgress((int) (curPosition / 1000));
        elapsedText.setText(TimeFormatter.formatTime(curPosition));
        position = curPosition;
        stickerPane.setPosition(position);
    }

    void fadeOutControls() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The pause look is set as the fade starts, so it shows while the button fades
                // during playback.
                playButton.setBackgroundResource(R.drawable.button_player_pause);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The views are hidden only once the fade has finished; hiding them sooner would
                // cut the animation short.
                playButton.setVisibility(View.INVISIBLE);
                messageText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        playButton.startAnimation(animation);
    }

    void fadeInControls() {
        playButton.setBackgroundResource(R.drawable.button_player_play);
        playButton.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
        playButton.startAnimation(animation);
    }


    public void setTimelineModel(IBaseModel timelineModel) {
        timeline = (ITimelineModel)timelineModel;
        // Without player resources the streams are applied later by onResourcesCreated, and the
        // aspect ratio and watermark by setupPlayer's layout listener.
        if (playerReady) {
            updateStreams();
            updateAspectRatio();
            if (!ConfigImovie.isActive())
                showWatermark();
        }
    }

    private void updateStreams() {
        if (timeline != null) {
            // Only stream 0 of each kind is used; restoring position afterwards keeps the place
            // across stream changes.
            playerView.setStream(timeline.getStreamVideo(0));
            playerView.setStream(timeline.getStreamAudio(0));
            playerView.setPosition(position);
        }
    }

    private void updateTimelineUi() {
        if (timeline != null) {
            long[] splits = timeline.getSplits();
            int[] intsplits = new int[splits.length];
            for (int i = 0, len = splits.length; i < len; ++i) {
                // Split points use the same 1000-unit scale as the seek bar, so the dividers line
                // up with progress values.
                intsplits[i] = (int)(splits[i] / 1000);
            }
            seekBar.setProgress(0);
            seekBar.setMax((int) (timeline.getDuration() / 1000));
            seekBar.setDividers(intsplits);
            seekBar.invalidate();
            elapsedText.setText(TimeFormatter.formatTime(0L));
            durationText.setText(TimeFormatter.formatTime(timeline.getDuration()));
            titleText.setText(getResources().getString(R.string.text_label_preview_title,
                                            TimeFormatter.formatDuration(timeline.getDuration())));
            if (ConfigImovie.isActive()){
                showPremiumSaveButton();
            }
        }
    }

    private void showWatermark() {
        // The watermark is shown only when the model gives both a position and a bitmap.
        Point pts = timeline.getWatermarkPosition();
        Bitmap bmp = timeline.getWatermarkImage();

        if (pts != null && bmp != null) {
            Pair<Integer, Integer> size = timeline.getVideoSize();
            Rect videoRect = ImageViewportHelper.ComputeImageRect(ViewResizeMode.FIT_TO_SCREEN, AspectRatioMode.RATIO_AUTO, new Rect(0, 0, size.first, size.second), playerView.getWidth(), playerView.getHeight());
            // mult is source pixels per screen pixel. Example: a 1920x1080 video fitted into
            // 1280x720 gives mult 1.5, so a 300x150 bitmap is drawn at 200x100.
            float mult = (float)size.second / videoRect.height();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)watermarkImage.getLayoutParams();
            lp.width = (int)(bmp.getWidth() / mult);
            lp.height = (int)(bmp.getHeight() / mult);
            // The gaps from the bitmap to the video's right and bottom edges, in source pixels,
            // become right and bottom margins scaled by mult; with x = 1500 and width 300, the
            // right margin is (1920 - 300 - 1500) / 1.5 = 80.
            lp.setMargins(0, 0,
                          (int)((size.first - bmp.getWidth() - pts.x) / mult),
                          (int)((size.second - bmp.getHeight() - pts.y) / mult));
            watermarkImage.setImageBitmap(bmp);
            watermarkImage.setLayoutParams(lp);
            watermarkImage.setVisibility(View.VISIBLE);
            watermarkCross.setVisibility(View.VISIBLE);
        }
    }

    private void showPremiumSaveButton() {
        // Hides the watermark and its cross, and the no-watermark button, since saving no longer
        // adds the watermark.
        watermarkImage.setVisibility(View.GONE);
        watermarkCross.setVisibility(View.GONE);
        saveButton.setBackgroundResource(R.drawable.button_preview_save_no_wm);
        saveButtonIcon.setImageResource(R.drawable.ic_preview_save_white);
        saveButtonLabel.setText(R.string.text_label_button_preview_save);
        saveButtonLabel.setTextColor(getResources().getColor(android.R.color.white));
        saveNoWatermarkButton.setVisibility(View.GONE);
    }

    /**
     * Called once the views are bound. The aspect ratio is set here only if the timeline has
     * already arrived.
     */
    void setupPlayer() {
        if (timeline != null) {
            updateAspectRatio();
        }
        playerView.setOglResourcesStateListener(resourceListener);
        // The listener removes itself on its first call with a timeline, so this body runs once,
        // after playerView has a measured size.
        playerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (timeline == null) return;
                playerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                stickerPane.setEffects(timeline.getGlobalVideoEffects(), timeline.getVideoSize());
                int w = playerView.getWidth();
                int h = playerView.getHeight();
                Rect rect;
                Pair<Integer, Integer> size = timeline.getVideoSize();

                // Places overlayFrame over the part of the player where the fitted video appears,
                // so the stickers and overlay line up with the picture and not with any letterbox
                // bars.
                rect = ImageViewportHelper.ComputeImageRect(ViewResizeMode.FIT_TO_SCREEN, AspectRatioMode.RATIO_AUTO, new Rect(0, 0, size.first, size.second), w, h);
                overlayFrame.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rect.width(), rect.height());
                overlayFrame.setLayoutParams(params);
                overlayFrame.setX(rect.left);
                overlayFrame.setY(rect.top);
                if (!ConfigImovie.isActive())
                    showWatermark();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    void navigateBack() {
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar is set on each resume and reset in onPause, so other screens keep their
        // own title state.
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.text_label_preview_action);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onPause() {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (timeline != null) updateTimelineUi();
        // A new handler starts in the stopped status each time. onStop() unregisters this same
        // instance.
        eventHandler = new PlayerEventHandler();
        playerView.getEventSender().RegisterEventHandler(eventHandler);
        // Finishes a purchase that arrived while the fragment was not resumed.
        if (pendingPremiumSale) {
            pendingPremiumSale = false;
            ((EditorActivity) getActivity()).startSaving();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the instance made in the matching onStart, so position and status updates stop
        // while the fragment is stopped.
        playerView.getEventSender().UnregisterEventHandler(eventHandler);
    }

    public void onPreviewResumed() {
    }


    public void onPreviewPaused() {
    }

    public void onPreviewReleased() {
    }

    void togglePlayback() {
        if (!playerReady) return;
        // Both the started and the being-started states count as playing, so a tap during start-up
        // pauses instead of starting again.
        if (eventHandler.status == IPlayerControl.Statuses.psPlaybackStarted ||
            eventHandler.status == IPlayerControl.Statuses.psPlaybackBeingStarted) {
            playerView.pause();
        } else {
            // Close to the end, playback starts again from the beginning
            if (position > timeline.getDuration() - 250000) {
                // Example: with a duration of 10,000,000, any position past 9,750,000 restarts
                // from 0.
                playerView.setPosition(0);
            }
            playerView.play();
        }
    }

    void onSaveClicked() {
        playerView.stop();
        ((EditorActivity)getActivity()).startSaving();
    }

    void showPremiumSaleDialog() {
        playerView.stop();
        // The tag check stops a second dialog when the sale is opened again, for instance from the
        // watermark and then its cross.
        if (requireFragmentManager().findFragmentByTag("FRAGMENT_KEY_PREMIUM_SALE") == null) {
            PremiumSaleDialogFragment inAppDialog = new PremiumSaleDialogFragment();
            FragmentTransaction transaction = requireFragmentManager().beginTransaction();
            transaction.add(inAppDialog, "FRAGMENT_KEY_PREMIUM_SALE");
            transaction.commit();
        }
    }


    protected void onSeekStart(SeekBar seekBar) {
        // Playback stops as soon as the user grabs the thumb; the new position is applied only
        // when they let go.
        playerView.stop();
    }

    protected void onSeekStop(SeekBar seekBar) {
        if (playerReady && timeline!=null) {
            // Progress is turned back into a position, so a seek lands on a multiple of 1000.
            playerView.setPosition(seekBar.getProgress() * 1000L);
        }
    }

    private void updateAspectRatio() {
        Pair<Integer, Integer> size = timeline.getVideoSize();
        int w = size.first;
        int h = size.second;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        // Only exact ratios match, checked by cross-multiplying: 1920x1080 gives 1920*9 = 1080*16
        // and so "16:9". Other sizes, such as 4:3, keep the ratio already set on the cloned
        // layout.
        if (w == h)
            constraintSet.setDimensionRatio(R.id.previewPlayerLayout, "1:1");
        else if (w * 9 == h * 16)
            constraintSet.setDimensionRatio(R.id.previewPlayerLayout, "16:9");
        else if (w * 16 == h * 9)
            constraintSet.setDimensionRatio(R.id.previewPlayerLayout, "9:16");
        else if (w * 5 == h * 4)
            constraintSet.setDimensionRatio(R.id.previewPlayerLayout, "4:5");
        constraintSet.applyTo(rootLayout);
    }

    private class PlayerEventHandler extends IPlayerEventObserver {

        /**
         * Starts as stopped, so a new handler treats the player as stopped until it reports a
         * status.
         */
        private IPlayerControl.Statuses status = IPlayerControl.Statuses.psPlaybackStopped;

        @Override
        public void HandlePosChange(long pos) {
            updatePosition(pos);
        }

        @Override
        public void HandleStatusChange(IPlayerControl.Statuses status) {
            // The status is stored before the controls react, so togglePlayback sees the current
            // state; statuses other than being started or being stopped only update the field.
            this.status = status;
            if (this.status == IPlayerControl.Statuses.psPlaybackBeingStarted)
                fadeOutControls();
            else if (this.status == IPlayerControl.Statuses.psPlaybackBeingStopped)
                fadeInControls();
        }
    }
}
