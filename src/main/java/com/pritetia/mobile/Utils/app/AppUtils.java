package com.pritetia.mobile.Utils.app;

import android.content.Context;

public final class AppUtils {
    private static Context appContext;

    /** Keeps the application context; the app's start calls it first. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
