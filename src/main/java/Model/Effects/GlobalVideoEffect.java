package Model.Effects;

/** A decor over the whole video, or over its clip when linked. */
public class GlobalVideoEffect<T extends EffectContent> {
  private final T content;
  private final boolean linked;

  GlobalVideoEffect(T content, boolean linked) {
    this.content = content;
    this.linked = linked;
  }

  public T getContent() { return content; }

  @Override public String toString() { return content + (linked ? " on clip " + content.linkId : ""); }
}
