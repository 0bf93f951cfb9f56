/*
 * Static registry of the built-in sticker packs, filled once when the class loads and looked up by
 * pack id.
 */
package views.stickers;

import com.freeimovie.hdclips.movieediting.movie.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import views.stickers.model.StickerPack;

/** The sticker packs the app ships, in store order. */
public final class StickerPackRepository {
  /**
   * Insertion order is kept, so the ids come out as shapes, then gems.
   */
  private static final Map<String, StickerPack> PACKS = new LinkedHashMap<>();

  static {
    // Shapes is free with 3 stickers; gems is premium with 2.
    for (StickerPack pack : new StickerPack[] {
        new StickerPack("shapes", "Shapes", R.drawable.sticker_pack_shapes, false, 3),
        new StickerPack("gems", "Gems", R.drawable.sticker_pack_gems, true, 2)}) {
      PACKS.put(pack.getId(), pack);
    }
  }

  public static List<String> getStickerPackIds() {
    // A copy, so callers cannot change the registry through it.
    return new ArrayList<>(PACKS.keySet());
  }

  public static StickerPack getStickerPack(String id) {
    // Null for an unknown id; getPack gives the same result.
    return PACKS.get(id);
  }

  public static StickerPack getPack(String id) {
    return getStickerPack(id);
  }
}
