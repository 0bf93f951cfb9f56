package modules.logo.contract;

import java.util.List;

/** The business flavour's logos: not created in this flavour. */
public interface ILogoModel {
  interface Listener {
  }

  void setListener(Listener listener);

  void addLogos(List<String> paths);

  void reload();
}
