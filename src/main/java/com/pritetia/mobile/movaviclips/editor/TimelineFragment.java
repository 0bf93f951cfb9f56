/*
 * Binds the timeline editor screen's views once its layout exists and routes playback callbacks
 * through the UI thread. onCreate registers the fragment with its own notifier, and onCreateView
 * takes the superclass view or inflates fragment_timeline. onViewCreated then fires the notifier,
 * whose onViewChanged looks up each child by id, attaches click handlers and calls setupEditor.
 * onDestroyView clears every view field and sets isPendingView. The three playback overrides post
 * their work to the UI thread, where it is skipped while isPendingView is true.
 */
package com.pritetia.mobile.movaviclips.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.freeimovie.hdclips.movieediting.movie.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimelineFragment extends EditorFragment implements HasViews, OnViewChangedListener {

    /**
     * Layout root that internalFindViewById searches; it is set in onCreateView and cleared in
     * onDestroyView.
     */
    private View rootView;

    /**
     * Notifier that holds this fragment as its listener from onCreate on and calls its
     * onViewChanged when onViewCreated fires.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    /**
     * Volatile because the Runnables below read it and may run on a thread other than the one that
     * calls onDestroyView() or creates the view.
     */
    private volatile boolean isPendingView = true;

    @Override
    public void onCreate(Bundle bundle) {
        // The value returned here is passed back in the last line, so the previous notifier is
        // restored after super.onCreate() has run.
        final OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Runs while viewInjector is the current notifier, so the registration inside it lands on
        // viewInjector and not on whichever notifier was current before.
        injectViews(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after onDestroyView() has cleared it.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; fragment_timeline is inflated only when it returns
        // null, with attachToRoot false because the fragment manager adds the returned view to the
        // container itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_timeline, container, false);
        }
        // From here on, playback work posted to the UI thread is carried out instead of dropped.
        isPendingView = false;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // After the superclass has torn down, the fields are nulled so the fragment keeps no
        // reference to the destroyed view hierarchy until a later onCreateView.
        super.onDestroyView();
        rootView = null;
        editorView = null;
        playerView = null;
        progressBar = null;
        moveOverlay = null;
        watermarkView = null;
        watermarkCrossView = null;
        rootLayout = null;
        previewContainer = null;
        overlayView = null;
        stickerPane = null;
        mainPanel = null;
        hintPanel = null;
        emptyHintText = null;
        emptyGifView = null;
        splitAddButton = null;
        // Runnables already posted by the playback overrides check this flag when they run, so
        // they do nothing from now until the next onCreateView.
        isPendingView = true;
    }

    @SuppressWarnings("unused")
    private void injectViews(Bundle savedInstanceState){
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Must follow onCreateView, because onViewChanged reads views through
        // internalFindViewById, which returns null while rootView is unset.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews source) {
        // A lookup yields null when the layout lacks that id, which is why each view below is
        // null-checked before a listener is attached.
        editorView = source.internalFindViewById(R.id.timeline_window);
        playerView = source.internalFindViewById(R.id.player);
        progressBar = source.internalFindViewById(R.id.loadProject);
        moveOverlay = source.internalFindViewById(R.id.overlay_dim);
        watermarkView = source.internalFindViewById(R.id.watermark);
        watermarkCrossView = source.internalFindViewById(R.id.watermark_cross);
        rootLayout = source.internalFindViewById(R.id.root_view);
        previewContainer = source.internalFindViewById(R.id.player_layout);
        overlayView = source.internalFindViewById(R.id.frame_overlay);
        stickerPane = source.internalFindViewById(R.id.sticker_pane);
        mainPanel = source.internalFindViewById(R.id.splash_logo_player);
        hintPanel = source.internalFindViewById(R.id.splash_logo_work_area);
        emptyHintText = source.internalFindViewById(R.id.text_start_work);
        emptyGifView = source.internalFindViewById(R.id.gif_button_add_marker);
        splitAddButton = source.internalFindViewById(R.id.button_create_project);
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
        if (watermarkCrossView != null) {
            watermarkCrossView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPremiumSale();
                }
            });
        }
        // Called last, so the editor setup sees every field assigned and every click handler in
        // place.
        setupEditor();
    }

    @Override
    void onPlaybackStopping() {
        // The superclass call is deferred to a UI-thread task and guarded by isPendingView,
        // because the view may be destroyed between posting and running. onPlaybackStarting and
        // seekPosition follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {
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
        UiThreadExecutor.runTask("", new Runnable() {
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
        // Unlike the other two overrides, this task is posted under a named token. position is
        // final so the Runnable can capture it for the later call.
        UiThreadExecutor.runTask("TOKEN_PUBLISH_PLAYER_POSITION", new Runnable() {
            @Override
            public void run() {
                if (!isPendingView) {
                    TimelineFragment.super.seekPosition(position);
                }
            }
        }, 0);
    }
}
