/*
 * Inflates fragment_stickerpack and binds the parent fragment's view fields through the
 * AndroidAnnotations view-notifier API. onCreate registers this object with its own notifier, and
 * onViewCreated makes that notifier call onViewChanged. onViewChanged looks up each view, attaches
 * the buy and back click handlers, and then calls setupStickers. onDestroyView nulls the root and
 * every bound field, so nothing may use them after that.
 */
package views.stickers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.resources.WindowIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StickerPackScreen extends StickerPackFragment implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  private View rootView;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // previousViewInjector is taken before injectViews and super.onCreate, and is handed back
    // to replaceNotifier afterwards.
    final OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
    injectViews(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
  }

  @Override
  public <T extends View> T internalFindViewById(final int id) {
    // Gives null before inflation and after onDestroyView clears rootView, so every caller
    // must handle null.
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // Fragment's default onCreateView returns null, so the layout is normally inflated here;
    // attachToRoot is false because the fragment manager adds the view to the container itself.
    rootView = super.onCreateView(inflater, container, savedInstanceState);

    if (rootView == null) {
      rootView = inflater.inflate(WindowIds.layout.fragment_stickerpack, container, false);
    }

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    rootView = null;
    stickerList = null;
    premiumBanner = null;
    buyButton = null;
    titleView = null;
    loader = null;
  }

  private void injectViews(final Bundle savedInstanceState) {
    // Called from onCreate while viewInjector is the installed notifier, so this registers with
    // viewInjector.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(final View rootView, final Bundle savedInstanceState) {
    super.onViewCreated(rootView, savedInstanceState);
    // Fires onViewChanged only after super has run and rootView is set, so the lookups can find
    // the views.
    viewInjector.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(final HasViews binder) {
    // A missing id yields null; the buy and back handlers are guarded, but setupStickers uses
    // stickerList and titleView directly.
    stickerList = binder.internalFindViewById(WindowIds.id.recyclerView);
    premiumBanner = binder.internalFindViewById(WindowIds.id.container_header);
    buyButton = binder.internalFindViewById(WindowIds.id.button_buy);
    titleView = binder.internalFindViewById(WindowIds.id.text_title);
    loader = binder.internalFindViewById(WindowIds.id.loader);
    final View button_back = binder.internalFindViewById(WindowIds.id.button_back);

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

    // Runs last so every field it touches is already bound.
    setupStickers();
  }
}
