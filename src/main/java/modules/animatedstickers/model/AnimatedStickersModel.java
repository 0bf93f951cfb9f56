/*
 * Takes resources, a folder and a listener but keeps none of them; each method returns at once.
 */
package modules.animatedstickers.model;

import android.content.res.Resources;

import modules.animatedstickers.contract.IAnimatedStickersModel;

public class AnimatedStickersModel implements IAnimatedStickersModel {
  public AnimatedStickersModel(Resources resources, String folder) {}

  @Override public void setListener(Listener listener) {}

  @Override public void release() {}
}
