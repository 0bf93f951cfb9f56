/*
 * A concrete store-list screen that supplies the layout and sets the packList field held by its
 * StickerStoreFragment base class.
 */
package views.stickers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.resources.WindowIds;

/** Inflates the store list, binds packList and sets the list up. */
public final class StickerStoreScreen extends StickerStoreFragment {
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(WindowIds.layout.fragment_sticker_store, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Bound after the base class's onViewCreated and before setupList, so setupList runs with
    // packList set.
    packList = view.findViewById(WindowIds.id.pack_list);
    setupList();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Released so the fragment holds no view once its view is destroyed.
    packList = null;
  }
}
