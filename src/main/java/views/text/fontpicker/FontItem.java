package views.text.fontpicker;

import android.graphics.Typeface;

/**
 * Pairs a display name with the Typeface used to draw text in that font.
 */
public class FontItem {
  public final String name;
  public final Typeface typeface;

  public FontItem(String name, Typeface typeface) {
    this.name = name;
    this.typeface = typeface;
  }
}
