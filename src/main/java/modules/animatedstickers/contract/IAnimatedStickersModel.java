package modules.animatedstickers.contract;

/** The business flavour's animated stickers: not created in this flavour. */
public interface IAnimatedStickersModel {
  interface Listener {
  }

  void setListener(Listener listener);

  void release();
}
