// Stand-in for the support library's ActionBar: wraps android.app.ActionBar under the names the code calls.
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionBar {
    private final android.app.ActionBar bar;

    /**
     * Keeps a null bar, so calls then throw; the library returns null when there is no bar.
     */
    public ActionBar(android.app.ActionBar bar) { this.bar = bar; }

    public View getCustomView() { return bar.getCustomView(); }
    public void setCustomView(int layoutId) { bar.setCustomView(layoutId); }
    public void setBackgroundDrawable(Drawable background) { bar.setBackgroundDrawable(background); }
    public void setDisplayHomeAsUpEnabled(boolean homeAsUp) { bar.setDisplayHomeAsUpEnabled(homeAsUp); }
    public void setDisplayShowTitleEnabled(boolean showTitle) { bar.setDisplayShowTitleEnabled(showTitle); }
    public void setTitle(int titleId) { bar.setTitle(titleId); }
    public void setDisplayShowCustomEnabled(boolean showCustom) { bar.setDisplayShowCustomEnabled(showCustom); }
}
