/*
 * Shows one sticker pack as a grid, with a premium banner and buy button when the pack is premium
 * and ConfigImovie.isActive() is false. setupStickers reads the pack id from the arguments, loads
 * the pack from StickerPackRepository, configures the RecyclerView and sends sticker taps to the
 * StickerPackListener with the pack id. Every method that touches the view fields must run only
 * while they are bound. showPremiumSale adds the purchase dialog fragment under a fixed tag unless
 * one is already present.
 */
package views.stickers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ConfigImovie;
import com.pritetia.mobile.resources.WindowIds;
import com.pritetia.mobile.app.inapp.InAppDialogBinder;
import views.decoration.GridSpacingItemDecoration;
import views.stickers.model.StickerPack;

public class StickerPackFragment extends Fragment {

    /**
     * Callbacks to the hosting screen; listener may stay null, and every call site checks for
     * that.
     */
    interface StickerPackListener {
        void onStickerSelected(Sticker sticker, String stickerPackId);

        void onBackRequested();
    }

    private static final String TAG = "c";

    /**
     * These are null until StickerPackScreen binds them and are nulled again in its onDestroyView. Only
     * scrollToTop checks for null.
     */
    RecyclerView stickerList;
    View premiumBanner;
    Button buyButton;
    TextView titleView;
    View loader;

    private StickerPackListener listener;
    private StickerPack stickerPack;

    public void setListener(StickerPackListener listener) {
        this.listener = listener;
    }

    public void scrollToTop() {
        if (stickerList != null) {
            stickerList.scrollToPosition(0);
        }
    }

    /**
     * Needs the views bound and an ARGUMENT_STICKER_PACK_ID string argument; without it the method
     * logs and returns with nothing set up.
     */
    protected void setupStickers() {
        Bundle arguments = getArguments();
        if ((arguments == null) || arguments.isEmpty()) {
            Log.e(TAG, "init: StickerPackFragment created without arguments, abort");
            return;
        }

        String stickerPackId = arguments.getString("ARGUMENT_STICKER_PACK_ID");
        if (stickerPackId == null) {
            Log.e(TAG, "init: StickerPackFragment created without sticker pack id, abort");
            return;
        }

        stickerPack = StickerPackRepository.getStickerPack(stickerPackId);

        if (stickerPack.isPremium() && !ConfigImovie.isActive()) {
            showPremiumLock();
        }

        // Column count and spacing come from resources, and the same span count goes to the
        // decoration so the spacing matches the grid.
        int spanCount = getResources().getInteger(WindowIds.integer.stickers_sheet_column_count);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount, LinearLayoutManager.VERTICAL, false);
        stickerList.setLayoutManager(layoutManager);
        int spacing = getResources().getDimensionPixelOffset(WindowIds.dimen.stickers_sheet_sticker_padding);
        stickerList.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing));

        // The lambda reads listener on each tap, so a listener set after setup is still used.
        StickerAdapter adapter = new StickerAdapter(stickerPack.getStickers(),
                sticker -> {
                    if (listener != null) {
                        listener.onStickerSelected(sticker, stickerPack.getId());
                    }
                });
        stickerList.setAdapter(adapter);

        titleView.setText(stickerPack.getName());
        titleView.setSelected(true);
    }

    void showPremiumSale() {
        // The tag lookup skips adding a second purchase dialog when one with this tag is already
        // present; StickerStoreFragment checks the same tag.
        if (requireFragmentManager().findFragmentByTag("FRAGMENT_KEY_PREMIUM_SALE") == null) {
            InAppDialogBinder dialogBinder = new InAppDialogBinder();

            FragmentTransaction transaction = requireFragmentManager().beginTransaction();
            transaction.add(dialogBinder, "FRAGMENT_KEY_PREMIUM_SALE");
            transaction.commit();
        }
    }

    public void onResumed() {
        //nothing to do
    }

    public void onPaused() {
        //nothing to do
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (stickerPack != null && stickerPack.isPremium()) {
        }
    }

    /**
     * Uses stickerPack, so it must follow a successful setupStickers. When premium becomes active
     * the banner goes away and the loader is hidden.
     */
    public void onPremiumStateChanged() {
        if (stickerPack.isPremium() && !ConfigImovie.isActive()) {
            showPremiumLock();
        } else {
            premiumBanner.setVisibility(View.GONE);
            loader.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the banner with a visible loader; onPremiumStateChanged, and onPackBought once
     * premium is active, hide it again.
     */
    public void showLoader() {
        premiumBanner.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only when premium is active; otherwise the banner and loader keep their current
     * visibility.
     */
    public void onPackBought(String packId) {
        if (ConfigImovie.isActive()) {
            premiumBanner.setVisibility(View.GONE);
            loader.setVisibility(View.INVISIBLE);
        }
    }

    void onBackClicked() {
        if (listener != null) {
            listener.onBackRequested();
        }
    }

    /**
     * The loader is set INVISIBLE rather than GONE, so it keeps its layout space while the banner
     * shows.
     */
    private void showPremiumLock() {
        buyButton.setText(WindowIds.string.text_label_button_stickerpack_buy_premimum);
        titleView.setText(stickerPack.getName());
        premiumBanner.setVisibility(View.VISIBLE);
        loader.setVisibility(View.INVISIBLE);
    }
}
