/*
 * Keeps an ordered list of stickers, draws them over the player, and lets touches select, drag and
 * pinch-scale them. setEffects rebuilds the list from saved effects. addSticker, addLogo,
 * addAnimatedSticker and text mode add new stickers through put, which centres each one and tags
 * it with the clip under the current position. The shared position and splits decide which clip a
 * new sticker belongs to and whether each text is drawn. The text setters change the selected
 * sticker only when it is a text, and the listener hears of selection, editing and edit requests.
 */
package views.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import Model.Effects.EffectAnimatedSticker;
import Model.Effects.EffectContent;
import Model.Effects.EffectPicture;
import Model.Effects.EffectSticker;
import Model.Effects.EffectText;
import Model.Effects.GlobalVideoEffect;
import views.stickers.Sticker;
import views.stickers.StickerPackRepository;
import views.text.fontpicker.FontItem;
import views.text.position.TextPosition;
import views.text.time.TextTimeRange;

/**
 * The stickers over the player. Modes: 1 audio (nothing editable), 2 stickers and logos, 3 text,
 * 4 normal (a tap asks to edit a sticker); other modes only show them. In modes 2 and 3 one finger
 * moves the selected sticker and two fingers scale it. Link ids are clip indexes.
 */
public class StickerPane extends View {
  /** The font and colour a new text starts with: the last ones chosen. */
  public static class TextStickerData {
    /**
     * Null until setTypeface or setLastTextStickerData supplies a font.
     */
    FontItem font;
    int color = Color.WHITE;
  }

  private final List<BaseSticker> stickers = new ArrayList<>();
  private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private StickerActionsListener listener;
  private TextStickerData data = new TextStickerData();
  private BaseSticker active;
  /**
   * Zero until setMode is called, and zero is a mode that only shows the stickers.
   */
  private int mode;
  /**
   * Clip start times after the first clip, in ascending order: clip i runs from splits[i-1] up to
   * splits[i]. Empty means a single clip with id 0.
   */
  private long[] splits = {};
  private long position;
  private float lastX, lastY, span;

