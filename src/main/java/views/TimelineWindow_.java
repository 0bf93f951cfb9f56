package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritetia.mobile.resources.WindowIds;
import com.pritetia.mobile.segmentedseekbar.SegmentedSeekBar;

import modules.animatedstickers.view.AnimatedStickersSheet;
import modules.audiotuning.view.AudioSheet;
import modules.logo.LogoSheet;
import views.stickers.StickersSheet;
import views.text.TextSheet;
import views.timeline.TimelineView;

/**
 * Every view field is bound from the timeline_window layout inflated into this view, and its click
 * and seek handlers are wired.
 */
public final class TimelineWindow_ extends TimelineWindowBase implements org.a.a.b.a_2, org.a.a.b.b_2 {
	private boolean inflated = false;

	private final org.a.a.b.c_2 lifecycleHelper = new org.a.a.b.c_2();

	public TimelineWindow_(Context context) {
		super(context);
		init();
	}

	public TimelineWindow_(Context context, AttributeSet attrs) {
		super(context, attrs);
		// All three constructors share init(), so the lifecycle registration happens whichever
		// constructor the inflater uses.
		init();
	}

	public TimelineWindow_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void onFinishInflate() {
		// The flag makes the layout inflate only once even if onFinishInflate is called again.
		// Without it the children would be added twice.
		if (!inflated) {
			inflated = true;
			// The layout is attached to this view, so findViewById in a(int) can locate its
			// children.
			inflate(getContext(), WindowIds.layout.timeline_window, this);
			// Views are bound before super.onFinishInflate(), so fields are set by the time the
			// base class finishes.
			lifecycleHelper.a((org.a.a.b.a_2)this);
		}
		super.onFinishInflate();
	}

	private void init() {
		// The value returned here is passed back in the last line, so the previous helper is
		// restored after registration.
		final org.a.a.b.c_2 previousLifecycleHelper = org.a.a.b.c_2.a(lifecycleHelper);
		org.a.a.b.c_2.a((org.a.a.b.b_2)this);
		org.a.a.b.c_2.a(previousLifecycleHelper);
	}

	@Override
	public <T extends View> T a(int id) {
		return findViewById(id);
	}

	@Override
	public void a(org.a.a.b.a_2 source) {
		// Any id absent from the inflated layout gives null. Each listener below is set only when
		// its view was found, so a layout may leave buttons out.
		splitAddButton = (SmartSplitAddButton) source.a(WindowIds.id.button_split_add);
		timeline = (TimelineView) source.a(WindowIds.id.timeline);
		seekBar = (SegmentedSeekBar) source.a(WindowIds.id.seekbar);
		durationText = (TextView) source.a(WindowIds.id.text_duration);
		elapsedText = (TextView) source.a(WindowIds.id.text_elapsed);
		ruler = (RulerView) source.a(WindowIds.id.ruler);
		rotateButton = (Button) source.a(WindowIds.id.button_rotate);
		volumeButton = (Button) source.a(WindowIds.id.button_volume);
		copyButton = (Button) source.a(WindowIds.id.button_copy);
		textButton = (Button) source.a(WindowIds.id.button_text);
		stickerButton = (StateButton) source.a(WindowIds.id.button_sticker);
		moveButton = (Button) source.a(WindowIds.id.button_move);
		settingsButton = (Button) source.a(WindowIds.id.button_settings);
		deleteButton = (Button) source.a(WindowIds.id.button_delete);
		transitionsButton = (StateButton) source.a(WindowIds.id.button_transitions);
		speedButton = (StateButton) source.a(WindowIds.id.button_speed);
		durationButton = (StateButton) source.a(WindowIds.id.button_duration);
		colorAdjustmentButton = (StateButton) source.a(WindowIds.id.button_color_adjustment);
		logoButton = (StateButton) source.a(WindowIds.id.button_logo);
		animatedStickerButton = (StateButton) source.a(WindowIds.id.button_animated_sticker);
		cropButton = (StateButton) source.a(WindowIds.id.button_crop);
		aspectRatioButton = (Button) source.a(WindowIds.id.button_aspect_ratio);
		undoButton = (Button) source.a(WindowIds.id.button_undo);
		playButton = (Button) source.a(WindowIds.id.button_play);
		instrumentView = (ViewGroup) source.a(WindowIds.id.instrument_view);
		stickersSheet = (StickersSheet) source.a(WindowIds.id.stickers);
		textSheet = (TextSheet) source.a(WindowIds.id.text_sheet);
		logoSheet = (LogoSheet) source.a(WindowIds.id.logo_sheet);
		animatedStickersSheet = (AnimatedStickersSheet) source.a(WindowIds.id.animated_stickers);
		audioSheet = (AudioSheet) source.a(WindowIds.id.audio_sheet);
		if (splitAddButton != null) {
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
			// All three seek callbacks are forwarded unchanged, including the fromUser flag, so
			// the base class can tell user drags from programmatic progress updates.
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
		// Called last, after every field is assigned and every listener attached.
		setupViews();
	}
}
