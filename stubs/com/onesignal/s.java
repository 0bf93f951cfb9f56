// Stand-in for the push service's notification extender host: a service that turns an incoming push
// Intent (extras title, body, additional_data as a JSON string, launch_url) into af, hands it to a(af),
// and shows the default notification when a(a_2) is called; a tap opens the launch URL, if any.
package com.onesignal;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ab;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class s extends IntentService {
    private static int nextId = 1;
    private af current;

    /** Display settings: a adjusts the default notification's builder. */
    public static class a_2 {
        public ab.e a;
    }

    public s() {
        super("NotificationExtender");
    }

    /** Returns true when the extender handled the display itself. */
    protected abstract boolean a(af notification);

    @Override
    public void onHandleIntent(Intent intent) {
        af notification = new af();
        notification.c.d = intent.getStringExtra("title");
        notification.c.e = intent.getStringExtra("body");
        notification.c.k = intent.getStringExtra("launch_url");
        String data = intent.getStringExtra("additional_data");
        try {
            notification.c.f = data == null ? null : new JSONObject(data);
        } catch (JSONException e) {
            notification.c.f = null;
        }
        current = notification;
        a(notification);
    }

    /** Shows the current push as the default notification, adjusted by settings.a. */
    protected void a(a_2 settings) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        ab.d_2 builder = new ab.d_2(this, "push").a(getApplicationInfo().icon)
                .setContentTitle(current.c.d).setContentText(current.c.e).setAutoCancel(true);
        if (current.c.k != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_VIEW, Uri.parse(current.c.k)),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        if (settings.a != null) builder = settings.a.a(builder);
        Notification notification = builder.build();
        manager.notify(nextId++, notification);
    }
}
