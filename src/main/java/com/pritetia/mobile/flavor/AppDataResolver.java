package com.pritetia.mobile.flavor;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public final class AppDataResolver {
    private AppDataResolver() {}

    /** The device's Android ID, or null when there is none. */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? null : id;
    }
}