  public StickerPane(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Text mode starts a new text, on the pane once typed. */
  public void setMode(int mode, long[] splits) {
    this.mode = mode;
    // A null splits keeps the previous boundaries; any mode change drops the selection.
    if (splits != null) this.splits = splits;
    active = null;
    // The new text is selected but not added to the list; onTextChanged adds it once it has text.
    if (mode == 3) put(new TextSticker(this, data.font, data.color), false);
    invalidate();
  }

  public void setStickerActionsListener(StickerActionsListener listener) {
    this.listener = listener;
  }

  public void setLastTextStickerData(TextStickerData data) {
    this.data = data;
  }

  /** Rebuilds the stickers from the model's effects: the inverse of the editor's apply. */
  public void setEffects(List<GlobalVideoEffect<?>> effects, Pair<Integer, Integer> videoSize) {
    // Stored positions are fractions of the pane and transformations are in video pixels, so the
    // pane must already be laid out. For a 1920x1080 video on a 960x540 pane, position 0.5,0.25
    // becomes 480,135 and the matrix is scaled by 0.5.
    stickers.clear();
    active = null;
    for (GlobalVideoEffect<?> effect : effects) {
      EffectContent content = effect.getContent();
      BaseSticker sticker;
      if (content instanceof EffectSticker) {
        EffectSticker e = (EffectSticker) content;
        sticker = new PackSticker(e.packId, e.stickerId);
        for (Sticker s : StickerPackRepository.getStickerPack(e.packId).getStickers()) {
          // The picture comes from the pack entry whose name equals stickerId; with no match the
          // bitmap stays null and a plain box is drawn.
          if (s.name.equals(e.stickerId)) sticker.bitmap = asset(s.path);
        }
      } else if (content instanceof EffectText) {
        EffectText e = (EffectText) content;
        TextSticker text = new TextSticker(this, e.font, e.textColor);
        text.text = e.text;
        if (e.linkId != null) {
          // a linked text shows over its clip
          int clip = Math.min(Integer.parseInt(e.linkId), splits.length);
          // With splits 1000,3000, link 0 gives 0 to 1000, link 1 gives 1000 to 3000, and link 2
          // or more is clamped to 3000 onward.
          text.range = new TextTimeRange(clip == 0 ? 0 : splits[clip - 1],
              clip < splits.length ? splits[clip] : Long.MAX_VALUE);
        }
        sticker = text;
      } else if (content instanceof EffectPicture) {
        sticker = logo(((EffectPicture) content).path);
      } else {
        sticker = new AnimatedSticker(((EffectAnimatedSticker) content).animationId);
      }
      sticker.linkId = content.linkId;
      sticker.center.set(content.position.x * getWidth(), content.position.y * getHeight());
      sticker.matrix.set(content.transformation);
      sticker.matrix.postScale(getWidth() / (float) videoSize.first, getHeight() / (float) videoSize.second);
      stickers.add(sticker);
    }
    invalidate();
  }

  public void setPosition(long position) {
    this.position = position;
    invalidate();
  }

  /**
   * The live list, not a copy: changes made to it show on the next draw.
   */
  public List<BaseSticker> getStickers() {
    return stickers;
  }

  public void selectSticker(BaseSticker sticker) {
    active = sticker;
    // The listener is told on every call, even when the same sticker is selected again.
    if (listener != null) listener.onActiveStickerChanged(sticker);
    invalidate();
  }

  public void addSticker(String path, String name, String folder) {
    PackSticker sticker = new PackSticker(folder, name);
    // folder is the pack id and name is the sticker id; an unreadable asset leaves a null bitmap,
    // which is drawn as a box.
    sticker.bitmap = asset(path);
    put(sticker, true);
  }

  public void addLogo(String path) {
    put(logo(path), true);
  }

  public void addCustomLogo(String path) {
    addLogo(path);
  }

  public void addAnimatedSticker(String animationId) {
    put(new AnimatedSticker(animationId), true);
  }

  public void setTextTypeface(FontItem font) {
    // The choice is also kept in data so the next new text starts with it; only a selected text
    // changes now.
    data.font = font;
    if (text() != null) text().font = font;
    invalidate();
  }

  public void setTextColor(int color) {
    data.color = color;
    if (text() != null) text().color = color;
    invalidate();
  }

  public void setPredefinedPosition(TextPosition textPosition) {
    // The text is centred horizontally and placed at textPosition.y of the height: y 0.8 on a 1000
    // px pane puts it at 800.
    if (text() != null) text().center.set(getWidth() / 2f, getHeight() * textPosition.y);
    invalidate();
  }

  public void setTextTimeRange(TextTimeRange range) {
    // There is no redraw here; the new range shows once setPosition or another change invalidates
    // the view.
    if (text() != null) text().range = range;
  }

  /** The selected text starts at the current position, on the clip there. */
  public void startTimeEditing() {
    TextSticker text = text();
    if (text == null) return;
    // The end never comes before the start: at position 5000, an old end of 3000 gives 5000 to
    // 5001, while an old end of 8000 stays.
    text.range = new TextTimeRange(position, Math.max(text.range.end, position + 1));
    text.linkId = clipId();
  }

  /** The selected text ends at the current position. */
  public void finishTimeEditing() {
    TextSticker text = text();
    // The range stays at least one unit long: a start of 5000 with position 4000 gives an end of
    // 5001.
    if (text != null) text.range = new TextTimeRange(text.range.start, Math.max(position, text.range.start + 1));
  }

  void onTextChanged(TextSticker sticker) {
    // Text that becomes empty leaves the pane; the contains check keeps a text from being added
    // twice.
    if (sticker.text.isEmpty()) {
      stickers.remove(sticker);
    } else if (!stickers.contains(sticker)) {
      stickers.add(sticker);
    }
    invalidate();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    int action = event.getActionMasked();
    float x = event.getX(), y = event.getY();
    BaseSticker hit = hit(x, y);
    if (mode == 4) {
      // Only the lift of a touch over a sticker asks for editing; returning false lets other views
      // handle touches that miss every sticker.
      if (hit != null && action == MotionEvent.ACTION_UP && listener != null) listener.onStickerEditRequested(hit);
      return hit != null;
    }
    // Other modes do not take the gesture, so none of its later events arrive here.
    if (mode != 2 && mode != 3) return false;
    if (action == MotionEvent.ACTION_DOWN && hit != null) {
      if (hit != active) selectSticker(hit);
      // The listener is told whether the grabbed sticker is a text.
      if (listener != null) listener.onStickerEditing(hit instanceof TextSticker);
    } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
      // A second finger sets the reference distance for scaling.
      span = span(event);
    } else if (action == MotionEvent.ACTION_MOVE && active != null) {
      if (event.getPointerCount() > 1 && span > 0) {
        // Scaling is relative to the last move: fingers going from 100 to 120 px apart scale by
        // 1.2, and span becomes 120 for the next comparison.
        float scale = span(event) / span;
        active.matrix.postScale(scale, scale);
        span *= scale;
      } else {
        // One finger moves the centre by the change since the previous event.
        active.center.offset(x - lastX, y - lastY);
      }
      invalidate();
    }
    // Recorded for every handled event, including the down, so the first move measures from where
    // the finger landed.
    lastX = x;
    lastY = y;
    return true;
  }

