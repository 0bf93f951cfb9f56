/*
 * A decor taken from a sticker pack and named by pack and sticker id, as "pack/sticker" in
 * toString.
 */
package Model.Effects;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.PointF;

public class EffectSticker extends EffectContent {
  public final String packId;
  public final String stickerId;

  public EffectSticker(String linkId, PointF position, Matrix transformation, String packId,
      String stickerId, int index, Resources resources) {
    super(linkId, position, transformation, index);
    this.packId = packId;
    this.stickerId = stickerId;
  }

  @Override String name() {
    return "sticker " + packId + "/" + stickerId;
  }
}
