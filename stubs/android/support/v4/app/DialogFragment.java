// Stand-in for the support library's DialogFragment: android.app.DialogFragment, whose requireFragmentManager() wraps the platform fragment manager.
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {
    public FragmentManager requireFragmentManager() { return new FragmentManager(getFragmentManager()); }
}
