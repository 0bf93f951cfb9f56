/*
 * Ignores its model, listener and view; handleBack returns false, so Back is never consumed here
 * and goes on to the caller.
 */
package modules.logo;

import modules.logo.contract.ILogoModel;
import modules.logo.contract.ILogoPresenter;

public class LogoPresenter implements ILogoPresenter {
  public LogoPresenter(ILogoModel model) {}

  @Override public void setListener(Listener listener) {}

  @Override public void attachView(LogoSheet view) {}

  @Override public void detachView() {}

  @Override public boolean handleBack() { return false; }
}
