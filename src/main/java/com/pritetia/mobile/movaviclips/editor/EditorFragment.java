/*
 * Runs the video editor screen: it creates a TimelineModel and TimelinePresenter in onAttach,
 * implements the view interface the presenter drives, and hands most panel requests on to the
 * TimelineWindowBase held in editorView. Playback goes through MMCPlayerView, which is opened only
 * when the player reports its resources created and the model is ready; position and status events
 * come back through PlaybackObserver. Stickers, text, logos and animated stickers are edited on a
 * StickerPane and, once confirmed, turned into video effects in video-pixel coordinates and passed
 * to the presenter. The editMode field picks the toolbar state, the sticker pane mode and what the
 * back button does. The view fields must be assigned before setupEditor, onStart or setLoading
 * dereference them.
 */
package com.pritetia.mobile.movaviclips.editor;

import Interfaces.IEditorHost;
import Interfaces.ITimeline;
import Interfaces.local.ITimelineModel;
import Interfaces.local.ITimelinePresenter;
import Interfaces.local.ITimelineView;

import Model.Effects.EffectAnimatedSticker;
import Model.Effects.EffectPicture;
import Model.Effects.EffectSticker;
import Model.Effects.EffectText;
import Model.Effects.Factory;
import Model.Effects.GlobalVideoEffect;
import Model.TimelineModel;

import analytics.Analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ConfigImovie;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.c.a.n;
import com.bumptech.glide.request.RequestOptions;
import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.PlayerInt.IPlayerControl;
import com.pritetia.mobile.PlayerInt.IPlayerEventObserver;
import com.pritetia.mobile.PlayerUIInt.AspectRatioMode;
import com.pritetia.mobile.PlayerUIInt.ImageViewportHelper;
import com.pritetia.mobile.PlayerUIInt.ViewResizeMode;
import com.pritetia.mobile.Utils.AspectRatio;
import com.pritetia.mobile.Utils.BackPressListener;
import com.pritetia.mobile.Utils.DismissibleFragment;
import com.pritetia.mobile.Utils.PreferenceUtils;
import com.pritetia.mobile.Utils.ToastUtils;
import com.pritetia.mobile.Utils.ViewUtils;
import com.pritetia.mobile.mmcplayer.MMCPlayerView;
import com.pritetia.mobile.mmcplayer.OglResourcesListener;
import com.pritetia.mobile.store.ui.PremiumSaleDialog;
import com.pritetia.mobile.tutorial.ui.TutorialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import modules.animatedstickers.contract.IAnimatedStickersModel;
import modules.animatedstickers.contract.IAnimatedStickersPresenter;
import modules.animatedstickers.model.AnimatedStickersModel;
import modules.animatedstickers.presenter.AnimatedStickersPresenter;
import modules.audiotuning.contract.IAudioTuningView;
import modules.audiotuning.presenter.AudioTuningPresenter;
import modules.coloradjustment.contract.IColorAdjustmentView;
import modules.crop.contract.ICropView;
import modules.logo.LogoModel;
import modules.logo.LogoPresenter;
import modules.logo.contract.ILogoModel;
import modules.logo.contract.ILogoPresenter;

import pl.droidsonroids.gif.GifImageView;

import presenters.TimelinePresenter;

import views.ResetCropAfterAspectRatioDialog;
import views.ResetCropAfterRotateDialog;
import views.SmartSplitAddButton;
import views.TimelineWindowBase;
import views.TimelineWindowDelegate;
import views.adapter.TimelineAdapter;
import views.banner.TopBannerDialog;
import views.insert.InsertChoiceDialog;
import views.previews.loader.IPreviewLoader;
import views.previews.loader.PreviewLoaderProvider;
import views.ratio.AspectRatioDialog;
import views.speed.SpeedData;
import views.stickers.Sticker;
import views.stickers.StickerPackRepository;
import views.stickerview.BaseSticker;
import views.stickerview.StickerActionsListener;
import views.stickerview.StickerPane;
import views.text.fontpicker.FontItem;
import views.text.fontpicker.FontsRepository;
import views.text.position.TextPosition;
import views.text.time.TextTimeRange;

import org.androidannotations.api.UiThreadExecutor;

/**
 * Serves as the presenter's ITimelineView, the activity's BackPressListener, the audio tuning
 * listener, editorView's TimelineWindowDelegate and stickerPane's StickerActionsListener; most of
 * these callbacks end in editorView, stickerPane or setEditMode.
 */
