/*
 * Fills one static list in init: the platform default first, then one font per file under
 * assets/fonts. Any exception stops the loop, keeping the fonts added so far; getFonts returns
 * that same list, empty before init runs.
 */
package views.text.fontpicker;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/** The platform default and the fonts the app ships in assets/fonts. */
public final class FontsRepository {
  private static final List<FontItem> FONTS = new ArrayList<>();

  public static void init(Context context) {
    FONTS.clear();
    FONTS.add(new FontItem("Default", Typeface.DEFAULT));
    try {
      for (String file : context.getAssets().list("fonts")) {
        // The regex removes everything from the first dot, so "Serif.Bold.ttf" is named "Serif".
        FONTS.add(new FontItem(file.replaceFirst("\\..*", ""),
            Typeface.createFromAsset(context.getAssets(), "fonts/" + file)));
      }
    } catch (Exception ignored) {
    }
  }

  public static List<FontItem> getFonts() {
    return FONTS;
  }
}
