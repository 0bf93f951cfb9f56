/*
 * Takes a context, folder and size but keeps nothing; adding logos, reloading and setting a
 * listener all do nothing.
 */
package modules.logo;

import android.content.Context;

import java.util.List;

import modules.logo.contract.ILogoModel;

public class LogoModel implements ILogoModel {
  public LogoModel(Context context, String folder, int size) {}

  @Override public void setListener(Listener listener) {}

  @Override public void addLogos(List<String> paths) {}

  @Override public void reload() {}
}
