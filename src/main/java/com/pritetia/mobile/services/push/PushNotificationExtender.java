/*
 * Intercepts each OneSignal push before it is shown and displays it only when its additional data
 * maps to the DEFAULT kind. When custom notifications are enabled, such a notification goes
 * through NotificationHelper with the payload's title, body and launch URL. Otherwise it goes
 * through OneSignal's own display with an extender that styles it. Returning true tells OneSignal
 * the notification was handled, so the library shows nothing by itself.
 */
package com.pritetia.mobile.services.push;

import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.notifications.NotificationHelper;
import com.pritetia.mobile.notifications.NotificationPolicy;
import com.pritetia.mobile.routing.NotificationRouter;
import com.pritetia.mobile.routing.NotificationRouter.NotificationKind;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class PushNotificationExtender extends NotificationExtenderService {
	@Override
	protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
		NotificationKind kind = NotificationRouter.getKind(notification.payload.additionalData);
		if (kind.equals(NotificationKind.DEFAULT)) {
			showNotification(notification);
		}
		// True for every kind, so notifications of non-default kinds are never displayed by this
		// service.
		return true;
	}

	private void showNotification(OSNotificationReceivedResult notification) {
		if (NotificationPolicy.isCustomNotificationEnabled()) {
			NotificationHelper.show(
					getApplicationContext(),
					notification.payload.title,
					notification.payload.body,
					notification.payload.launchURL
			);
		} else {
			displayNotification(buildNotificationExtender());
		}

	}

	private OverrideSettings buildNotificationExtender() {
		OverrideSettings settings = new OverrideSettings();

		settings.extender = new NotificationCompat.Extender() {
			@Override
			public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
				// On Lollipop and later the accent colour is set to grey; on older versions the
				// launcher icon is set as the small icon instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					return builder.setColor(getResources().getColor(R.color.grey));
				} else {
					return builder.setSmallIcon(R.mipmap.ic_launcher);
				}
			}
		};
		return settings;
	}
}
