/*
 * Reads the device's OpenGL ES version from the activity service.
 */
package com.pritetia.mobile.OglManager;

import android.app.ActivityManager;
import android.content.Context;

public final class OglManager {
    /** The device's OpenGL ES major version. */
    public static int getVersion(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x30002 gives 3.
        return manager.getDeviceConfigurationInfo().reqGlEsVersion >> 16;
    }
}
