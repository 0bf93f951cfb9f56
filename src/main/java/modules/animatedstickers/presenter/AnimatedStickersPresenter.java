/*
 * Ignores its model, listener and view: attaching or detaching a sheet changes nothing, and the
 * listener is never called, so no sticker choice or apply is reported.
 */
package modules.animatedstickers.presenter;

import modules.animatedstickers.contract.IAnimatedStickersModel;
import modules.animatedstickers.contract.IAnimatedStickersPresenter;
import modules.animatedstickers.view.AnimatedStickersSheet;

public class AnimatedStickersPresenter implements IAnimatedStickersPresenter {
  public AnimatedStickersPresenter(IAnimatedStickersModel model) {}

  @Override public void setListener(Listener listener) {}

  @Override public void attachView(AnimatedStickersSheet view) {}

  @Override public void detachView() {}
}
