// Stand-in for the push service's notification payload: title, body, additional data and launch URL.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
    public String launchURL;
}
