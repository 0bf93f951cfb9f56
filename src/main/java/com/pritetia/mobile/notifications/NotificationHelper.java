/*
 * Builds and posts one notification per call on the "news" channel, creating the channel first on
 * Android 8 and later, where a notification needs one. Each call takes the next id from a counter,
 * so notices don't replace each other; the counter lives only in memory and restarts at 1 in a new
 * process.
 */
package com.pritetia.mobile.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.freeimovie.hdclips.movieediting.movie.R;

/** The app's own notification for a push; a tap opens its launch URL. */
public final class NotificationHelper {
    private static final String CHANNEL = "news";
    private static int nextId = 1;

    private NotificationHelper() {}

    public static void show(Context context, String title, String body, String launchUrl) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists only updates its name, so calling this on
            // every show still leaves one channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.notification_channel_news), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title).setContentText(body).setAutoCancel(true);
        // Without a URL no content intent is set, so tapping the notification opens nothing.
        if (launchUrl != null) {
            Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(launchUrl));
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        manager.notify(nextId++, builder.build());
    }
}
