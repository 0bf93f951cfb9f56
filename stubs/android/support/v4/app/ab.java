// Stand-in for the support library's NotificationCompat (ab): the builder d_2 over android.app.Notification.Builder and the extender e that adjusts it.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class ab {
    public interface e {
        d_2 a(d_2 builder);
    }

    public static class d_2 {
        private final Notification.Builder builder;

        public d_2(Context context, String channelId) { builder = new Notification.Builder(context, channelId); }

        public d_2 e(int color) { builder.setColor(color); return this; }
        public d_2 a(int smallIcon) { builder.setSmallIcon(smallIcon); return this; }
        public d_2 setContentTitle(CharSequence title) { builder.setContentTitle(title); return this; }
        public d_2 setContentText(CharSequence text) { builder.setContentText(text); return this; }
        public d_2 setContentIntent(PendingIntent intent) { builder.setContentIntent(intent); return this; }
        public d_2 setAutoCancel(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }
        public Notification build() { return builder.build(); }
    }
}