public class EditorFragment extends Fragment implements ITimelineView, BackPressListener,
    AudioTuningPresenter.Listener, TimelineWindowDelegate, StickerActionsListener {
  private static final String TAG = "a";

  // UI controls
  ConstraintLayout rootLayout;
  ViewGroup previewContainer;
  View overlayView;
  /**
   * Shown only while isWatermarkAllowed() is true and the timeline is not loading;
   * hideWatermarkViews hides it for good.
   */
  ImageView watermarkView;

  ProgressBar progressBar;
  /**
   * onStart registers the playback observer on this view's event sender, so it must be bound
   * before the fragment starts.
   */
  MMCPlayerView playerView;
  TimelineWindowBase editorView;
  StickerPane stickerPane;
  View mainPanel;
  View hintPanel;
  TextView emptyHintText;
  GifImageView emptyGifView;
  SmartSplitAddButton splitAddButton;
  /**
   * Made visible only by the MOVE edit mode and set back to INVISIBLE when NORMAL mode is applied.
   */
  View moveOverlay;
  /**
   * Follows the same visibility rule as watermarkView, so the two appear and disappear together.
   */
  ImageView watermarkCrossView;

  /**
   * Built in onAttach and kept for the fragment's lifetime, so it outlives view recreation;
   * setupEditor and the sticker code read video size, splits and global effects from it.
   */
  private ITimelineModel timelineModel;

  private ITimelinePresenter presenter;
  @Deprecated
  private TimelineAdapter timelineAdapter;
  /**
   * This loader and the three presenters below stay null unless the onAttach branch builds them,
   * so lifecycle methods check them for null before use.
   */
  private LogoModel logoLoader;
  private ILogoPresenter logoPresenter;
  private IAnimatedStickersModel animatedStickerLoader;
  private IAnimatedStickersPresenter animatedStickerPresenter;
  /**
   * Exists only while the audio panel is open: openAudioTuning creates it and onAudioTuningClosed
   * releases it and sets it back to null.
   */
  private AudioTuningPresenter audioTuningPresenter;
  /**
   * Kept on the fragment rather than on the pane, so the last text settings survive the view being
   * recreated; setupEditor hands it to the new stickerPane.
   */
  private StickerPane.TextStickerData lastTextStickerData;

  /**
   * Non-null from the moment the reset dialog is built until it is dismissed or confirmed; the
   * help and save buttons do nothing while it is set.
   */
  private AlertDialog resetDialog;

  /**
   * The current mode decides toolbar enablement and sticker pane mode in applyEditMode, and which
   * panel onBackPressed cancels.
   */
  private enum EditMode {NORMAL, STICKERS, ANIMATED_STICKERS, LOGOS, TEXT, MOVE, AUDIO}

  /**
   * Reused for every aspect ratio change; clone() overwrites its contents from rootLayout each
   * time, so no stale constraints carry over.
   */
  private ConstraintSet constraintSet = new ConstraintSet();

  /**
   * Stays true until the first addFiles or startTimelineEdit; while it is true the presenter is
   * not attached, back finishes the activity, and the toolbar takes the blackA150 colour.
   */
  private boolean timelineEmpty = true;
  /**
   * Set by onVideoSizeChanged and consumed by the next updatePreviewLayout, which turns it into
   * refreshEffects.
   */
  private boolean layoutPending = false;
  /**
   * Set in updatePreviewLayout after a video size change; the next stickerPane layout pass clears
   * it and re-sends the model's global effects, so stickers are laid out against the pane's new
   * size.
   */
  private boolean refreshEffects = false;
  /**
   * Raised by requestStickersApply; applyStickers, the confirm methods and applyPendingStickers
   * write stickers to the timeline only while it is set, and each clears it first so one request
   * applies at most once.
   */
  private boolean stickersPending = false;
  private EditMode editMode = EditMode.NORMAL;
  /**
   * Preview pixels per video pixel, computed from heights in updatePreviewLayout; it stays 0 until
   * the first layout pass.
   */
  private float previewScale;

  /**
   * Player resource lifecycle: creation marks the player ready and tries to open the streams,
   * release marks it neither ready nor opened.
   */
  private final OglResourcesListener playerCallback = new OglResourcesListener() {
    @Override
    public void onResourcesCreated() {
      playerReady = true;
      startPlayerIfReady();
    }

    @Override
    public void onResourcesReleased() {
      playing = false;
      playerReady = false;
    }
  };

  private PlaybackObserver playbackObserver;
  /**
   * True once startPlayerIfReady has opened the streams, not only while video is running;
   * togglePlayback, stopPlayback and setPendingPosition touch the player only when it is set.
   */
  private boolean playing = false;
  private boolean playerReady = false;
  /**
   * Last known playhead, clamped by seekPosition; it is applied to the player when the streams are
   * opened, so a position set before the player is ready is not lost.
   */
  private long position = 0;
  /**
   * Insert point for the next addFiles; requestImport and requestRecording set it, and it starts
   * at 0.
   */
  private long insertPosition = 0;

  /**
   * togglePlayback returns early while this is false; setLocks changes it only when the playback
   * lock is in the reason list.
   */
  private boolean canPlay = true;

  /**
   * Holds the watermark drawable and its size in video pixels for the current aspect ratio;
   * updateAspectRatio feeds it and updateWatermark and renderPlaceholder read it.
   */
  private final WatermarkSizer aspectRatioHolder = new WatermarkSizer();

  /**
   * Last value passed to applyToolbarState, kept so onResume and the tutorial close callback can
   * re-apply it after the toolbar view is rebuilt.
   */
  private boolean toolbarEnabled = false;

  @Override public void onAttach(Context context) {
    super.onAttach(context);

    // The model has to exist first, because the preview loader, adapter and presenter below are
    // all built from it.
    timelineModel = new TimelineModel(context);

    // One provider, built on stream 1 of the model, is shared by the adapter and the presenter, so
    // both draw timeline previews from the same loader source.
    PreviewLoaderProvider timelinePreviewLoader = new PreviewLoaderProvider(timelineModel.getStreamVideo(1));
    timelineAdapter = new TimelineAdapter(context, timelineModel, timelinePreviewLoader.getLoader("TIMELINE_PREVIEW_LOADER_NAME"));
    presenter = new TimelinePresenter(timelineModel, timelinePreviewLoader);

    // Initialised here so font data is in place before any text sticker is edited.
    FontsRepository.init(context);

    lastTextStickerData = new StickerPane.TextStickerData();

    // The logo and animated-sticker models and presenters are created only inside this branch;
    // their listeners route selections to stickerPane and Apply to the matching purchase check.
    if ("customer".equals("business")) {
      logoLoader =
          new LogoModel(context, context.getFilesDir() + "/scaled_logos/", 720);
      logoPresenter = new LogoPresenter(logoLoader);
      logoPresenter.setListener(new ILogoPresenter.Listener() {
        @Override public void onLogoSelected(String logo) {
          addLogoSticker(logo);
        }

        @Override public void onCustomLogoSelected(String logo) {
          addCustomSticker(logo);
        }

        @Override public void onApply() {
          confirmLogoPurchase();
        }

        // The activity is cast to IEditorHost here and in every other host call, so a host
        // activity that does not implement it fails with ClassCastException.
        @Override public void onAddLogoRequested() {
          ((IEditorHost) getActivity()).openLogoPicker();
        }
      });

      animatedStickerLoader = new AnimatedStickersModel(getResources(),
          context.getFilesDir() + "/animated_stickers/");
      animatedStickerPresenter = new AnimatedStickersPresenter(animatedStickerLoader);
      animatedStickerPresenter.setListener(new IAnimatedStickersPresenter.Listener() {
        @Override public void onStickerSelected(String stickerId) {
          addAnimatedSticker(stickerId);
        }

        @Override public void onApply() {
          confirmAnimatedStickerPurchase();
        }
      });
    }
  }

  /**
   * Wires the freshly bound views to the long-lived model and presenters; it runs once per view
   * and restores whatever edit mode survived from the previous view.
   */
  void setupEditor() {
    setupToolbarActions();

    // Registering here is what eventually triggers onResourcesCreated and so startPlayerIfReady.
    playerView.setOglResourcesStateListener(playerCallback);

    stickerPane.setStickerActionsListener(this);
    // Puts the pane in the same mode, 4, that applyEditMode uses for NORMAL.
    stickerPane.setMode(4, null);
    stickerPane.requestFocus();

    editorView.setPresenter(presenter);
    editorView.setAdapter(timelineAdapter);
    editorView.setDelegate(this);

    // Recomputes the preview only when the container bounds really change, so repeated layout
    // passes with the same bounds do no watermark or overlay work.
    previewContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
          int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
          updatePreviewLayout();
        }
      }
    });
    stickerPane.setLastTextStickerData(lastTextStickerData);
    // Works together with updatePreviewLayout: once that sets refreshEffects after a video size
    // change, the pane's next layout re-sends the global effects at the new size.
    stickerPane.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
          int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (refreshEffects) {
          refreshEffects = false;
          setGlobalEffects(timelineModel.getGlobalVideoEffects());
        }
      }
    });

    // When the view is recreated over a non-empty timeline, the presenter is attached again at
    // once; on an empty timeline attachment waits for addFiles or startTimelineEdit.
    if (!timelineEmpty) {
      presenter.attachView(this);
      hideAddPanels();
    }

    if (logoPresenter != null) {
      logoPresenter.attachView(editorView.getLogoView());
    }

    if (animatedStickerPresenter != null) {
      animatedStickerPresenter.attachView(editorView.getAnimatedStickerView());
    }

    // Uses applyEditMode rather than setEditMode so the mode's UI is restored without calling
    // presenter.cancelPanel; the panels are reopened with false, unlike the true passed when a
    // user opens them.
    if (editMode == EditMode.LOGOS) {
      applyEditMode(EditMode.LOGOS);
      editorView.openLogos(false);
    } else if (editMode == EditMode.AUDIO) {
      applyEditMode(EditMode.AUDIO);
      IAudioTuningView audioView = editorView.showAudioTuningPanel(false);
      audioView.setPresenter(audioTuningPresenter);
      audioTuningPresenter.attachView(audioView);
    }

    // Checked on every view creation because the watermark views come back visible from layout
    // each time.
    if (ConfigImovie.isActive()) {
      hideWatermarkViews();
    }
  }

  /**
   * Rebinds toolbar actions and re-applies the last toolbarEnabled state.
   */
  @Override public void onResume() {
    super.onResume();

    setupToolbarActions();
    applyToolbarState(toolbarEnabled);
  }

  /**
   * Clears any playback UI state left from before and registers a new observer, whose status
   * starts as stopped.
   */
  @Override public void onStart() {
    super.onStart();

    restoreEditingMode();
    playbackObserver = new PlaybackObserver();
    playerView.getEventSender().RegisterEventHandler(playbackObserver);
    presenter.onStart();
  }

  /**
   * Stops the player before unregistering the observer and resets the editing UI directly, without
   * waiting for a stop status from the observer.
   */
  @Override public void onStop() {
    playerView.stop();
    playerView.getEventSender().UnregisterEventHandler(playbackObserver);
    restoreEditingMode();
    presenter.onStop();
    super.onStop();
  }

  /**
   * Hides the custom toolbar view and restores the default colour; onResume rebuilds both through
   * setupToolbarActions and applyToolbarState.
   */
  @Override public void onPause() {
    super.onPause();

    getToolbar().setDisplayShowCustomEnabled(false);
    setToolbarColor(R.color.colorPrimaryDark);
  }

  public void onEditorShown() {

  }

  public void onEditorHidden() {

  }

  public void onEditorDismissed() {

  }

  /**
   * Clearing playing first keeps later stopPlayback and setPendingPosition calls away from the
   * player once the view is gone; the presenters are detached only from the views, not released.
   */
  @Override public void onDestroyView() {
    playing = false;
    presenter.detachView();

    stickerPane.setStickerActionsListener(null);

    editorView.release();

    if (logoPresenter != null) {
      logoPresenter.detachView();
    }
    if (animatedStickerPresenter != null) {
      animatedStickerPresenter.detachView();
    }
    if (audioTuningPresenter != null) {
      audioTuningPresenter.detachView();
    }

    super.onDestroyView();
  }

  /**
   * The timeline presenter is released here, after onDestroyView; listeners are cleared before the
   * optional presenters and loaders are dropped.
   */
  @Override public void onDestroy() {
    presenter.release();

    if (logoPresenter != null) {
      logoPresenter.setListener((ILogoPresenter.Listener) null);
      logoPresenter = null;
    }
    if (logoLoader != null) {
      logoLoader.setListener((ILogoModel.Listener) null);
      logoLoader = null;
    }
    if (animatedStickerPresenter != null) {
      animatedStickerPresenter.setListener((IAnimatedStickersPresenter.Listener) null);
      animatedStickerPresenter = null;
    }
    if (animatedStickerLoader != null) {
      animatedStickerLoader.setListener(null);
      animatedStickerLoader.release();
      animatedStickerLoader = null;
    }

    super.onDestroy();
  }

  /**
   * Re-checks ConfigImovie after purchases refresh; the watermark views are only ever hidden here,
   * never shown again.
   */
  public void onPurchasesUpdated() {
    if (ConfigImovie.isActive()) {
      hideWatermarkViews();
    }
  }

  /**
   * Only the "PREMIUM" id hides the watermark; other ids change nothing, and a null skuId throws
   * NullPointerException.
   */
  public void onProductPurchased(String skuId) {
    if (skuId.equals("PREMIUM")) {
      hideWatermarkViews();
    }
  }

  /**
   * Always returns true, so the activity's default back handling never runs while this fragment
   * handles back.
   */
  @Override
  public boolean onBackPressed() {
    // With nothing on the timeline there is no panel to close, so back leaves the screen at once.
    if (timelineEmpty) {
      getActivity().finish();
      return true;
    }

    switch (editMode) {
      case STICKERS:
        resetStickerEffects();
        editorView.closeStickersPanel();
        return true;
      case ANIMATED_STICKERS:
        resetAnimatedStickerEffects();
        editorView.closeAnimatedStickersPanel();
        return true;
      case LOGOS:
        // The logo presenter gets the first chance to handle back; only when it returns false are
        // the logo edits discarded and the panel closed.
        if (!logoPresenter.handleBack()) {
          resetLogoEffects();
          editorView.closeLogosPanel();
        }
        return true;
      case MOVE:
        editorView.closeMovePanel();
        Analytics.report(new Analytics.MoveCancelledEvent());
        return true;
      case TEXT:
        editorView.cancelTextEditing();
        return true;
      case AUDIO:
        audioTuningPresenter.cancel();
        return true;
      // In NORMAL mode back does not leave; it stops playback and asks whether to reset the
      // project.
      case NORMAL:
      default:
        stopPlayback();
        showResetDialog();
        return true;
    }
  }

  /**
   * Marks stickers as waiting to be applied; for text, confirmTextEditing is also started, and the
   * pending flag is later consumed by applyPendingStickers or a confirm method.
   */
  @Override public void requestStickersApply() {
    switch (editMode) {
      case TEXT:
        stickersPending = true;
        editorView.confirmTextEditing();
        break;
      case STICKERS:
      case ANIMATED_STICKERS:
      case LOGOS:
        stickersPending = true;
        break;
      // Any other mode means no sticker panel is open, which is treated as a caller error.
      default:
        throw new IllegalStateException();
    }
  }

  /**
   * A null sticker is passed on as well, so the editor clears its text sticker when nothing is
   * active; other sticker types leave the editor's text sticker unchanged.
   */
  @Override public void onActiveStickerChanged(BaseSticker sticker) {
    if (sticker == null || sticker instanceof views.stickerview.TextSticker) {
      editorView.setTextSticker((views.stickerview.TextSticker) sticker);
    }
  }

  @Override public void onStickerEditing(boolean isTextSticker) {
    editorView.setStickerEditing(isTextSticker);
  }

  /**
   * Opens the panel that matches the sticker type and then selects the sticker in every case,
   * including types that match no branch.
   */
  @Override
  public void onStickerEditRequested(BaseSticker sticker) {
    if (sticker instanceof views.stickerview.TextSticker) {
      presenter.onTextClick();
      editorView.setTextSticker((views.stickerview.TextSticker) sticker);
    } else if (sticker instanceof views.stickerview.PackSticker) {
      presenter.onStickerClick();
      editorView.showStickerSelection();
    } else if (sticker instanceof views.stickerview.LogoSticker) {
      openLogos(true);
    } else if (sticker instanceof views.stickerview.AnimatedSticker) {
      openAnimatedStickers();
    }
    stickerPane.selectSticker(sticker);
  }

  /**
   * Exposes the model only through the ITimeline interface.
   */
  public ITimeline getTimeline() {
    return timelineModel;
  }

  /**
   * Retried through the handler until the isResumed() check passes. There is no limit on retries. The
   * first addition attaches the presenter and hides the empty-state panels exactly once. Files go
   * in at insertPosition, which is set by the last requestImport or requestRecording and is 0
   * before either.
   */
  public void addFiles(final List<File> files) {
    if (!isResumed()) {
      // retry on the next message loop iteration
      new Handler().post(new Runnable() {
        @Override public void run() {
          addFiles(files);
        }
      });
      return;
    }

    // The first file addition does the same one-time attach as startTimelineEdit, whichever of the
    // two runs first.
    if (timelineEmpty) {
      timelineEmpty = false;
      presenter.attachView(this);
      hideAddPanels();
    }
    timelineModel.addFiles(files, insertPosition);
  }

  /**
   * Converts files to absolute paths for the logo loader; it calls logoLoader directly, so it
   * relies on the onAttach branch having created it.
   */
  public void addLogos(final List<File> files) {
    List<String> list = new ArrayList<>();
    for (File file : files) {
      list.add(file.getAbsolutePath());
    }
    logoLoader.addLogos(list);
  }

  /**
   * Follows the same resumed check and one-time attach as addFiles, then lets the presenter start
   * editing.
   */
  public void startTimelineEdit() {
    if (!isResumed()) {
      // retry on the next message loop iteration
      new Handler().post(new Runnable() {
        @Override public void run() {
          startTimelineEdit();
        }
      });
      return;
    }

    if (timelineEmpty) {
      timelineEmpty = false;
      presenter.attachView(this);
      hideAddPanels();
    }
    presenter.startEditing();
  }

  /**
   * Releases and drops the presenter before returning to NORMAL mode, which also cancels the
   * presenter's panel; a later openAudioTuning builds a new one.
   */
  @Override public void onAudioTuningClosed() {
    audioTuningPresenter.release();
    audioTuningPresenter.detachView();
    audioTuningPresenter = null;

    editorView.closeAudioTuningPanel();

    setEditMode(EditMode.NORMAL);
  }

  /**
   * The dialog is anchored to the split/add button's bounds on screen; both choices close it
   * before asking the host to import or record with 0, whereas requestImport and requestRecording
   * pass 1.
   */
  void showInsertChoice() {
    InsertChoiceDialog choice = InsertChoiceDialog.newInstance(ViewUtils.getViewBounds(splitAddButton));
    choice.setListener(new InsertChoiceDialog.Listener() {
      @Override public void onImportSelected() {
        closeFragment("INSERT_CHOICE_FRAGMENT_KEY");
        Analytics.report(new Analytics.ImportChosenEvent());
        ((IEditorHost) getActivity()).importMedia(0);
      }

      @Override public void onRecordSelected() {
        closeFragment("INSERT_CHOICE_FRAGMENT_KEY");
        Analytics.report(new Analytics.RecordChosenEvent());
        ((IEditorHost) getActivity()).recordMedia(0);
      }

      @Override public void onCancel() {
        dismissDialog("INSERT_CHOICE_FRAGMENT_KEY");
        Analytics.report(new Analytics.InsertChoiceCancelledEvent());
      }
    });
    showDialog("INSERT_CHOICE_FRAGMENT_KEY", choice);
    // The empty-state hint and animation are hidden as soon as the choice appears and are not
    // restored on cancel.
    emptyGifView.setVisibility(View.GONE);
    emptyHintText.setVisibility(View.GONE);
    Analytics.report(new Analytics.InsertChoiceShownEvent());
  }

  /**
   * Needs the player opened and playback unlocked; it reads the status kept by the
   * PlaybackObserver registered in onStart.
   */
  void togglePlayback() {
    if (!playing || !canPlay) {
      return;
    }

    // Both the started and the starting status count as running, so a second tap during start-up
    // pauses instead of starting again.
    if (playbackObserver.status == IPlayerControl.Statuses.psPlaybackStarted
        || playbackObserver.status == IPlayerControl.Statuses.psPlaybackBeingStarted) {
      playerView.pause();
    } else {
      // restart from the beginning when the cursor is near the end
      if (position > timelineModel.getDuration() - 250000L) {
        playerView.setPosition(0);
      }
      playerView.play();
    }
    if (editMode == EditMode.TEXT) {
      Analytics.report(new Analytics.TextPlaybackToggledEvent());
    }
  }

  /**
   * The existing-tag check means repeated requests show at most one sale dialog.
   */
  void showPremiumSale() {
    stopPlayback();
    if (requireFragmentManager().findFragmentByTag("FRAGMENT_KEY_PREMIUM_SALE") == null) {
      PremiumSaleDialog saleFragment = new PremiumSaleDialog();
      FragmentTransaction transaction = requireFragmentManager().beginTransaction();
      transaction.add(saleFragment, "FRAGMENT_KEY_PREMIUM_SALE");
      transaction.commit();
    }
  }

  /**
   * Bridges player events to the fragment: position changes go to seekPosition, and the last
   * status is cached for togglePlayback.
   */
  private class PlaybackObserver extends IPlayerEventObserver {
    private IPlayerControl.Statuses status = IPlayerControl.Statuses.psPlaybackStopped;

    @Override
    public void HandlePosChange(long position) {
      seekPosition(position);
    }

    @Override
    public void HandleStatusChange(IPlayerControl.Statuses status) {
      this.status = status;
      // Only the transitional statuses change the UI; the settled started and stopped statuses are
      // stored but trigger nothing.
      if (this.status.equals(IPlayerControl.Statuses.psPlaybackBeingStarted)) {
        onPlaybackStarting();
      } else if (this.status.equals(IPlayerControl.Statuses.psPlaybackBeingStopped)){
        onPlaybackStopping();
      }
    }
  }

  /**
   * Hands the editor back for editing and reports the final position to the presenter, so its
   * state matches where playback stopped.
   */
  void onPlaybackStopping() {
    restoreEditingMode();
    presenter.onPositionChanged(getPosition());
  }

  /**
   * While playing, the timeline cannot be swiped and the screen is kept on; restoreEditingMode
   * undoes all three.
   */
  void onPlaybackStarting() {
    editorView.setAllowSwipe(false);
    editorView.setPlaybackMode(true);
    setKeepScreenOn(true);
  }

  @Override public ICropView getCropView() {
    return editorView.getCropView();
  }

  @Override public void hideCropView() {
    editorView.hideCropView();
  }

  @Override public void setApplyAll(boolean applyAll) {
    editorView.setApplyAll(applyAll);
  }

  @Override public IColorAdjustmentView
      getColorAdjustmentView() {
    return editorView.getColorAdjustmentView();
  }

  @Override public void hideColorAdjustmentView() {
    editorView.hideColorAdjustmentView();
  }

  /**
   * Loading hides the player and both watermark views and shows the progress bar; the view part is
   * skipped when the progress bar or player view is not bound yet.
   */
  @Override public void setLoading(boolean loading) {
    editorView.setLoading(loading);
    if (progressBar != null && playerView != null) {
      boolean watermarkAllowed = isWatermarkAllowed();
      progressBar.setVisibility(!loading ? View.GONE : View.VISIBLE);
      playerView.setVisibility(!loading ? View.VISIBLE : View.GONE);
      watermarkView.setVisibility(watermarkAllowed && !loading ? View.VISIBLE : View.GONE);
      watermarkCrossView.setVisibility(!watermarkAllowed || loading ? View.GONE : View.VISIBLE);
      // The aspect ratio is refreshed only once loading ends, when the model's video size is
      // final.
      if (!loading) {
        updateAspectRatio();
      }
      // The toolbar is re-enabled only in NORMAL mode; save is then enabled or disabled to match
      // loading.
      View view = getToolbar().getCustomView();
      if (view != null && editMode == EditMode.NORMAL) {
        applyToolbarState(true);
        View saveButton = view.findViewById(R.id.menu_save);
        if (saveButton != null) {
          saveButton.setEnabled(!loading);
        }
      }
      // Loading ending may be what makes the model ready, so the player is opened here if its
      // resources already exist.
      startPlayerIfReady();
    }
  }

  /**
   * The logo list is reloaded only when the logo loader exists; the editor view and the host are
   * told in that order.
   */
  @Override public void onEditingStarted() {
    if (logoLoader != null) {
      logoLoader.reload();
    }
    editorView.onEditingStarted();
    ((IEditorHost) getActivity()).onEditingStarted();
  }

  @Override public void onEditingFinished() {
    editorView.onEditingFinished();
    ((IEditorHost) getActivity()).onEditingFinished();
  }

  /**
   * Remembers the insert point so the files that come back through addFiles land there.
   */
  @Override public void requestImport(long position) {
    editorView.requestImport(position);
    insertPosition = position;
    ((IEditorHost) getActivity()).importMedia(1);
  }

  /**
   * Same as requestImport: the recording returned later through addFiles is inserted at this
   * position.
   */
  @Override public void requestRecording(long position) {
    editorView.requestRecording(position);
    insertPosition = position;
    ((IEditorHost) getActivity()).recordMedia(1);
  }

  @Override public void updateInsertState(long position, boolean frontCameraMode, boolean screenMode) {
    editorView.updateInsertState(position, frontCameraMode, screenMode);
  }

  @Override public void showSplitPanel() {
    editorView.showSplitPanel();
  }

  @Override public void hideSplitPanel() {
    editorView.hideSplitPanel();
  }

  @Override public void onSplitPanelClosed() {
    editorView.hideSplitPanel();
  }

  @Override public void showTransitionPanel() {
    editorView.showTransitionPanel();
  }

  @Override public void hideTransitionPanel() {
    editorView.hideTransitionPanel();
  }

  @Override public void showResetCropAfterAspectRatioDialog() {
    ResetCropAfterAspectRatioDialog fragment = new ResetCropAfterAspectRatioDialog();
    fragment.setListener(new ResetCropAfterAspectRatioDialog.Listener() {
      @Override public void onResetCrop() {
        presenter.resetCropForAspectRatio();
      }

      @Override public void onKeepCrop() {
        presenter.keepCropForAspectRatio();
      }
    });
    showDialog("RESET_CROP_AFTER_ASPECT_RATIO_DIALOG_FRAGMENT_KEY", fragment);
  }

  @Override public void showResetCropAfterRotateDialog() {
    ResetCropAfterRotateDialog fragment = new ResetCropAfterRotateDialog();
    fragment.setListener(new ResetCropAfterRotateDialog.Listener() {
      @Override public void onConfirm() {
        presenter.resetCropForRotation();
      }
    });
    showDialog("RESET_CROP_AFTER_ROTATE_DIALOG_FRAGMENT_KEY", fragment);
  }

  @Override public void showRotationPanel(int direction, boolean applyAll, boolean cropAllowed) {
    editorView.showRotationPanel(direction, applyAll, cropAllowed);
  }

  @Override public void hideRotationPanel() {
    editorView.hideRotationPanel();
  }

  @Override public void hideAspectRatioDialog() {
    dismissDialog("ASPECT_RATIO_FRAGMENT_KEY");
  }

  @Override public void showAspectRatioDialog(AspectRatio aspectRatio) {
    AspectRatioDialog fragment = AspectRatioDialog.newInstance(aspectRatio);
    fragment.setListener(new AspectRatioDialog.Listener() {
      @Override public void onRatioSelected(AspectRatio newAspectRatio) {
        presenter.applyAspectRatio(newAspectRatio);
      }

      @Override public void onCancel() {
        presenter.cancelAspectRatioChange();
      }
    });
    showDialog("ASPECT_RATIO_FRAGMENT_KEY", fragment);
  }

  @Override public void showHalloweenBanner() {
    TopBannerDialog fragment =
        TopBannerDialog.newInstance(R.layout.halloween_dialog, getResources().getInteger(
            R.integer.top_banner_seconds));
    fragment.setListener(new TopBannerDialog.Listener() {
      @Override public void onBannerClick() {
        presenter.onHalloweenBannerClick();
      }
    });
    showDialog("TOP_BANNER_DIALOG_FRAGMENT_KEY", fragment);
    editorView.onTopBannerShown();
  }

  @Override public void hideHalloweenBanner() {
    dismissDialog("TOP_BANNER_DIALOG_FRAGMENT_KEY");
    editorView.hideHalloweenBanner();
  }

  @Override public void showNewYearBanner() {
    TopBannerDialog fragment =
        TopBannerDialog.newInstance(R.layout.new_year_dialog, getResources().getInteger(
            R.integer.top_banner_seconds));
    fragment.setListener(new TopBannerDialog.Listener() {
      @Override public void onBannerClick() {
        presenter.onNewYearBannerClick();
      }
    });
    showDialog("TOP_BANNER_DIALOG_FRAGMENT_KEY", fragment);
    editorView.onTopBannerShown();
  }

  @Override public void hideNewYearBanner() {
    dismissDialog("TOP_BANNER_DIALOG_FRAGMENT_KEY");
    editorView.hideNewYearBanner();
  }

  @Override public void showPromoBanner() {
    TopBannerDialog fragment =
        TopBannerDialog.newInstance(R.layout.promo_dialog, getResources().getInteger(
            R.integer.top_banner_seconds));
    fragment.setListener(new TopBannerDialog.Listener() {
      @Override public void onBannerClick() {
        presenter.onPromoBannerClick();
      }
    });
    showDialog("TOP_BANNER_DIALOG_FRAGMENT_KEY", fragment);
  }

  @Override public void hidePromoBanner() {
    dismissDialog("TOP_BANNER_DIALOG_FRAGMENT_KEY");
  }

  @Override public void showFiltersPanel() {
    editorView.showFiltersPanel();
  }

  @Override public void hideFiltersPanel() {
    editorView.hideFiltersPanel();
  }

  @Override public void refreshFiltersPanel() {
    editorView.refreshFiltersPanel();
  }

  @Override public void showSpeedPanel(SpeedData dataHolder, boolean speedApplyAll, long speedValue) {
    editorView.showSpeedPanel(dataHolder, speedApplyAll, speedValue);
  }

  @Override public void hideSpeedPanel() {
    editorView.hideSpeedPanel();
  }

  @Override public void showTrimPanel(long videoEffectID, long sourceOffset, long playDuration) {
    editorView.showTrimPanel(videoEffectID, sourceOffset, playDuration);
  }

  @Override public void hideTrimPanel() {
    editorView.hideTrimPanel();
  }

  @Override public void showRestoreProjectError() {
    ToastUtils.makeText(getContext(), R.string.fail_restore_project, Toast.LENGTH_LONG).show();
  }

  @Override public void setSpeedDurationMode(ITimelineView.SpeedDurationMode mode) {
    editorView.setSpeedDurationMode(mode);
  }

  @Override public void setItemMode(int position, ITimelineView.ItemMode mode) {
    editorView.setItemMode(position, mode);
  }

  /**
   * The editor view always gets the full list; only the playback lock also changes canPlay here.
   */
  @Override public void setLocks(List<Integer> lockReasons, boolean lockEnabled) {
    editorView.setLocks(lockReasons, lockEnabled);
    // lock reason 12 controls whether playback is allowed
    if (lockReasons.contains(ITimelinePresenter.LOCK_PLAYBACK)) {
      canPlay = lockEnabled;
    }
  }

  @Override public void setSplitAddButtonMode(ITimelineView.SplitAddButtonMode mode) {
    editorView.setSplitAddButtonMode(mode);
  }

  /**
   * The editor view is stopped every time, the player only when its streams are open.
   */
  @Override public void stopPlayback() {
    editorView.stopPlayback();
    if (playing) {
      playerView.stop();
    }
  }

  /**
   * Reads the editor view's position rather than the position field, so it reflects the timeline
   * cursor even while the player is closed.
   */
  @Override public long getPosition() {
    return editorView.getPosition();
  }

  /**
   * Moves the timeline cursor and either seeks the open player or stores the value for when it
   * opens.
   */
  @Override public void setPosition(long position) {
    editorView.setPosition(position);
    setPendingPosition(position);
  }

  @Override public void setPositionWithTimelineReload(long position) {
    editorView.setPositionWithTimelineReload(position);
    setPendingPosition(position);
  }

  @Override public void scrollTimelineTo(long position) {
    editorView.scrollTimelineTo(position);
  }

  @Override public void setAvailableActions(int[] actions) {
    editorView.setAvailableActions(actions);
  }

  @Override public void setEnabledUndo(boolean enable) {
    editorView.setEnabledUndo(enable);
  }

  @Override public void setWatermarkPlaceholder(boolean useWatermarkPlaceholder) {
    editorView.setWatermarkPlaceholder(useWatermarkPlaceholder);
  }

  /**
   * Clamps into [0, duration - 1]: with duration 5000, 6000 becomes 4999 and -3 becomes 0; with
   * duration 0 the upper bound is -1, so the result is 0.
   */
  void seekPosition(long newPosition) {
    position = Math.max(0, Math.min(newPosition, timelineModel.getDuration() - 1));
    editorView.setPosition(position);
    stickerPane.setPosition(position);
  }

  /**
   * An open player is seeked and its position event comes back through seekPosition; otherwise the
   * value waits in position until startPlayerIfReady applies it.
   */
  private void setPendingPosition(long newPosition) {
    if (playing) {
      playerView.setPosition(newPosition);
    } else {
      position = newPosition;
    }
  }

  /**
   * Effects are drawn against the model's video size, so the pane can map them to its own size.
   */
  @Override public void setGlobalEffects(List<GlobalVideoEffect<?>> effects) {
    stickerPane.setEffects(effects, timelineModel.getVideoSize());
  }

  @Override public void openAnimatedStickers() {
    stopPlayback();
    setEditMode(EditMode.ANIMATED_STICKERS);
    editorView.openAnimatedStickers();
  }

  @Override public void openStickers() {
    stopPlayback();
    setEditMode(EditMode.STICKERS);
    editorView.openStickers();
  }

  @Override public void openText() {
    stopPlayback();
    setEditMode(EditMode.TEXT);
    editorView.openText();
  }

  @Override public void openLogos(boolean forLogos) {
    stopPlayback();
    setEditMode(EditMode.LOGOS);
    editorView.openLogos(forLogos);
  }

  /**
   * The tuning presenter is built for the clip under the current cursor, before the panel is shown
   * and bound to it.
   */
  @Override public void openAudioTuning() {
    stopPlayback();
    audioTuningPresenter = new AudioTuningPresenter(timelineModel, timelineModel.getClipIndexAt(getPosition()), this);
    setEditMode(EditMode.AUDIO);
    IAudioTuningView audioView = editorView.showAudioTuningPanel(true);
    audioView.setPresenter(audioTuningPresenter);
    audioTuningPresenter.attachView(audioView);
  }

  /**
   * Playback stops and the mode is set before the move panel opens, so applyEditMode shows the
   * move overlay.
   */
  @Override public void openMove(List<Long> splitList, int framesCount, IPreviewLoader previewLoader) {
    stopPlayback();
    setEditMode(EditMode.MOVE);
    editorView.openMove(splitList, framesCount, previewLoader);
  }

  @Override public void showEffectsPanel() {
    editorView.showEffectsPanel();
  }

  @Override public void hideEffectsPanel() {
    editorView.hideEffectsPanel();
  }

  /**
   * layoutPending makes the layout pass triggered by the new aspect ratio also refresh the sticker
   * effects.
   */
  @Override public void onVideoSizeChanged() {
    editorView.onVideoSizeChanged();
    layoutPending = true;
    updateAspectRatio();
  }

  /**
   * A fragment already present under the tag makes this a no-op, so repeated requests never stack
   * duplicate dialogs.
   */
  @Override public void showDialog(String tag, DialogFragment dialog) {
    if (requireFragmentManager().findFragmentByTag(tag) == null) {
      FragmentTransaction transaction = requireFragmentManager().beginTransaction();
      transaction.add(dialog, tag);
      transaction.commit();
    }
  }

  /**
   * dismissAllowingStateLoss lets dismissal happen even after the state has been saved; a missing
   * tag is ignored, and a fragment under the tag that is not a DialogFragment throws
   * ClassCastException.
   */
  @Override public void dismissDialog(String tag) {
    if (requireFragmentManager().findFragmentByTag(tag) != null) {
      ((DialogFragment) requireFragmentManager().findFragmentByTag(tag)).dismissAllowingStateLoss();
    }
  }

  /**
   * Like dismissDialog, but the fragment must be a DismissibleFragment and is closed through its
   * close() method.
   */
  @Override public void closeFragment(String tag) {
    if (requireFragmentManager().findFragmentByTag(tag) != null) {
      ((DismissibleFragment) requireFragmentManager().findFragmentByTag(tag)).close();
    }
  }

  @Override public void onMoveApplied() {
    setEditMode(EditMode.NORMAL);
  }

  @Override public void onMoveCancelled() {
    setEditMode(EditMode.NORMAL);
  }

  @Override public void onTextApplied() {
    setEditMode(EditMode.NORMAL);
  }

  @Override public void addSticker(Sticker sticker, String folder) {
    stickerPane.addSticker(sticker.path, sticker.name, folder);
  }

  /**
   * Scans for the first pack sticker from a premium pack while ConfigImovie is inactive; if one
   * exists, nothing is applied and a buy dialog is shown instead.
   */
  @Override public void applyStickers() {
    boolean buyRequired = false;

    List<BaseSticker> stickers = stickerPane.getStickers();
    Iterator<BaseSticker> iterator = stickers.iterator();
    while (iterator.hasNext()) {
      BaseSticker sticker = iterator.next();
      if (sticker instanceof views.stickerview.PackSticker) {
        if (StickerPackRepository.getStickerPack(((views.stickerview.PackSticker) sticker).getPackId())
            .isPremium() && !ConfigImovie.isActive()) {
          buyRequired = true;
          break;
        }
      }
    }
    if (buyRequired) {
      AlertDialog buyDialog =
          new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.VideoEditorAppTheme_Dialog))
              .create();
      buyDialog.setButton(AlertDialog.BUTTON_POSITIVE,
        getResources().getString(R.string.text_store_label_alert_stickerpack_nonfree_button_buy),
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialogInterface, int i) {
            PremiumSaleDialog fragment = new PremiumSaleDialog();
            showDialog("FRAGMENT_KEY_PREMIUM_SALE", fragment);
          }
        });
      // Cancelling the purchase drops all unsaved sticker edits by reloading the model's effects,
      // then closes the panel; stickersPending stays as it was.
      buyDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
        getResources().getString(R.string.text_store_label_alert_stickerpack_nonfree_button_cancel),
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialogInterface, int i) {
            resetStickerEffects();
            editorView.closeStickersPanel();
          }
        });
      buyDialog.setMessage(
          getResources().getString(R.string.text_store_content_alert_stickerpack_nonfree));
      buyDialog.show();
    } else {
      // The panel closes even when no apply was requested; stickers reach the timeline only if
      // requestStickersApply set the pending flag.
      editorView.closeStickersPanel();
      if (stickersPending) {
        stickersPending = false;
        applyStickersToTimeline(stickers);
      }
    }
  }

  /**
   * This and the two methods below discard edits on the pane by redrawing the effects stored in
   * the model.
   */
  public void resetStickerEffects() {
    setGlobalEffects(timelineModel.getGlobalVideoEffects()); // restore old stickers
  }

  public void resetAnimatedStickerEffects() {
    setGlobalEffects(timelineModel.getGlobalVideoEffects()); // restore old stickers
  }

  public void resetLogoEffects() {
    setGlobalEffects(timelineModel.getGlobalVideoEffects()); // restore old logos
  }

  /**
   * Unlike the three reset methods above, this one also returns to NORMAL mode and so cancels the
   * presenter's panel.
   */
  @Override public void resetGlobalEffects() {
    setGlobalEffects(timelineModel.getGlobalVideoEffects()); // restore old effects
    setEditMode(EditMode.NORMAL);
  }

  /**
   * Applies whatever is on the pane when a request is pending; without one it does nothing.
   */
  @Override public void applyPendingStickers() {
    if (stickersPending) {
      stickersPending = false;
      applyStickersToTimeline(stickerPane.getStickers());
    }
  }

  /**
   * Cancels queued UiThreadExecutor tasks with the position-publishing id before time editing
   * starts, so a late position update does not move the pane.
   */
  @Override public void onTextTimeEditingStarted() {
    stopPlayback();
    UiThreadExecutor.cancelAll("TOKEN_PUBLISH_PLAYER_POSITION");
    stickerPane.startTimeEditing();
  }

  @Override public void onTextTimeEditingFinished() {
    stopPlayback();
    UiThreadExecutor.cancelAll("TOKEN_PUBLISH_PLAYER_POSITION");
    stickerPane.finishTimeEditing();
  }

  @Override public void setTextTimeRange(TextTimeRange timeFormat) {
    stickerPane.setTextTimeRange(timeFormat);
  }

  @Override public void setTextTypeface(FontItem typeface) {
    stickerPane.setTextTypeface(typeface);
  }

  @Override public void setTextColor(int color) {
    stickerPane.setTextColor(color);
  }

  @Override public void setTextPosition(TextPosition position) {
    stickerPane.setPredefinedPosition(position);
  }

  @Override public void onPanelClosed() {
    setEditMode(EditMode.NORMAL);
  }

  @Override public void onPlayClick() {
    togglePlayback();
  }

  /**
   * This and the next two methods are reached only from the logo and animated-sticker presenter
   * listeners set in onAttach.
   */
  private void addAnimatedSticker(String stickerId) {
    stickerPane.addAnimatedSticker(stickerId);
  }

  private void addLogoSticker(String logo) {
    stickerPane.addLogo(logo);
  }

  private void addCustomSticker(String path) {
    stickerPane.addCustomLogo(path);
  }

  /**
   * Also turns the watermark off in the model, not only in the preview.
   */
  private void hideWatermarkViews() {
    watermarkView.setVisibility(View.GONE);
    watermarkCrossView.setVisibility(View.GONE);
    timelineModel.disableWatermark();
  }

  /**
   * One dialog is built and cached; both confirm and dismiss clear the field, so the next call
   * builds a new one, and a dialog already showing is not shown twice.
   */
  private void showResetDialog() {
    if (resetDialog == null) {
      resetDialog = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
          R.style.VideoEditorAppTheme_Dialog
      )).setPositiveButton(R.string.text_label_dialog_reset_positive,
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              resetDialog = null;
              presenter.resetProject();
            }
          }).setNegativeButton(R.string.text_label_dialog_reset_negative, null)
          .setMessage(R.string.text_content_dialog_reset_message)
          .setTitle(R.string.text_content_dialog_reset_title)
          .setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
              resetDialog = null;
            }
          }).create();
    }
    if (!resetDialog.isShowing()) {
      resetDialog.show();
    }
  }

  /**
   * Removes the empty-timeline panels; nothing shown here makes them visible again.
   */
  private void hideAddPanels() {
    mainPanel.setVisibility(View.GONE);
    hintPanel.setVisibility(View.GONE);
    emptyHintText.setVisibility(View.GONE);
    emptyGifView.setVisibility(View.GONE);
    splitAddButton.setVisibility(View.GONE);
  }

  /**
   * Maps the model's video size to one of four ratios and sets it on the player layout; any other
   * ratio keeps the dimension ratio copied from the current layout.
   */
  private void updateAspectRatio() {
    Pair<Integer, Integer> videoSize = timelineModel.getVideoSize();
    AspectRatio aspectRatio = AspectRatio.fromSize(videoSize.first, videoSize.second);

    aspectRatioHolder.setAspectRatio(aspectRatio);

    // The watermark sizer is updated before the layout change, so the layout pass that follows
    // already sizes the watermark for the new ratio.
    constraintSet.clone(rootLayout);
    switch (aspectRatio) {
      case RATIO_16x9:
        constraintSet.setDimensionRatio(R.id.player_layout, "16:9");
        break;
      case RATIO_9x16:
        constraintSet.setDimensionRatio(R.id.player_layout, "9:16");
        break;
      case RATIO_1x1:
        constraintSet.setDimensionRatio(R.id.player_layout, "1:1");
        break;
      case RATIO_4x5:
        constraintSet.setDimensionRatio(R.id.player_layout, "4:5");
        break;
    }
    constraintSet.applyTo(rootLayout);
    rootLayout.requestLayout();
  }

  /**
   * Converts each pane sticker into an effect: the centre becomes a fraction of the pane size and
   * the transform is rescaled from pane pixels to video pixels, with the list index passed along.
   */
  private void applyStickersToTimeline(List<BaseSticker> stickers) {
    List effects = new ArrayList<>();
    Pair<Integer, Integer> videoSize = timelineModel.getVideoSize();

    int count = stickers.size();
    for (int index = 0; index < count; ++index) {
      BaseSticker decor = stickers.get(index);
      PointF position = decor.getCenter();
      // Example: a centre of (270, 480) on a 540 by 960 pane becomes (0.5, 0.5).
      position.x = position.x / (float) stickerPane.getWidth();
      position.y = position.y / (float) stickerPane.getHeight();
      Matrix transformation = decor.getTransform();
      // Example: a 1080 by 1920 video on a 540 by 960 pane adds a scale of 2 on both axes after
      // the sticker's own transform.
      transformation.postScale(((float) videoSize.first) / stickerPane.getWidth(),
        ((float) videoSize.second) / stickerPane.getHeight());
      if (decor instanceof views.stickerview.PackSticker) {
        views.stickerview.PackSticker sticker = (views.stickerview.PackSticker) decor;
        effects.add(Factory.createLinkedVideoEffect(new EffectSticker(sticker.getLinkId(),
          position, transformation, sticker.getPackId(),
          sticker.getStickerId(), index, getResources())));
      } else if (decor instanceof views.stickerview.TextSticker) {
        views.stickerview.TextSticker sticker = (views.stickerview.TextSticker) decor;
        // A global text sticker gets no link id and becomes a global effect; otherwise it is
        // linked to a clip.
        EffectText effectContent = new EffectText(sticker.isGlobal() ? null : sticker.getLinkId(),
            position, transformation, sticker.getText(),
            sticker.getFont(), sticker.getTextColor(), index, getResources());

        effects.add(sticker.isGlobal() ? Factory.createGlobalVideoEffect(effectContent) : Factory.createLinkedVideoEffect(effectContent));
      } else if (decor instanceof views.stickerview.LogoSticker) {
        views.stickerview.LogoSticker sticker = (views.stickerview.LogoSticker) decor;
        // Logos always become global effects with no link id.
        effects.add(Factory.createGlobalVideoEffect(new EffectPicture(null,
          position, transformation, sticker.getLogoPath(), index)));
      } else if (decor instanceof views.stickerview.AnimatedSticker) {
        views.stickerview.AnimatedSticker sticker = (views.stickerview.AnimatedSticker) decor;
        effects.add(Factory.createLinkedVideoEffect(EffectAnimatedSticker.create(decor.getLinkId(),
          position, transformation,
          sticker.getAnimationId(), index)));
      } else {
        // Any sticker type not handled above stops the whole apply, so none of the effects reach
        // the presenter.
        throw new IllegalArgumentException("Sticker type is not valid");
      }
    }
    // The presenter receives every effect in one call, in the pane's order.
    presenter.applyStickerEffects(effects);
  }

  /**
   * Any animated sticker on the pane blocks apply while ConfigImovie is inactive; the flow
   * otherwise matches applyStickers.
   */
  private void confirmAnimatedStickerPurchase() {
    boolean stickersLocked = false;

    List<BaseSticker> stickers = stickerPane.getStickers();
    Iterator<BaseSticker> iterator = stickers.iterator();
    while (iterator.hasNext()) {
      BaseSticker sticker = iterator.next();
      if (sticker instanceof views.stickerview.AnimatedSticker) {
        if (!ConfigImovie.isActive()) {
          stickersLocked = true;
          break;
        }
      }
    }
    if (stickersLocked) {
      AlertDialog buyDialog =
          new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.VideoEditorAppTheme_Dialog))
              .create();
      buyDialog.setButton(AlertDialog.BUTTON_POSITIVE,
          getResources().getString(R.string
              .text_store_label_alert_animatedsticker_nonfree_button_buy),
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
              PremiumSaleDialog fragment = new PremiumSaleDialog();
              showDialog("FRAGMENT_KEY_PREMIUM_SALE", fragment);
            }
          });
      buyDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
          getResources().getString(R.string
              .text_store_label_alert_animatedsticker_nonfree_button_cancel),
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
              resetAnimatedStickerEffects();
              editorView.closeAnimatedStickersPanel();
            }
          });
      buyDialog.setMessage(
          getResources().getString(R.string.text_store_content_alert_animatedsticker_nonfree));
      buyDialog.show();
    } else {
      editorView.closeAnimatedStickersPanel();
      if (stickersPending) {
        stickersPending = false;
        applyStickersToTimeline(stickers);
      }
    }
  }

  /**
   * Same flow for logos: any logo sticker blocks apply while ConfigImovie is inactive, and
   * cancelling reloads the model's effects and closes the logo panel.
   */
  private void confirmLogoPurchase() {
    boolean stickersLocked = false;

    List<BaseSticker> stickers = stickerPane.getStickers();
    Iterator<BaseSticker> iterator = stickers.iterator();
    while (iterator.hasNext()) {
      BaseSticker sticker = iterator.next();
          if (sticker instanceof views.stickerview.LogoSticker) {
        if (!ConfigImovie.isActive()) {
          stickersLocked = true;
          break;
        }
      }
    }
    if (stickersLocked) {
      AlertDialog buyDialog =
          new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.VideoEditorAppTheme_Dialog))
              .create();
      buyDialog.setButton(AlertDialog.BUTTON_POSITIVE,
          getResources().getString(R.string.text_store_label_alert_logo_nonfree_button_buy),
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
              PremiumSaleDialog fragment = new PremiumSaleDialog();
              showDialog("FRAGMENT_KEY_PREMIUM_SALE", fragment);
            }
          });
      buyDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
          getResources().getString(R.string.text_store_label_alert_logo_nonfree_button_cancel),
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
              resetLogoEffects();
              editorView.closeLogosPanel();
            }
          });
      buyDialog.setMessage(
          getResources().getString(R.string.text_store_content_alert_logo_nonfree));
      buyDialog.show();
    } else {
      editorView.closeLogosPanel();
      if (stickersPending) {
        stickersPending = false;
        applyStickersToTimeline(stickers);
      }
    }
  }

  /**
   * Returning to NORMAL also cancels the presenter's panel; applyEditMode alone changes only this
   * fragment's UI.
   */
  private void setEditMode(EditMode newEditMode) {
    editMode = newEditMode;
    if (editMode == EditMode.NORMAL) {
      presenter.cancelPanel();
    }
    applyEditMode(editMode);
  }

  /**
   * Each non-normal mode disables the toolbar; the sticker modes pass the model's splits to the
   * pane, while MOVE leaves the pane mode unchanged and only shows the overlay.
   */
  private void applyEditMode(EditMode mode) {
    switch (mode) {
      case STICKERS:
      case ANIMATED_STICKERS:
      case LOGOS:
        applyToolbarState(false);
        stickerPane.setMode(2, timelineModel.getSplits());
        break;
      case TEXT:
        applyToolbarState(false);
        stickerPane.setMode(3, timelineModel.getSplits());
        break;
      case MOVE:
        applyToolbarState(false);
        moveOverlay.setVisibility(View.VISIBLE);
        break;
      case AUDIO:
        applyToolbarState(false);
        stickerPane.setMode(1, null);
        break;
      case NORMAL:
        applyToolbarState(true);
        stickerPane.setMode(4, null);
        moveOverlay.setVisibility(View.INVISIBLE);
        break;
    }
  }

  /**
   * Draws the sizer's watermark drawable stretched over a new bitmap of the requested size;
   * Bitmap.createBitmap throws IllegalArgumentException when either size is 0.
   */
  private Bitmap renderPlaceholder(int width, int height) {
    VectorDrawableCompat watermark = VectorDrawableCompat.create(getResources(), aspectRatioHolder.watermarkResId, getActivity().getTheme());
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    watermark.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    watermark.draw(canvas);
    return bitmap;
  }

  /**
   * Undoes onPlaybackStarting: swipe allowed, playback mode off, screen no longer kept on.
   */
  private void restoreEditingMode() {
    editorView.setAllowSwipe(true);
    editorView.setPlaybackMode(false);
    setKeepScreenOn(false);
  }

  /**
   * Opens streams 0 only when the player's resources exist and the model is ready, then seeks to
   * the stored position; it runs from both the resource callback and setLoading, whichever comes
   * last.
   */
  private void startPlayerIfReady() {
    if (playerReady && timelineModel.isReady()) {
      // An empty timeline leaves the player closed, so playing stays false and playback controls
      // do nothing.
      if (timelineModel.getDuration() == 0) {
        return;
      }
      playerView.open(timelineModel.getStreamVideo(0),
          timelineModel.getStreamAudio(0));
      playing = true;
      playerView.setPosition(position);
    }
  }

  /**
   * Asks ImageViewportHelper where a video of the model's size sits inside the container's current
   * width and height.
   */
  private Rect computePreviewRect() {
    int width = previewContainer.getWidth();
    int height = previewContainer.getHeight();
    Pair<Integer, Integer> videoSize = timelineModel.getVideoSize();
    return ImageViewportHelper.ComputeImageRect(ViewResizeMode.FIT_TO_SCREEN,
        AspectRatioMode.RATIO_AUTO, new Rect(0, 0, videoSize.first, videoSize.second), width,
        height);
  }

  /**
   * Places the overlay and watermark over the area the video occupies; this runs on every real
   * change of the container bounds.
   */
  private void updatePreviewLayout() {
    Rect viewport = computePreviewRect();
    Pair<Integer, Integer> videoSize = timelineModel.getVideoSize();

    // Example: a viewport 540 high over a 1080-high video gives a scale of 0.5.
    previewScale = ((float) viewport.height()) / videoSize.second;

    placeOverlay(viewport);
    updateWatermark();

    // Only a layout caused by a video size change asks the sticker pane to re-send effects on its
    // next layout.
    if (layoutPending) {
      layoutPending = false;
      refreshEffects = true;
    }
  }

  /**
   * The overlay is sized and positioned exactly over the video rectangle, so stickers drawn on it
   * line up with the video.
   */
  private void placeOverlay(Rect targetRect) {
    overlayView.setVisibility(View.VISIBLE);
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(targetRect.width(), targetRect.height());
    overlayView.setLayoutParams(params);
    overlayView.setX(targetRect.left);
    overlayView.setY(targetRect.top);
  }

  /**
   * Sizes the preview watermark from the sizer's video-pixel size and also passes a full-size copy
   * to the model at the bottom-right corner.
   */
  private void updateWatermark() {
    if (watermarkView == null || !isWatermarkAllowed()) {
      return;
    }

    // With previewScale 0.5, a 300 by 100 watermark becomes 150 by 50 in the preview.
    int width = scaleToPreview(aspectRatioHolder.getWidth());
    int height = scaleToPreview(aspectRatioHolder.getHeight());
    // The 25-pixel video margin is scaled too; at 0.5 it becomes 12, since the cast drops the
    // fraction.
    int margin = scaleToPreview(25);

    ViewGroup.MarginLayoutParams layoutParams =
        (ViewGroup.MarginLayoutParams) watermarkView.getLayoutParams();

    layoutParams.width = width;
    layoutParams.height = height;
    layoutParams.setMargins(0, 0, margin, margin);
    watermarkView.setImageBitmap(renderPlaceholder(width, height));
    watermarkView.setLayoutParams(layoutParams);

    Pair<Integer, Integer> videoSize = timelineModel.getVideoSize();
    // Example: in a 1920 by 1080 video a 300 by 100 watermark is placed at (1920 - 25 - 300, 1080
    // - 25 - 100) = (1595, 955).
    timelineModel.enableWatermark(
        renderPlaceholder(aspectRatioHolder.getWidth(), aspectRatioHolder.getHeight()),
        new Point(videoSize.first - 25 - aspectRatioHolder.getWidth(),
            videoSize.second - 25 - aspectRatioHolder.getHeight()));
  }

  /**
   * The watermark is shown only while ConfigImovie.isActive() is false.
   */
  private boolean isWatermarkAllowed() {
    return !ConfigImovie.isActive();
  }

  /**
   * The cast truncates toward zero, so small values at small scales can become 0.
   */
  private int scaleToPreview(float value) {
    return (int) (value * previewScale);
  }

  /**
   * Uses the window flag so the screen stays on while playback is running.
   */
  private void setKeepScreenOn(boolean keepScreenOn) {
    if (keepScreenOn) {
      getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  /**
   * Assumes the host is an AppCompatActivity with a support action bar; every toolbar method goes
   * through this.
   */
  private ActionBar getToolbar() {
    return ((AppCompatActivity) getActivity()).getSupportActionBar();
  }

  /**
   * toolbarEnabled enables or disables the whole toolbar. Save stays disabled while the
   * timeline is not ready, whatever toolbarEnabled is. The animated help icon is shown until the
   * tutorial has been marked as shown.
   */
  private void applyToolbarState(boolean toolbarEnabled) {
    this.toolbarEnabled = toolbarEnabled;

    ViewGroup toolbar = (ViewGroup) getToolbar().getCustomView();
    ViewUtils.setEnabledRecursively(toolbar, this.toolbarEnabled, false);

    if (!getTimeline().isReady()) {
      toolbar.findViewById(R.id.menu_save).setEnabled(false);
    }

    ImageView helpButton = (ImageView) toolbar.findViewById(R.id.menu_help);
    boolean showBlinking = !PreferenceUtils.getBoolean(getContext(), "is_workspace_tutorial_shown",
        false);
    // When enabled, the help button shows an animated image loaded with Glide until the tutorial
    // flag is set; when disabled, it shows a static image.
    if (this.toolbarEnabled) {
      if (showBlinking) {
        Glide.with(this)
            .load(R.drawable.tutorial_animated)
            .apply(new RequestOptions()
                .transforms(new n()))
            .into(helpButton);
      } else {
        helpButton.setImageResource(R.drawable.button_menu_help);
      }
    } else {
      if (showBlinking) {
        helpButton.setImageResource(R.drawable.ic_tutorial_disabled);
      } else {
        helpButton.setImageResource(R.drawable.button_menu_help);
      }
    }

    // The colour follows timelineEmpty, so the toolbar changes colour the next time this runs
    // after the first files are added.
    if (timelineEmpty) {
      setToolbarColor(R.color.blackA150);
    } else {
      setToolbarColor(R.color.colorPrimaryDark);
    }
  }

  /**
   * Replaces the action bar background with a plain colour drawable from the resource.
   */
  private void setToolbarColor(int colorResId) {
    getToolbar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), colorResId)));
  }

  /**
   * Closing the tutorial stores the shown flag and re-applies the toolbar state, which swaps the
   * animated help icon for the static one.
   */
  private void showTutorial() {
    TutorialDialog tutorial = TutorialDialog.newInstance();
    tutorial.setListener(new TutorialDialog.Listener() {
      @Override public void onClosed() {
        PreferenceUtils.putBoolean(getContext(), "is_workspace_tutorial_shown", true);
        applyToolbarState(toolbarEnabled);
      }
    });
    showDialog("FRAGMENT_KEY_TUTORIAL", tutorial);
    Analytics.report(new Analytics.TutorialShownEvent());
  }

  /**
   * Inflates a new custom toolbar view each time, so listeners are attached again on every call
   * from setupEditor and onResume.
   */
  private void setupToolbarActions() {
    ActionBar toolbar = getToolbar();
    toolbar.setDisplayShowCustomEnabled(true);
    toolbar.setCustomView(R.layout.editor_toolbar);
    View view = toolbar.getCustomView();

    view.findViewById(R.id.menu_restart).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        stopPlayback();
        showResetDialog();
      }
    });
    // Help and save are ignored while the reset dialog exists; help also stops playback before the
    // tutorial opens.
    view.findViewById(R.id.menu_help).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (resetDialog != null) {
          return;
        }
        stopPlayback();
        showTutorial();
      }
    });
    // Saving is left to the host activity through IEditorHost.onSaveClick.
    view.findViewById(R.id.menu_save).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (resetDialog != null) {
              return;
            }
            ((IEditorHost) getActivity()).onSaveClick();
          }
        }
    );
  }
}
