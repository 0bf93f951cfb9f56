/*
 * A pane sticker that names its pack and its sticker in that pack, both fixed when it is created.
 */
package views.stickerview;

public class PackSticker extends BaseSticker {
  private final String packId;
  private final String stickerId;

  PackSticker(String packId, String stickerId) {
    this.packId = packId;
    this.stickerId = stickerId;
  }

  public String getPackId() { return packId; }

  public String getStickerId() { return stickerId; }
}
