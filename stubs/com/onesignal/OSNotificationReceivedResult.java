// Stand-in for the push service's received notification: payload holds what the push carried.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload = new OSNotificationPayload();
}
