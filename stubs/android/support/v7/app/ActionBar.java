// Stand-in for the support library's ActionBar: wraps android.app.ActionBar under the names the code calls.
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionBar {
    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) { this.bar = bar; }

    public View a() { return bar.getCustomView(); }
    public void a(int layoutId) { bar.setCustomView(layoutId); }
    public void a(Drawable background) { bar.setBackgroundDrawable(background); }
    public void a(boolean homeAsUp) { bar.setDisplayHomeAsUpEnabled(homeAsUp); }
    public void b(boolean showTitle) { bar.setDisplayShowTitleEnabled(showTitle); }
    public void b(int titleId) { bar.setTitle(titleId); }
    public void c(boolean showCustom) { bar.setDisplayShowCustomEnabled(showCustom); }
}
