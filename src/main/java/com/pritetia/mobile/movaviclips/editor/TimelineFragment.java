package com.pritetia.mobile.movaviclips.editor;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.mmcplayer.MMCPlayerView;

import pl.droidsonroids.gif.GifImageView;

import views.SmartSplitAddButton;
import views.TimelineWindowBase;
import views.stickerview.StickerPane;

/**
 * Fields are bound from the inflated view, and playback callbacks are dropped while no view
 * exists.
 */
public final class TimelineFragment extends EditorFragment implements org.a.a.b.a_2, org.a.a.b.b_2 {

    private View rootView;

    private final org.a.a.b.c_2 lifecycleHelper = new org.a.a.b.c_2();

    /**
     * Volatile because the Runnables below read it and may run on a thread other than the one that
     * calls h() or creates the view.
     */
    private volatile boolean isPendingView = true;

    @Override
    public void a(Bundle bundle) {
        // The value returned here is passed back in the last line, so the previous helper is
        // restored after super.a() has run.
        final org.a.a.b.c_2 previousLifecycleHelper = org.a.a.b.c_2.a(lifecycleHelper);
        registerLifecycle(bundle);
        super.a(bundle);
        org.a.a.b.c_2.a(previousLifecycleHelper);
    }

    @Override
    public <T extends View> T a(int id) {
        // Returns null before the view is created and after h() has cleared it.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by super takes precedence. The layout is inflated only when super
        // returns null.
        rootView = super.a(inflater, container, savedInstanceState);
        if (rootView == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_timeline, container, false);
        }
        // Callbacks are let through only once a view exists.
        isPendingView = false;
        return rootView;
    }

    @Override
    public void h() {
        super.h();
        // Every view reference is cleared so the fragment holds none after teardown. Setting
        // isPendingView last makes any Runnable still queued skip its work.
        rootView = null;
        editorView = null;
        playerView = null;
        progressBar = null;
        moveOverlay = null;
        watermarkView = null;
        helpButtonView = null;
        rootLayout = null;
        previewContainer = null;
        overlayView = null;
        stickerPane = null;
        mainPanel = null;
        hintPanel = null;
        emptyHintText = null;
        emptyGifView = null;
        splitAddButton = null;
        isPendingView = true;
    }

    @SuppressWarnings("unused")
    private void registerLifecycle(Bundle savedInstanceState){
        org.a.a.b.c_2.a((org.a.a.b.b_2)this);
    }

    @Override
    public void a(View rootView, Bundle savedInstanceState) {
        super.a(rootView, savedInstanceState);
        // This runs after super so the view exists when fields are bound.
        lifecycleHelper.a((org.a.a.b.a_2)this);
    }

    @Override
    public void a(org.a.a.b.a_2 source) {
        // Any id missing from the layout yields null. Each listener below is attached only when
        // its view was found.
        editorView = (TimelineWindowBase) source.a(R.id.timeline_window);
        playerView = (MMCPlayerView) source.a(R.id.player);
        progressBar = (ProgressBar) source.a(R.id.loadProject);
        moveOverlay = source.a(R.id.overlay_dim);
        watermarkView = (ImageView) source.a(R.id.watermark);
        helpButtonView = (ImageView) source.a(R.id.watermark_cross);
        rootLayout = (ConstraintLayout) source.a(R.id.root_view);
        previewContainer = (ViewGroup) source.a(R.id.player_layout);
        overlayView = source.a(R.id.frame_overlay);
        stickerPane = (StickerPane) source.a(R.id.sticker_pane);
        mainPanel = source.a(R.id.splash_logo_player);
        hintPanel = source.a(R.id.splash_logo_work_area);
        emptyHintText = (TextView) source.a(R.id.text_start_work);
        emptyGifView = (GifImageView) source.a(R.id.gif_button_add_marker);
        splitAddButton = (SmartSplitAddButton) source.a(R.id.button_create_project);
        if (splitAddButton != null) {
            splitAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInsertChoice();
                }
            });
        }
        if (previewContainer != null) {
            previewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlayback();
                }
            });
        }
        if (watermarkView != null) {
            watermarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPremiumSale();
                }
            });
        }
        if (helpButtonView != null) {
            helpButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPremiumSale();
                }
            });
        }
        // Runs last, after every field and listener is in place.
        setupEditor();
    }

    @Override
    void onPlaybackStopping() {
        // The check runs when the Runnable executes, not when it is created, so a teardown in
        // between suppresses the call.
        org.a.a.a_2.a("", new Runnable() {
            @Override
            public void run() {
                if (!isPendingView) {
                    TimelineFragment.super.onPlaybackStopping();
                }
            }
        }, 0);
    }

    @Override
    void onPlaybackStarting() {
        org.a.a.a_2.a("", new Runnable() {
            @Override
            public void run() {
                if (!isPendingView) {
                    TimelineFragment.super.onPlaybackStarting();
                }
            }
        }, 0);
    }

    @Override
    void seekPosition(final long position) {
        // This is the only call here that passes a non-empty token. The other two pass an empty
        // string.
        org.a.a.a_2.a("TOKEN_PUBLISH_PLAYER_POSITION", new Runnable() {
            @Override
            public void run() {
                if (!isPendingView) {
                    TimelineFragment.super.seekPosition(position);
                }
            }
        }, 0);
    }
}
