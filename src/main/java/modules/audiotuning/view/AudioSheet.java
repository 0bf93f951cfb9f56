/*
 * Inflates the shared timeline_panel layout, titles it and adds a seek bar to its content area,
 * then routes each control to the presenter: every progress change to setVolume, the checkbox to
 * setApplyAll, and the buttons to apply and cancel. show fills the controls from the presenter's
 * values.
 */
package modules.audiotuning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.freeimovie.hdclips.movieediting.movie.R;

import modules.audiotuning.contract.IAudioTuningView;
import modules.audiotuning.presenter.AudioTuningPresenter;

/** The volume panel: a bar from 0 to 200 percent, apply-all, Apply and Cancel. */
public class AudioSheet extends FrameLayout implements IAudioTuningView {
    private final SeekBar volumeBar;
    private final CheckBox applyAllBox;
    private AudioTuningPresenter presenter;

    public AudioSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.timeline_panel, this);
        ((TextView) findViewById(R.id.panel_title)).setText("Volume");
        volumeBar = new SeekBar(context);
        volumeBar.setMax(200);
        ((LinearLayout) findViewById(R.id.panel_content)).addView(volumeBar);
        applyAllBox = findViewById(R.id.panel_all);
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so show's setProgress also reaches setVolume;
                // setPresenter must come before the presenter's attachView, or this listener and
                // the checkbox listener dereference a null presenter.
                presenter.setVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        applyAllBox.setOnCheckedChangeListener((box, checked) -> presenter.setApplyAll(checked));
        findViewById(R.id.panel_apply).setOnClickListener(v -> presenter.apply());
        findViewById(R.id.panel_cancel).setOnClickListener(v -> presenter.cancel());
    }

    @Override
    public void setPresenter(AudioTuningPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show(int volume, boolean applyAll) {
        volumeBar.setProgress(volume);
        applyAllBox.setChecked(applyAll);
    }
}
