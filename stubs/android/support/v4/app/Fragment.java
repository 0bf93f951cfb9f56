// Stand-in for the support library's Fragment: hands each renamed lifecycle call on to android.app.Fragment.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
    @Override public void onCreate(Bundle state) { a(state); }
    public void a(Bundle state) { super.onCreate(state); }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) { return a(inflater, container, state); }
    public View a(LayoutInflater inflater, ViewGroup container, Bundle state) { return null; }

    @Override public void onViewCreated(View view, Bundle state) { a(view, state); }
    public void a(View view, Bundle state) { super.onViewCreated(view, state); }

    @Override public void onStart() { ac(); }
    public void ac() { super.onStart(); }

    @Override public void onResume() { f(); }
    public void f() { super.onResume(); }

    @Override public void onPause() { u_(); }
    public void u_() { super.onPause(); }

    @Override public void onStop() { ad(); }
    public void ad() { super.onStop(); }

    @Override public void onDestroyView() { h(); }
    public void h() { super.onDestroyView(); }

    @Override public void onDestroy() { e(); }
    public void e() { super.onDestroy(); }

    @Override public boolean onOptionsItemSelected(MenuItem item) { return a(item); }
    public boolean a(MenuItem item) { return super.onOptionsItemSelected(item); }

    public Activity O() { return getActivity(); }
    public Resources P() { return getResources(); }
    public FragmentManager R() { return new FragmentManager(getFragmentManager()); }
    public Bundle L() { return getArguments(); }
    public boolean W() { return isResumed(); }
    public void g(boolean hasMenu) { setHasOptionsMenu(hasMenu); }
    public View ab() { return getView(); }
    public String c(int resId) { return getString(resId); }
}
