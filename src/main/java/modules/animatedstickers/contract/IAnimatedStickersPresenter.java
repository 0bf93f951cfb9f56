/*
 * Connects an AnimatedStickersSheet to a listener told of the chosen sticker id and of apply.
 */
package modules.animatedstickers.contract;

import modules.animatedstickers.view.AnimatedStickersSheet;

public interface IAnimatedStickersPresenter {
  interface Listener {
    void onStickerSelected(String stickerId);

    void onApply();
  }

  void setListener(Listener listener);

  void attachView(AnimatedStickersSheet view);

  void detachView();
}
