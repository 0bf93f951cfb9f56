package Model.Effects;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.Locale;

/**
 * A decor on the video: the link id of its clip (null when global), its centre as fractions of the
 * frame, its scale/rotation in video pixels and its place in the stacking order.
 */
public abstract class EffectContent {
  public final String linkId;
  public final PointF position;
  public final Matrix transformation;
  public final int index;

  EffectContent(String linkId, PointF position, Matrix transformation, int index) {
    this.linkId = linkId;
    this.position = position;
    this.transformation = transformation;
    this.index = index;
  }

  abstract String name();

  @Override public String toString() {
    float[] v = new float[9];
    transformation.getValues(v);
    return String.format(Locale.US, "%s at %.2f,%.2f scale %.2f", name(), position.x, position.y,
        Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]));
  }
}
