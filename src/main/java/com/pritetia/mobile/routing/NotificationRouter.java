package com.pritetia.mobile.routing;

import org.json.JSONObject;

import java.util.Locale;

/** Picks a push's kind from its additional data. */
public final class NotificationRouter {
    public enum NotificationKind { DEFAULT, PROMO, UPDATE }

    private NotificationRouter() {}

    /** The data's "kind" (or "type") value; DEFAULT when there is none or it names no kind. */
    public static NotificationKind getKind(JSONObject additionalData) {
        if (additionalData == null) return NotificationKind.DEFAULT;
        String kind = additionalData.optString("kind", additionalData.optString("type"));
        try {
            return NotificationKind.valueOf(kind.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return NotificationKind.DEFAULT;
        }
    }
}
