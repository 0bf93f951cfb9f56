/*
 * Passes a string resource and duration to Toast.makeText and returns the toast without showing
 * it.
 */
package com.pritetia.mobile.Utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
