/*
 * A pane sticker that remembers its logo picture's file path.
 */
package views.stickerview;

public class LogoSticker extends BaseSticker {
  private final String logoPath;

  LogoSticker(String logoPath) { this.logoPath = logoPath; }

  public String getLogoPath() { return logoPath; }
}
