// Stand-in for the androidannotations OnViewChangedNotifier under a shortened name: listeners register on the current notifier, which later hands them a finder.
package org.a.a.b;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private static c_2 current;
    private final List<b_2> listeners = new ArrayList<>();

    public static c_2 a(c_2 notifier) {
        c_2 previous = current;
        current = notifier;
        return previous;
    }

    public static void a(b_2 listener) {
        if (current != null) current.listeners.add(listener);
    }

    public void a(a_2 finder) {
        for (b_2 listener : listeners) listener.a(finder);
    }
}
