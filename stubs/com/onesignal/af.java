// Stand-in for the push service's received notification: c is its payload.
package com.onesignal;

import org.json.JSONObject;

public class af {
    public a c = new a();

    /** The payload: d title, e body, f additional data, k launch URL. */
    public static class a {
        public String d;
        public String e;
        public JSONObject f;
        public String k;
    }
}
