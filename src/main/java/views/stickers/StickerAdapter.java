/*
 * Shows each sticker of the given array as a plain image view in a RecyclerView and passes taps to
 * the listener. Each picture is decoded from the app assets on every bind.
 */
package views.stickers;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;

/** The grid of a pack's stickers; a tap reports the sticker. */
public class StickerAdapter extends RecyclerView.Adapter {
  public interface Listener {
    void onStickerClicked(Sticker sticker);
  }

  private final Sticker[] stickers;
  private final Listener listener;

  public StickerAdapter(Sticker[] stickers, Listener listener) {
    this.stickers = stickers;
    this.listener = listener;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ImageView view = new ImageView(parent.getContext());
    view.setAdjustViewBounds(true);
    // ViewHolder is abstract, so an empty anonymous subclass wraps the image view.
    return new RecyclerView.ViewHolder(view) {};
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Sticker sticker = stickers[position];
    // If the asset cannot be read or decoded, the error is dropped and the view keeps the image it
    // already had.
    try (InputStream in = holder.itemView.getContext().getAssets().open(sticker.path)) {
      ((ImageView) holder.itemView).setImageDrawable(Drawable.createFromStream(in, sticker.name));
    } catch (Exception ignored) {
    }
    // The listener is set on every bind, so a recycled view reports the sticker it shows now.
    holder.itemView.setOnClickListener(v -> listener.onStickerClicked(sticker));
  }

  @Override public int getItemCount() {
    return stickers.length;
  }
}
