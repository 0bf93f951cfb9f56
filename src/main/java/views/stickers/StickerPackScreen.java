package views.stickers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.resources.WindowIds;

/**
 * Looks up this fragment's views by id and wires the clicks before setupStickers runs.
 */
public final class StickerPackScreen extends StickerPackFragment implements org.a.a.b.a, org.a.a.b.b {

  private final org.a.a.b.c viewBinder = new org.a.a.b.c();

  private View rootView;

  @Override
  public void a(final Bundle savedInstanceState) {
    // prev is taken before registerBinder and super.a, and is handed back to org.a.a.b.c.a
    // afterwards.
    final org.a.a.b.c prev = org.a.a.b.c.a(viewBinder);
    registerBinder(savedInstanceState);
    super.a(savedInstanceState);
    org.a.a.b.c.a(prev);
  }

  @Override
  public <T extends View> T a(final int id) {
    // Gives null before inflation and after h clears rootView, so every caller must handle null.
    return rootView == null ? null : (T) rootView.findViewById(id);
  }

  @Override
  public View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // Inflates fragment_stickerpack only when the superclass returned no view.
    rootView = super.a(inflater, container, savedInstanceState);

    if (rootView == null) {
      rootView = inflater.inflate(WindowIds.layout.fragment_stickerpack, container, false);
    }

    return rootView;
  }

  @Override
  public void h() {
    super.h();

    // After this, scrollToTop's null check makes it do nothing. The other methods do not check.
    rootView = null;
    stickerList = null;
    premiumBanner = null;
    buyButton = null;
    titleView = null;
    loader = null;
  }

  private void registerBinder(final Bundle savedInstanceState) {
    org.a.a.b.c.a((org.a.a.b.b) this);
  }

  @Override
  public void a(final View rootView, final Bundle savedInstanceState) {
    super.a(rootView, savedInstanceState);
    viewBinder.a((org.a.a.b.a) this);
  }

  @Override
  public void a(final org.a.a.b.a binder) {
    // An id missing from the layout gives null. Only buyButton and button_back are checked.
    stickerList = binder.a(WindowIds.id.recyclerView);
    premiumBanner = binder.a(WindowIds.id.container_header);
    buyButton = binder.a(WindowIds.id.button_buy);
    titleView = binder.a(WindowIds.id.text_title);
    loader = binder.a(WindowIds.id.loader);
    final View button_back = binder.a(WindowIds.id.button_back);

    if (buyButton != null) {
      buyButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          showPremiumSale();
        }
      });
    }

    if (button_back != null) {
      button_back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackClicked();
        }
      });
    }

    // Runs last, after all fields are assigned, because setupStickers reads stickerList and
    // titleView.
    setupStickers();
  }
}
