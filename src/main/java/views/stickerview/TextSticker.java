package views.stickerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import views.text.fontpicker.FontItem;
import views.text.time.TextTimeRange;

/** A line of text shown inside its time range; it is on the pane while its text is not empty. */
public class TextSticker extends BaseSticker {
  private final StickerPane pane;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  String text = "";
  FontItem font;
  int color;
  TextTimeRange range = TextTimeRange.WHOLE;

  TextSticker(StickerPane pane, FontItem font, int color) {
    this.pane = pane;
    this.font = font;
    this.color = color;
    paint.setTextSize(48);
  }

  public String getText() { return text; }

  public void setText(String text) {
    this.text = text;
    pane.onTextChanged(this);
  }

  /** Null for the platform default. */
  public FontItem getFont() { return font; }

  public int getTextColor() { return color; }

  /** Shown over the whole video rather than over its clip. */
  public boolean isGlobal() { return range.start == 0 && range.end == Long.MAX_VALUE; }

  @Override RectF bounds() {
    float half = paint().measureText(text) / 2;
    return new RectF(-half, -30, half, 30);
  }

  @Override void draw(Canvas canvas, Paint unused) {
    canvas.drawText(text, -paint().measureText(text) / 2, 18, paint);
  }

  private Paint paint() {
    paint.setTypeface(font == null ? null : font.typeface);
    paint.setColor(color);
    return paint;
  }
}
