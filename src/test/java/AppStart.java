/*
 * Runs the real startup path under Robolectric. The splash is built by HostTest on a GL ES 3
 * configuration. The main activity is built from the intent the splash started, and the main
 * looper runs before anything is printed. Each screen, and every dialog shown over it, is printed
 * as a tree of visible views, listing each one's class and its text or content description.
 */
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritetia.mobile.movaviclips.activities.HostTest;
import com.pritetia.mobile.movaviclips.activities.main.ActivityMain_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app on a GL ES 3 device and prints each screen (the README's start; not in the test run). */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity splash = HostTest.splash(3);
        print("ActivitySplash_", splash.getWindow().getDecorView());
        // The intent is whatever the splash started within HostTest's polling window.
        Activity main = Robolectric.buildActivity(ActivityMain_.class, HostTest.nextStarted(splash)).setup().get();
        ShadowLooper.idleMainLooper();
        print("ActivityMain_ (splash finished: " + splash.isFinishing() + ")", main.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) print("dialog over it", dialog.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        walk(root);
    }

    private static void walk(View view) {
        // Returning before the children means everything under a hidden container is left out.
        if (view.getVisibility() != View.VISIBLE) return;
        // Text views print their text; other views fall back to their content description, and
        // empty values print nothing.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (text != null && text.length() > 0) System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) walk(((ViewGroup) view).getChildAt(i));
    }
}
