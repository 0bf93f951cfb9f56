/*
 * Declares a logo presenter that attaches to and detaches from a LogoSheet, takes back presses,
 * and reports logo choices, apply and add requests to a listener.
 */
package modules.logo.contract;

import modules.logo.LogoSheet;

public interface ILogoPresenter {
  interface Listener {
    void onLogoSelected(String logo);

    void onCustomLogoSelected(String logo);

    void onApply();

    void onAddLogoRequested();
  }

  void setListener(Listener listener);

  void attachView(LogoSheet view);

  void detachView();

  boolean handleBack();
}
