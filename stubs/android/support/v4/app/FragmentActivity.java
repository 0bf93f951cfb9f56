// Stand-in for the support library's FragmentActivity: a plain android.app.Activity (ACRA's crash dialog extends it).
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
