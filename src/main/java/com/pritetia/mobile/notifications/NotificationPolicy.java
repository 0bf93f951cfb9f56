package com.pritetia.mobile.notifications;

/** Which notification a default push gets. */
public final class NotificationPolicy {
    private NotificationPolicy() {}

    /**
     * False: pushes use the push service's default notification (grey, the app's icon), which
     * needs nothing of the app; NotificationHelper's own notification is there for when this is true.
     */
    public static boolean isCustomNotificationEnabled() {
        return false;
    }
}
