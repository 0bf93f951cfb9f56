/*
 * The two methods differ only in the linked flag, which decides whether toString appends the
 * clip's link id.
 */
package Model.Effects;

public final class Factory {
  public static GlobalVideoEffect<?> createGlobalVideoEffect(EffectContent content) {
    return new GlobalVideoEffect<>(content, false);
  }

  public static GlobalVideoEffect<?> createLinkedVideoEffect(EffectContent content) {
    return new GlobalVideoEffect<>(content, true);
  }
}
