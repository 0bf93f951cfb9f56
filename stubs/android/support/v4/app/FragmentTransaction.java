// Stand-in for the support library's FragmentTransaction: wraps android.app.FragmentTransaction under the names the code calls.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) { this.transaction = transaction; }

    /**
     * Takes platform fragments, unlike the support library, whose transactions accept only its own
     * Fragment.
     */
    public FragmentTransaction add(android.app.Fragment fragment, String tag) { transaction.add(fragment, tag); return this; }
    public FragmentTransaction replace(int containerId, android.app.Fragment fragment) { transaction.replace(containerId, fragment); return this; }
    public FragmentTransaction remove(android.app.Fragment fragment) { transaction.remove(fragment); return this; }
    public int commit() { return transaction.commit(); }
}
