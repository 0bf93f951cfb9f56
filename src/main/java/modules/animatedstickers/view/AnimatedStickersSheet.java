package modules.animatedstickers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import views.TimelineWindowDelegate;

/** The business flavour's animated sticker panel: empty in this flavour. */
public class AnimatedStickersSheet extends FrameLayout {
  public AnimatedStickersSheet(Context context, AttributeSet attrs) { super(context, attrs); }

  public void setDelegate(TimelineWindowDelegate delegate) {}

  public void open() {}

  public void close() {}
}
