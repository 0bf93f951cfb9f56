package modules.audiotuning.contract;

import modules.audiotuning.presenter.AudioTuningPresenter;

/** The audio panel: a volume in percent (100 = unchanged) for one clip or all. */
public interface IAudioTuningView {
    void setPresenter(AudioTuningPresenter presenter);

    void show(int volume, boolean applyAll);
}
