// Stand-in for the support library's AppCompatActivity: a FragmentActivity whose getSupportActionBar() wraps the platform action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    public ActionBar getSupportActionBar() { return new ActionBar(getActionBar()); }
}
