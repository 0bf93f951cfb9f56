/*
 * Lists every sticker pack id from StickerPackRepository in a vertical RecyclerView, one row per
 * id. Each row shows a logo, a name, a sticker-count description and a buy button whose label
 * follows premium status and ConfigImovie.isActive(). packIds is read once and StoreAdapter
 * indexes into it, so its order defines row positions. Row taps select the pack through
 * OnPackSelectedListener, while buy taps open the purchase dialog fragment for a premium pack and
 * select a free one. setupList must run before onDestroyView or onPremiumChanged, since both use
 * adapter.
 */
package views.stickers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ConfigImovie;
import com.pritetia.mobile.resources.WindowIds;
import com.pritetia.mobile.app.inapp.InAppDialogBinder;
import views.stickers.model.StickerPack;

import java.util.List;

public class StickerStoreFragment extends Fragment {
    private static final String TAG = "f";

    interface OnPackSelectedListener {
        void onPackSelected(String packId);
    }

    RecyclerView packList;

    private OnPackSelectedListener listener;
    private StoreAdapter adapter;
    /**
     * Read once when the fragment object is built; row positions, clicks and onPackPurchased all
     * index into this same list.
     */
    private List<String> packIds = StickerPackRepository.getStickerPackIds();

    void setListener(OnPackSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * adapter stays null until this runs, and onDestroyView calls adapter.release.
     */
    void setupList() {
        // Needs packList bound before this call.
        packList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new StoreAdapter();
        packList.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.release();
    }

    /**
     * Rebinds every row so each button label picks up the new premium state; needs setupList to
     * have run.
     */
    void onPremiumChanged() {
        adapter.onPremiumChanged();
    }

    public void scrollToTop() {
        if (packList != null) {
            packList.scrollToPosition(0);
        }
    }

    class StoreAdapter extends RecyclerView.Adapter {
        /**
         * Resolved once per adapter and filled per row with the sticker count, so a pack of 12
         * stickers passes 12 to String.format.
         */
        private final String description = getResources().getString(WindowIds.string.text_sticker_store_pack_description);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((StoreViewHolder) holder, position);
        }

        /**
         * viewType is ignored because every row uses store_item; attachToRoot is false since
         * RecyclerView adds the row itself.
         */
        public StoreViewHolder createHolder(ViewGroup parent, int viewType) {
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(WindowIds.layout.store_item, parent, false);
            return new StoreViewHolder(itemView);
        }

        /**
         * Each branch sets text, selected and clickable, because a recycled holder keeps the state
         * of the row it showed before. Premium with ConfigImovie active shows the bought label,
         * selected and not clickable. Premium without it shows the buy label, and a free pack
         * shows the free label; both of those stay clickable.
         */
        public void bindHolder(StoreViewHolder holder, int position) {
            String packId = packIds.get(position);
            StickerPack pack = StickerPackRepository.getStickerPack(packId);
            int drawableId = pack.getLogoResId();
            boolean isPremium = pack.isPremium();

            holder.logoView.setImageDrawable(getResources().getDrawable(drawableId));
            holder.titleView.setText(pack.getName());
            holder.descriptionView.setText(String.format(description, pack.getStickers().length));
            if (isPremium) {
                if (ConfigImovie.isActive()) {
                    holder.buyButton.setText(getResources().getString(WindowIds.string.text_label_button_stickerpack_bought));
                    holder.buyButton.setSelected(true);
                    holder.buyButton.setClickable(false);
                } else {
                    holder.buyButton.setText(getResources().getString(WindowIds.string.text_label_button_stickerpack_buy_premimum));
                    holder.buyButton.setSelected(false);
                    holder.buyButton.setClickable(true);
                }
            } else {
                holder.buyButton.setText(getResources().getString(WindowIds.string.text_label_button_stickerpack_free));
                holder.buyButton.setSelected(false);
                holder.buyButton.setClickable(true);
            }
        }

        @Override
        public int getItemCount() {
            return packIds.size();
        }

        class StoreViewHolder extends RecyclerView.ViewHolder {

            final ImageView logoView;
            final Button buyButton;
            final TextView titleView;
            final TextView descriptionView;

            StoreViewHolder(View itemView) {
                super(itemView);
                // Views are looked up once here so bindHolder only sets their content.
                logoView = itemView.findViewById(WindowIds.id.image_logo);
                buyButton = itemView.findViewById(WindowIds.id.button_buy);
                titleView = itemView.findViewById(WindowIds.id.text_title);
                descriptionView = itemView.findViewById(WindowIds.id.text_description);
                // The lambdas call getAdapterPosition() at tap time rather than capturing a
                // position, since one holder is rebound to many positions.
                itemView.setOnClickListener(v -> onPackClicked(getAdapterPosition()));
                buyButton.setOnClickListener(v -> onBuyClicked(getAdapterPosition()));
            }
        }

        void release() {

        }

        /**
         * getAdapterPosition gives -1 (RecyclerView.NO_POSITION) for a holder no longer bound to
         * data, and the check drops such taps instead of indexing packIds with -1.
         */
        private void onPackClicked(int position) {
            if (listener != null && position >= 0) {
                listener.onPackSelected(packIds.get(position));
            }
        }

        /**
         * Needs a listener even for premium packs, where it is not called; a premium pack opens
         * the purchase dialog, and a free one is selected just like a row tap.
         */
        private void onBuyClicked(int position) {
            if (listener != null && position >= 0) {
                String packId = packIds.get(position);
                boolean isPremium = StickerPackRepository.getStickerPack(packId).isPremium();
                if (isPremium) {
                    // Skips adding a dialog when one with this tag already exists;
                    // StickerPackFragment checks the same tag.
                    if (requireFragmentManager().findFragmentByTag("FRAGMENT_KEY_PREMIUM_SALE") == null) {
                        InAppDialogBinder dialogBinder = new InAppDialogBinder();
                        FragmentTransaction transaction = requireFragmentManager().beginTransaction();
                        transaction.add(dialogBinder, "FRAGMENT_KEY_PREMIUM_SALE");
                        transaction.commit();
                    }
                }
                else {
                    listener.onPackSelected(packId);
                }
            }
        }

        public void onPremiumChanged() {
            notifyDataSetChanged();
        }

        /**
         * Does the same full rebind as onPremiumChanged.
         */
        public void onPremiumRefreshed() {
            notifyDataSetChanged();
        }

        public void onPackPurchased(String packId) {
            // A pack found in packIds goes to notifyItemChanged with its index and is then selected
            // through the listener. An id that is absent (indexOf gives -1) goes to
            // notifyDataSetChanged instead.
            int purchasedPackIndex = packIds.indexOf(packId);
            if (purchasedPackIndex != -1) {
                notifyItemChanged(purchasedPackIndex);
                if (listener != null) {
                    listener.onPackSelected(packId);
                }
            } else {
                notifyDataSetChanged();
            }
        }

        public void onResumed() {
            //nothing to do
        }

        public void onPaused() {
            //nothing to do
        }
    }
}
