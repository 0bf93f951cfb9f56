// Stand-in for the support library's AppCompatActivity: a FragmentActivity whose k() wraps the platform action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    public ActionBar k() { return new ActionBar(getActionBar()); }
}
