/*
 * Hosts one screen at a time in sticker_container: the store list, or a pack chosen from it, with
 * Back returning to a new store list. A sticker pick reaches the delegate as addSticker. Cancel
 * resets global effects and closes the panel; Apply asks for the stickers to be applied and then
 * applies them. While attached to a window, the sheet listens to BillingService and passes each
 * purchase to whichever screen is shown. setDelegate must be called before any button press or
 * pick, because every handler calls the delegate directly.
 */
package views.stickers;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.billing.BillingService;

import views.TimelineWindowDelegate;

/**
 * The sticker panel: the store list or a pack over Back and Apply. While attached it hands
 * purchases on to the screen shown.
 */
public class StickersSheet extends LinearLayout implements StickerStoreFragment.OnPackSelectedListener,
    StickerPackFragment.StickerPackListener, BillingService.Listener {
  private TimelineWindowDelegate delegate;
  private Fragment shown;

  public StickersSheet(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    inflate(context, R.layout.sheet_stickers, this);
    findViewById(R.id.sticker_cancel).setOnClickListener(v -> {
      delegate.resetGlobalEffects();
      close();
    });
    findViewById(R.id.sticker_apply).setOnClickListener(v -> {
      delegate.requestStickersApply();
      delegate.applyStickers();
    });
  }

  public void setDelegate(TimelineWindowDelegate delegate) {
    this.delegate = delegate;
  }

  public void open() {
    setVisibility(VISIBLE);
    showStickerSelection();
  }

  public void close() {
    setVisibility(GONE);
    show(null);
  }

  /** Shows the store list. */
  public void showStickerSelection() {
    StickerStoreScreen store = new StickerStoreScreen();
    store.setListener(this);
    show(store);
  }

  @Override public void onPackSelected(String packId) {
    StickerPackScreen pack = new StickerPackScreen();
    Bundle arguments = new Bundle();
    // The chosen pack id goes into the pack screen's arguments under this key.
    arguments.putString("ARGUMENT_STICKER_PACK_ID", packId);
    pack.setArguments(arguments);
    pack.setListener(this);
    show(pack);
  }

  @Override public void onStickerSelected(Sticker sticker, String stickerPackId) {
    delegate.addSticker(sticker, stickerPackId);
  }

  @Override public void onBackRequested() {
    showStickerSelection();
  }

  @Override public void onPurchased(String sku) {
    // A pack screen gets the sku, a store screen is told premium changed, and with anything else
    // shown the purchase is ignored.
    if (shown instanceof StickerPackFragment) {
      ((StickerPackFragment) shown).onPackBought(sku);
    } else if (shown instanceof StickerStoreFragment) {
      ((StickerStoreFragment) shown).onPremiumChanged();
    }
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    BillingService.addListener(this);
  }

  @Override protected void onDetachedFromWindow() {
    BillingService.removeListener(this);
    super.onDetachedFromWindow();
  }

  /** Puts the screen in the container, or takes the shown one out for null. */
  private void show(Fragment screen) {
    // Closing when nothing is shown does nothing, so remove is never given null.
    if (screen == null && shown == null) return;
    // The context must be an Activity, whose fragment manager hosts the screens.
    FragmentManager manager = ((Activity) getContext()).getFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();
    if (screen == null) {
      transaction.remove(shown);
    } else {
      transaction.replace(R.id.sticker_container, screen);
    }
    // The commit is allowed to lose state and is executed at once, so the swap happens now and
    // shown matches the container even after state was saved.
    transaction.commitAllowingStateLoss();
    manager.executePendingTransactions();
    shown = screen;
  }
}
