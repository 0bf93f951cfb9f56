package views.stickerview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A decor on the pane: its centre, and its scale/rotation about the centre, in pane pixels. It is
 * drawn around the centre: by default its picture in a 96 px box.
 */
public abstract class BaseSticker {
  static final RectF BOX = new RectF(-48, -48, 48, 48);

  final PointF center = new PointF();
  final Matrix matrix = new Matrix();
  String linkId;
  Bitmap bitmap;

  public PointF getCenter() { return new PointF(center.x, center.y); }

  public Matrix getTransform() { return new Matrix(matrix); }

  /** The id of the clip the sticker was added on, or null. */
  public String getLinkId() { return linkId; }

  RectF bounds() { return BOX; }

  void draw(Canvas canvas, Paint paint) {
    if (bitmap != null) {
      canvas.drawBitmap(bitmap, null, BOX, paint);
    } else {
      canvas.drawRect(BOX, paint);
    }
  }
}
