// Stand-in for the support library's Fragment: android.app.Fragment, whose requireFragmentManager() wraps the platform fragment manager.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
    public FragmentManager requireFragmentManager() { return new FragmentManager(getFragmentManager()); }
}
