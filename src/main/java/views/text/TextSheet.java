/*
 * Builds a vertical panel in code: an input field, then rows of buttons for fonts, colours,
 * positions, time range, and cancel or done. Every button forwards to the TimelineWindowDelegate,
 * so setDelegate must run before the first click. Each edit of the input is written straight into
 * the current TextSticker through afterTextChanged. setTextSticker, confirmTextEditing and
 * cancelTextEditing all end with no sticker held, so later typing changes nothing until a new
 * sticker is set.
 */
package views.text;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.freeimovie.hdclips.movieediting.movie.R;

import views.TimelineWindowDelegate;
import views.stickerview.TextSticker;
import views.text.fontpicker.FontItem;
import views.text.fontpicker.FontsRepository;
import views.text.position.TextPosition;
import views.text.time.TextTimeRange;

/**
 * The text panel: the selected text sticker's text, font, colour, place and time, applied live.
 * Done applies; Back drops what was not applied.
 */
public class TextSheet extends LinearLayout implements TextWatcher {
  private final EditText input;
  private TimelineWindowDelegate delegate;
  private TextSticker sticker;
  private LinearLayout row;

  public TextSheet(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    input = new EditText(context);
    addView(input);
    input.addTextChangedListener(this);
    // row() must run before button(), because button() adds to whatever row was created last; with
    // none yet, row is null.
    row();
    for (FontItem font : FontsRepository.getFonts()) {
      // A label of 0 makes button() skip the resource label, so the font's own name is set
      // afterwards.
      button(0, v -> delegate.setTextTypeface(font)).setText(font.name);
    }
    row();
    // Each colour button shows its colour as its background instead of a label.
    for (int color : new int[] {0xFFFFFFFF, 0xFF000000, 0xFFF44336, 0xFFFFEB3B, 0xFF2196F3}) {
      button(0, v -> delegate.setTextColor(color)).setBackgroundColor(color);
    }
    row();
    for (TextPosition position : TextPosition.values()) {
      button(0, v -> delegate.setTextPosition(position)).setText(position.name());
    }
    row();
    button(R.string.text_whole_video, v -> delegate.setTextTimeRange(TextTimeRange.WHOLE));
    button(R.string.text_start_here, v -> delegate.onTextTimeEditingStarted());
    button(R.string.text_end_here, v -> delegate.onTextTimeEditingFinished());
    row();
    button(R.string.sticker_cancel, v -> cancelTextEditing());
    // Done only asks the delegate to apply; it does not call confirmTextEditing here.
    button(R.string.text_done, v -> delegate.requestStickersApply());
  }

  public void setDelegate(TimelineWindowDelegate delegate) {
    this.delegate = delegate;
  }

  public void open() {
    setVisibility(VISIBLE);
  }

  public void close() {
    setVisibility(GONE);
  }

  /** The text sticker the input edits, or null. */
  public void setTextSticker(TextSticker textSticker) {
    // Clearing the sticker first stops the setText below from firing afterTextChanged into the
    // previous sticker. For example, switching from "Hi" to a new sticker would otherwise
    // overwrite "Hi" with the new text.
    sticker = null;
    input.setText(textSticker == null ? "" : textSticker.getText());
    sticker = textSticker;
  }

  public void setStickerEditing(boolean editing) {
    // Only clears focus when editing starts; false leaves the input as it is.
    if (editing) input.clearFocus();
  }

  /** Puts the typed text on the pane, applies it and closes. */
  public void confirmTextEditing() {
    // Writes the input into the sticker once more before forgetting it, then has the delegate
    // apply.
    if (sticker != null) sticker.setText(input.getText().toString());
    sticker = null;
    delegate.applyPendingStickers();
    delegate.onTextApplied();
    close();
  }

  /** Drops what was not applied: the pane goes back to the model's effects. */
  public void cancelTextEditing() {
    sticker = null;
    // Does not restore the sticker's text; resetting the global effects is left to the delegate.
    delegate.resetGlobalEffects();
    close();
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

  @Override public void afterTextChanged(Editable s) {
    if (sticker != null) sticker.setText(s.toString());
  }

  private void row() {
    row = new LinearLayout(getContext());
    addView(row);
  }

  /**
   * A text of 0 means no resource label.
   */
  private Button button(int text, View.OnClickListener listener) {
    Button button = new Button(getContext());
    if (text != 0) button.setText(text);
    button.setOnClickListener(listener);
    row.addView(button);
    return button;
  }
}
