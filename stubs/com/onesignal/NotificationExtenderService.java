// Stand-in for the push service's notification extender host: a service that turns an incoming push
// Intent (extras title, body, additional_data as a JSON string, launch_url) into an OSNotificationReceivedResult,
// hands it to onNotificationProcessing, and shows the default notification when displayNotification is called; a tap opens the launch URL, if any.
package com.onesignal;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends IntentService {
    private static int nextId = 1;
    private OSNotificationReceivedResult current;

    /** Display settings: extender adjusts the default notification's builder. */
    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    public NotificationExtenderService() {
        super("NotificationExtender");
    }

    /** Returns true when the extender handled the display itself. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public void onHandleIntent(Intent intent) {
        OSNotificationReceivedResult notification = new OSNotificationReceivedResult();
        notification.payload.title = intent.getStringExtra("title");
        notification.payload.body = intent.getStringExtra("body");
        notification.payload.launchURL = intent.getStringExtra("launch_url");
        String data = intent.getStringExtra("additional_data");
        try {
            notification.payload.additionalData = data == null ? null : new JSONObject(data);
        } catch (JSONException e) {
            notification.payload.additionalData = null;
        }
        current = notification;
        onNotificationProcessing(notification);
    }

    /** Shows the current push as the default notification, adjusted by settings.extender. */
    protected void displayNotification(OverrideSettings settings) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "push").setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(current.payload.title).setContentText(current.payload.body).setAutoCancel(true);
        if (current.payload.launchURL != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_VIEW, Uri.parse(current.payload.launchURL)),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        if (settings.extender != null) builder = settings.extender.extend(builder);
        Notification notification = builder.build();
        manager.notify(nextId++, notification);
    }
}
