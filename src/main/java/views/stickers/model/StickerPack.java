/*
 * Holds a pack's id, name, logo and premium flag, and a sticker list built from count alone, so
 * every pack follows the same asset layout.
 */
package views.stickers.model;

import views.stickers.Sticker;

/** A pack of count stickers named 1..count, their pictures in assets/stickers/<id>/. */
public class StickerPack {
  private final String id;
  private final String name;
  private final int logoResId;
  private final boolean premium;
  private final Sticker[] stickers;

  public StickerPack(String id, String name, int logoResId, boolean premium, int count) {
    this.id = id;
    this.name = name;
    this.logoResId = logoResId;
    this.premium = premium;
    stickers = new Sticker[count];
    for (int i = 0; i < count; i++) {
      // For id gems and count 2 this makes stickers/gems/1.png named 1 and stickers/gems/2.png
      // named 2; a count of 0 gives an empty pack.
      stickers[i] = new Sticker("stickers/" + id + "/" + (i + 1) + ".png", String.valueOf(i + 1));
    }
  }

  public String getId() { return id; }

  public String getName() { return name; }

  public int getLogoResId() { return logoResId; }

  /**
   * Returns the internal array itself.
   */
  public Sticker[] getStickers() { return stickers; }

  public boolean isPremium() { return premium; }
}
