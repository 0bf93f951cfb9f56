// Stand-in for the androidannotations UI-thread executor under its shortened name: hands on to org.androidannotations.api.UiThreadExecutor.
package org.a.a;

import org.androidannotations.api.UiThreadExecutor;

public final class a_2 {
    public static void a(String id, Runnable task, long delay) { UiThreadExecutor.runTask(id, task, delay); }
    public static void a(String id) { UiThreadExecutor.cancelAll(id); }
}
