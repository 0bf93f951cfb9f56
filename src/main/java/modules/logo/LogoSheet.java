package modules.logo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import views.TimelineWindowDelegate;

/** The business flavour's logo panel: empty in this flavour. */
public class LogoSheet extends FrameLayout {
  public LogoSheet(Context context, AttributeSet attrs) { super(context, attrs); }

  public void setDelegate(TimelineWindowDelegate delegate) {}

  public void open() {}

  public void close() {}
}
