// Stand-in for the support library's NotificationCompat: the Builder over android.app.Notification.Builder and the Extender that adjusts it.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationCompat {
    public interface Extender {
        Builder extend(Builder builder);
    }

    public static class Builder {
        private final Notification.Builder builder;

        /**
         * Needs API 26 for Notification.Builder(Context, String); the library Builder also runs on
         * older systems and ignores the channel id there.
         */
        public Builder(Context context, String channelId) { builder = new Notification.Builder(context, channelId); }

        public Builder setColor(int color) { builder.setColor(color); return this; }
        public Builder setSmallIcon(int smallIcon) { builder.setSmallIcon(smallIcon); return this; }
        public Builder setContentTitle(CharSequence title) { builder.setContentTitle(title); return this; }
        public Builder setContentText(CharSequence text) { builder.setContentText(text); return this; }
        public Builder setContentIntent(PendingIntent intent) { builder.setContentIntent(intent); return this; }
        public Builder setAutoCancel(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }
        public Notification build() { return builder.build(); }
    }
}
