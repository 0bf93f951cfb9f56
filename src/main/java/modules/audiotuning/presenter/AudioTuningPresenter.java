package modules.audiotuning.presenter;

import Interfaces.local.ITimelineModel;

import modules.audiotuning.contract.IAudioTuningView;

/**
 * Tunes the volume of one clip, or of all with apply-all. Nothing reaches the model before
 * apply, so cancel leaves it as it was. Either way the listener is told the tuning is over.
 */
public class AudioTuningPresenter {
    public interface Listener {
        void onAudioTuningClosed();
    }

    private final ITimelineModel model;
    private final int clipIndex;
    private Listener listener;
    private IAudioTuningView view;
    private int volume;
    private boolean applyAll;

    public AudioTuningPresenter(ITimelineModel model, int clipIndex, Listener listener) {
        this.model = model;
        this.clipIndex = clipIndex;
        this.listener = listener;
        volume = model.getClip(clipIndex).volume;
    }

    public void attachView(IAudioTuningView view) {
        this.view = view;
        view.show(volume, applyAll);
    }

    public void detachView() {
        view = null;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setApplyAll(boolean applyAll) {
        this.applyAll = applyAll;
    }

    public void apply() {
        final int value = volume;
        model.edit(clipIndex, applyAll, clip -> clip.volume = value);
        close();
    }

    public void cancel() {
        close();
    }

    public void release() {
        listener = null;
    }

    private void close() {
        if (listener != null) {
            listener.onAudioTuningClosed();
        }
    }
}
