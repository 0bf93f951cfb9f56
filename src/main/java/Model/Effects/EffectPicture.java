/*
 * A decor that shows an image file, named by its path in toString.
 */
package Model.Effects;

import android.graphics.Matrix;
import android.graphics.PointF;

public class EffectPicture extends EffectContent {
  public final String path;

  public EffectPicture(String linkId, PointF position, Matrix transformation, String path, int index) {
    super(linkId, position, transformation, index);
    this.path = path;
  }

  @Override String name() {
    return "picture " + path;
  }
}
