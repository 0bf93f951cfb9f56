/*
 * A pane sticker that carries only an animation id.
 */
package views.stickerview;

public class AnimatedSticker extends BaseSticker {
  private final String animationId;

  AnimatedSticker(String animationId) { this.animationId = animationId; }

  public String getAnimationId() { return animationId; }
}
