// Stand-in for the androidannotations on-view-changed listener under a shortened name: binds its views from a finder.
package org.a.a.b;

public interface b {
    void a(a finder);
}
