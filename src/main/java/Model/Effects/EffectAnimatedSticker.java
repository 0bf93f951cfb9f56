/*
 * A clip-linked or global decor that plays an animation, chosen by animationId. Its constructor is
 * package-private, so outside code builds it with create.
 */
package Model.Effects;

import android.graphics.Matrix;
import android.graphics.PointF;

public class EffectAnimatedSticker extends EffectContent {
  public final String animationId;

  EffectAnimatedSticker(String linkId, PointF position, Matrix transformation, String animationId, int index) {
    super(linkId, position, transformation, index);
    this.animationId = animationId;
  }

  public static EffectAnimatedSticker create(String linkId, PointF position, Matrix transformation,
      String animationId, int index) {
    return new EffectAnimatedSticker(linkId, position, transformation, animationId, index);
  }

  /**
   * Used by EffectContent.toString as the label.
   */
  @Override String name() {
    return "animated " + animationId;
  }
}