  @Override protected void onDraw(Canvas canvas) {
    // List order is draw order, with later stickers on top, which is why hit searches from the
    // end.
    for (BaseSticker sticker : stickers) {
      // Texts outside their time range are hidden, except the selected text while in text mode.
      if (sticker instanceof TextSticker && !((TextSticker) sticker).range.contains(position)
          && !(mode == 3 && sticker == active)) {
        continue;
      }
      canvas.save();
      // Translating to the centre before applying the matrix makes scale and rotation act about
      // the centre, where BOX is placed.
      canvas.translate(sticker.center.x, sticker.center.y);
      canvas.concat(sticker.matrix);
      sticker.draw(canvas, paint);
      canvas.restore();
    }
  }

  /** The topmost sticker under the point that this mode lets the user touch. */
  private BaseSticker hit(float x, float y) {
    for (int i = stickers.size() - 1; i >= 0; i--) {
      BaseSticker sticker = stickers.get(i);
      Matrix inverse = new Matrix();
      sticker.matrix.invert(inverse);
      // The touch is moved into the sticker's own frame, relative to its centre and with its
      // matrix undone, then tested against its box.
      float[] point = {x - sticker.center.x, y - sticker.center.y};
      inverse.mapPoints(point);
      if (sticker.bounds().contains(point[0], point[1])
          && (mode == 4 || (sticker instanceof TextSticker) == (mode == 3))) {
        return sticker;
      }
    }
    return null;
  }

  /** Centres the sticker on the clip at the current position and selects it. */
  private void put(BaseSticker sticker, boolean add) {
    // New stickers start in the middle of the pane, linked to the clip under the current position.
    sticker.center.set(getWidth() / 2f, getHeight() / 2f);
    sticker.linkId = clipId();
    if (add) stickers.add(sticker);
    selectSticker(sticker);
  }

  private String clipId() {
    // Counts the boundaries at or before the position: with splits 1000,3000, positions 0, 1000
    // and 3000 give ids 0, 1 and 2.
    int clip = 0;
    while (clip < splits.length && splits[clip] <= position) clip++;
    return String.valueOf(clip);
  }

  private TextSticker text() {
    return active instanceof TextSticker ? (TextSticker) active : null;
  }

  private static LogoSticker logo(String path) {
    LogoSticker sticker = new LogoSticker(path);
    // A file that cannot be decoded gives a null bitmap, which is drawn as a box.
    sticker.bitmap = BitmapFactory.decodeFile(path);
    return sticker;
  }

  private Bitmap asset(String path) {
    // Any failure to open or decode the asset gives null.
    try (InputStream in = getContext().getAssets().open(path)) {
      return BitmapFactory.decodeStream(in);
    } catch (Exception e) {
      return null;
    }
  }

  private static float span(MotionEvent event) {
    // Distance between the first two pointers; callers use it only while at least two are down.
    return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
  }
}
