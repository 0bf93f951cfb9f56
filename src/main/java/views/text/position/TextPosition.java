package views.text.position;

/** Where a text goes on the frame: y is its centre as a fraction of the height. */
public enum TextPosition {
  TOP(0.15f), CENTER(0.5f), BOTTOM(0.85f);

  public final float y;

  TextPosition(float y) {
    this.y = y;
  }
}
