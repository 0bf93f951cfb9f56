package views.stickers;

/** A sticker of a pack: its picture in the assets and its name within the pack. */
public class Sticker {
  public final String path;
  public final String name;

  public Sticker(String path, String name) {
    this.path = path;
    this.name = name;
  }
}
