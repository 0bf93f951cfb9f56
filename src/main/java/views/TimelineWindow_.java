/*
 * Timeline editing view that inflates its own layout into itself and then binds its child views
 * and listeners. Every constructor ends in init, which registers the view with its own notifier.
 * On its first call only, onFinishInflate inflates timeline_window into this view and fires that
 * notifier, which calls onViewChanged. onViewChanged looks up each child by id, attaches click and
 * seek listeners that forward to handler methods the class inherits, and calls setupViews last.
 * The inflated flag keeps a repeated onFinishInflate from adding the layout a second time.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.pritetia.mobile.resources.WindowIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimelineWindow_ extends TimelineWindowBase implements HasViews, OnViewChangedListener {
	/**
	 * Set on the first onFinishInflate; later calls skip inflation and binding and only run the
	 * superclass method.
	 */
	private boolean inflated = false;

	/**
	 * Holds the listener registered in init and notifies it from onFinishInflate once the layout
	 * is in place.
	 */
	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

	public TimelineWindow_(Context context) {
		super(context);
		// All three constructors end in init, so registration happens however the view is
		// constructed.
		init();
	}

	public TimelineWindow_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TimelineWindow_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void onFinishInflate() {
		if (!inflated) {
			inflated = true;
			// The layout is attached to this view, so findViewById in internalFindViewById(int) can locate its
			// children.
			inflate(getContext(), WindowIds.layout.timeline_window, this);
			// Fired only after inflation, so each lookup in onViewChanged can find its child.
			viewInjector.notifyViewChanged(this);
		}
		// Reached on every invocation, including the ones that skip inflation.
		super.onFinishInflate();
	}

	/**
	 * Must run before onFinishInflate fires the notifier, otherwise onViewChanged would have no
	 * registration to be called through.
	 */
	private void init() {
		// The value returned here is passed back in the last line, so the previous notifier is
		// restored after registration.
		final OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
		// Lands on viewInjector because it is the current notifier at this point.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousViewInjector);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Searches this view's own subtree, which holds the inflated layout, so results are null
		// before onFinishInflate has run.
		return findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews source) {
		// Any id missing from the layout yields null, so each view that gets a listener is
		// null-checked first.
		splitAddButton = source.internalFindViewById(WindowIds.id.button_split_add);
		// timeline, ruler, the two texts, the instrument view and the sheets are only stored; no
		// listener is attached to them here.
		timeline = source.internalFindViewById(WindowIds.id.timeline);
		seekBar = source.internalFindViewById(WindowIds.id.seekbar);
		durationText = source.internalFindViewById(WindowIds.id.text_duration);
		elapsedText = source.internalFindViewById(WindowIds.id.text_elapsed);
		ruler = source.internalFindViewById(WindowIds.id.ruler);
		rotateButton = source.internalFindViewById(WindowIds.id.button_rotate);
		volumeButton = source.internalFindViewById(WindowIds.id.button_volume);
		copyButton = source.internalFindViewById(WindowIds.id.button_copy);
		textButton = source.internalFindViewById(WindowIds.id.button_text);
		stickerButton = source.internalFindViewById(WindowIds.id.button_sticker);
		moveButton = source.internalFindViewById(WindowIds.id.button_move);
		settingsButton = source.internalFindViewById(WindowIds.id.button_settings);
		deleteButton = source.internalFindViewById(WindowIds.id.button_delete);
		transitionsButton = source.internalFindViewById(WindowIds.id.button_transitions);
		speedButton = source.internalFindViewById(WindowIds.id.button_speed);
		durationButton = source.internalFindViewById(WindowIds.id.button_duration);
		colorAdjustmentButton = source.internalFindViewById(WindowIds.id.button_color_adjustment);
		logoButton = source.internalFindViewById(WindowIds.id.button_logo);
		animatedStickerButton = source.internalFindViewById(WindowIds.id.button_animated_sticker);
		cropButton = source.internalFindViewById(WindowIds.id.button_crop);
		aspectRatioButton = source.internalFindViewById(WindowIds.id.button_aspect_ratio);
		undoButton = source.internalFindViewById(WindowIds.id.button_undo);
		playButton = source.internalFindViewById(WindowIds.id.button_play);
		instrumentView = source.internalFindViewById(WindowIds.id.instrument_view);
		stickersSheet = source.internalFindViewById(WindowIds.id.stickers);
		textSheet = source.internalFindViewById(WindowIds.id.text_sheet);
		logoSheet = source.internalFindViewById(WindowIds.id.logo_sheet);
		animatedStickersSheet = source.internalFindViewById(WindowIds.id.animated_stickers);
		audioSheet = source.internalFindViewById(WindowIds.id.audio_sheet);
		if (splitAddButton != null) {
			// Each click listener ignores the clicked view and calls one inherited handler with no
			// arguments; the same pattern repeats for every button below.
			splitAddButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onSplitAddClick();
				}
			});
		}
		if (deleteButton != null) {
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onDeleteClick();
				}
			});
		}
		if (speedButton != null) {
			speedButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onSpeedClick();
				}
			});
		}
		if (durationButton != null) {
			durationButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onDurationClick();
				}
			});
		}
		if (playButton != null) {
			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onPlayClick();
				}
			});
		}
		if (rotateButton != null) {
			rotateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onRotateClick();
				}
			});
		}
		if (aspectRatioButton != null) {
			aspectRatioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onAspectRatioClick();
				}
			});
		}
		if (stickerButton != null) {
			stickerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onStickerClick();
				}
			});
		}
		if (textButton != null) {
			textButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onTextClick();
				}
			});
		}
		if (logoButton != null) {
			logoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onLogoClick();
				}
			});
		}
		if (moveButton != null) {
			moveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onMoveClick();
				}
			});
		}
		if (volumeButton != null) {
			volumeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onVolumeClick();
				}
			});
		}
		if (settingsButton != null) {
			settingsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onSettingsClick();
				}
			});
		}
		if (undoButton != null) {
			undoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onUndoClick();
				}
			});
		}
		if (transitionsButton != null) {
			transitionsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onTransitionsClick();
				}
			});
		}
		if (copyButton != null) {
			copyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onCopyClick();
				}
			});
		}
		if (colorAdjustmentButton != null) {
			colorAdjustmentButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onColorAdjustmentClick();
				}
			});
		}
		if (animatedStickerButton != null) {
			animatedStickerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onAnimatedStickerClick();
				}
			});
		}
		if (cropButton != null) {
			cropButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimelineWindow_.this.onCropClick();
				}
			});
		}
		if (seekBar != null) {
			// All three seek-bar callbacks are forwarded with their arguments unchanged, including
			// fromUser, which lets the handler tell user drags from programmatic progress changes.
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					TimelineWindow_.this.onSeekProgressChanged(seekBar, progress, fromUser);
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					TimelineWindow_.this.onSeekStartTracking(seekBar);
				}
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					TimelineWindow_.this.onSeekStopTracking(seekBar);
				}
			});
		}
		// Called after all fields are assigned and listeners attached, so setup code can rely on
		// them.
		setupViews();
	}
}
