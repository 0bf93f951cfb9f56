// Stand-in for the androidannotations OnViewChangedNotifier under a shortened name: listeners register on the current notifier, which later hands them a finder.
package org.a.a.b;

import java.util.ArrayList;
import java.util.List;

public class c {
    private static c current;
    private final List<b> listeners = new ArrayList<>();

    public static c a(c notifier) {
        c previous = current;
        current = notifier;
        return previous;
    }

    public static void a(b listener) {
        if (current != null) current.listeners.add(listener);
    }

    public void a(a finder) {
        for (b listener : listeners) listener.a(finder);
    }
}
