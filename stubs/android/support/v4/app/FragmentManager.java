// Stand-in for the support library's FragmentManager: wraps android.app.FragmentManager under the names the code calls.
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) { this.manager = manager; }

    public android.app.Fragment findFragmentByTag(String tag) { return manager.findFragmentByTag(tag); }
    public FragmentTransaction beginTransaction() { return new FragmentTransaction(manager.beginTransaction()); }
}
