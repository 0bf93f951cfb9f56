package views.stickerview;

/** What the sticker pane reports to the editor. */
public interface StickerActionsListener {
  /** The selected sticker, or null. */
  void onActiveStickerChanged(BaseSticker sticker);

  /** A touch begins to move or scale a sticker. */
  void onStickerEditing(boolean isTextSticker);

  /** A sticker was tapped outside the sticker and text modes. */
  void onStickerEditRequested(BaseSticker sticker);
}
