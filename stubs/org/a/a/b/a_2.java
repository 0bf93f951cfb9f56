// Stand-in for the androidannotations view finder (HasViews) under a shortened name: looks a view up by id.
package org.a.a.b;

import android.view.View;

public interface a_2 {
    <T extends View> T a(int id);
}
