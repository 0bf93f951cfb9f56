// Stand-in for the support library's concrete fragment transaction (s): the FragmentTransaction that FragmentManager.a() begins.
package android.support.v4.app;

public class s extends FragmentTransaction {
    s(android.app.FragmentTransaction transaction) { super(transaction); }
}
