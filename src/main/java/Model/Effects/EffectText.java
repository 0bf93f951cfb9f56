/*
 * A decor that draws a text string with an optional font and an ARGB colour.
 */
package Model.Effects;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.PointF;

import views.text.fontpicker.FontItem;

public class EffectText extends EffectContent {
  public final String text;
  /** Null for the platform default. */
  public final FontItem font;
  public final int textColor;

  public EffectText(String linkId, PointF position, Matrix transformation, String text,
      FontItem font, int textColor, int index, Resources resources) {
    super(linkId, position, transformation, index);
    this.text = text;
    this.font = font;
    this.textColor = textColor;
  }

  @Override String name() {
    // The colour shows as unpadded hex; for example, 0xFFFF0000 gives "#ffff0000".
    return "text \"" + text + "\" " + (font == null ? "default" : font.name) + " #" + Integer.toHexString(textColor);
  }
}
