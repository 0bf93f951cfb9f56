/*
 * Wires the preview fragment to its layout and routes the player's callbacks to the main thread.
 * onCreate registers this object with a private view notifier. onViewCreated fires that notifier,
 * and onViewChanged then looks up every view field, attaches the click and seek listeners and
 * calls setupPlayer. onDestroyView clears the view fields and sets viewDestroyed. The position and
 * fade methods queue their parent's work on the main thread, and it runs only if the view still
 * exists.
 */
package com.pritetia.mobile.movaviclips.preview;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.mmcplayer.MMCPlayerView;
import com.pritetia.mobile.segmentedseekbar.SegmentedSeekBar;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import views.stickerview.StickerPane;

/**
 * Binds the views and listeners of {@link PreviewFragment} and posts its UI updates to the main thread.
 */
public final class PreviewFragmentBinder
    extends PreviewFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    /**
     * Volatile because it is written on the main thread and read by queued tasks; true before
     * onCreateView and after onDestroyView.
     */
    private volatile boolean viewDestroyed = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes registerOnViewChangedListener in injectViews
        // attach to viewInjector; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectViews(savedInstanceState) ;
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so every lookup in
        // onViewChanged gets null then.
        return ((rootView == null)?null:rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment returns null here unless a subclass supplies a view, so the preview
        // layout is normally inflated.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_preview, container, false);
        }
        viewDestroyed = false;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Each field is cleared after super, so the fragment no longer holds the destroyed views;
        // viewDestroyed then makes queued UI tasks skip their work.
        super.onDestroyView();
        rootView = null;
        elapsedText = null;
        durationText = null;
        titleText = null;
        seekBar = null;
        playerView = null;
        playButton = null;
        messageText = null;
        stickerPane = null;
        watermarkImage = null;
        watermarkCross = null;
        saveButton = null;
        saveButtonIcon = null;
        saveButtonLabel = null;
        saveNoWatermarkButton = null;
        overlayFrame = null;
        rootLayout = null;
        viewDestroyed = true;
    }

    private void injectViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which runs after the view exists, so the
        // lookups find the inflated views.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Any id missing from the layout leaves its field null. The null checks below then skip
        // that listener, but the parent's methods still use the fields without checks.
        elapsedText = ((TextView) finder.internalFindViewById(R.id.previewTextElapsed));
        durationText = ((TextView) finder.internalFindViewById(R.id.previewTextDuration));
        titleText = ((TextView) finder.internalFindViewById(R.id.previewTitleDuration));
        seekBar = ((SegmentedSeekBar) finder.internalFindViewById(R.id.previewSeekbar));
        playerView = ((MMCPlayerView) finder.internalFindViewById(R.id.previewPlayerView));
        playButton = finder.internalFindViewById(R.id.previewPlayButton);
        messageText = ((TextView) finder.internalFindViewById(R.id.previewMessage));
        stickerPane = ((StickerPane) finder.internalFindViewById(R.id.previewSticker));
        watermarkImage = ((ImageView) finder.internalFindViewById(R.id.previewWatermark));
        watermarkCross = ((ImageView) finder.internalFindViewById(R.id.previewWatermarkCross));
        saveButton = finder.internalFindViewById(R.id.previewButtonSave);
        saveButtonIcon = ((ImageView) finder.internalFindViewById(R.id.previewButtonSaveImage));
        saveButtonLabel = ((TextView) finder.internalFindViewById(R.id.previewButtonSaveText));
        saveNoWatermarkButton = ((Button) finder.internalFindViewById(R.id.previewButtonSaveNoWm));
        overlayFrame = finder.internalFindViewById(R.id.frame_overlay);
        rootLayout = ((ConstraintLayout) finder.internalFindViewById(R.id.root_view));
        // Tapping anywhere on the player area toggles playback.
        View view_previewPlayerLayout = ((View)finder.internalFindViewById(R.id.previewPlayerLayout));
        if (view_previewPlayerLayout!= null) {
            view_previewPlayerLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    togglePlayback();
                }

            }
            );
        }
        if (saveButton!= null) {
            saveButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSaveClicked();
                }

            }
            );
        }
        if (saveNoWatermarkButton!= null) {
            saveNoWatermarkButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showPremiumSaleDialog();
                }

            }
            );
        }
        // The watermark, its cross and the no-watermark button all open the same premium sale
        // dialog.
        if (watermarkCross!= null) {
            watermarkCross.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showPremiumSaleDialog();
                }

            }
            );
        }
        if (watermarkImage!= null) {
            watermarkImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showPremiumSaleDialog();
                }

            }
            );
        }
        if (seekBar!= null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


                // Progress changes during a drag are ignored; the player moves only when the touch
                // ends.
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    onSeekStart(seekBar);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    onSeekStop(seekBar);
                }

            }
            );
        }
        // Runs last, so the parent's setupPlayer finds playerView, stickerPane and overlayFrame
        // already bound.
        setupPlayer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onResume behaves like the back button.
            case android.R.id.home:
                navigateBack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    void updatePosition(final long pos) {
        // The player may call this from another thread, so the update is handed to the main thread
        // with no delay and an empty id.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Checked when the task runs, not when it was queued, because the view can be
                // destroyed in between.
                if (!viewDestroyed) {
                    PreviewFragmentBinder.super.updatePosition(pos);
                }
            }

        }
        , 0L);
    }

    @Override
    void fadeOutControls() {
        // Queued on the main thread like updatePosition, so fades started from player status
        // changes touch views only there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                if (!viewDestroyed) {
                    PreviewFragmentBinder.super.fadeOutControls();
                }
            }

        }
        , 0L);
    }

    @Override
    void fadeInControls() {
        // Same queuing and viewDestroyed check as fadeOutControls, so a late stop event after the
        // view is gone does nothing.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                if (!viewDestroyed) {
                    PreviewFragmentBinder.super.fadeInControls();
                }
            }

        }
        , 0L);
    }

}
