/*
 * Callbacks the timeline window's sticker and text panels make on the editor, covering stickers,
 * global effects, text time, font, colour and position, panel close and play.
 */
package views;

import views.stickers.Sticker;
import views.text.fontpicker.FontItem;
import views.text.position.TextPosition;
import views.text.time.TextTimeRange;

/**
 * What the timeline window and its sheets report to the editor fragment.
 */
public interface TimelineWindowDelegate {
    void addSticker(Sticker sticker, String folder);

    void requestStickersApply();

    /**
     * The sheet's Apply button calls requestStickersApply first, then this.
     */
    void applyStickers();

    void applyPendingStickers();

    void resetGlobalEffects();

    void onTextTimeEditingStarted();

    void onTextTimeEditingFinished();

    void setTextTimeRange(TextTimeRange timeRange);

    void setTextTypeface(FontItem typeface);

    void setTextColor(int color);

    void setTextPosition(TextPosition position);

    void onTextApplied();

    void onPanelClosed();

    void onPlayClick();
}
