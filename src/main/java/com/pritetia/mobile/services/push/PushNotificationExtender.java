package com.pritetia.mobile.services.push;

import android.os.Build;
import android.support.v4.app.ab;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.notifications.NotificationHelper;
import com.pritetia.mobile.notifications.NotificationPolicy;
import com.pritetia.mobile.routing.NotificationRouter;
import com.pritetia.mobile.routing.NotificationRouter.NotificationKind;
import com.onesignal.af;
import com.onesignal.s;

public class PushNotificationExtender extends s {
	@Override
	protected boolean a(af notification) {
		// Only the DEFAULT kind is shown here. Other kinds reach the return with nothing
		// displayed.
		NotificationKind kind = NotificationRouter.getKind(notification.c.f);
		if (kind.equals(NotificationKind.DEFAULT)) {
			showNotification(notification);
		}
		// Returns true for every notification, whatever its kind.
		return true;
	}

	private void showNotification(af notification) {
		if (NotificationPolicy.isCustomNotificationEnabled()) {
			NotificationHelper.show(
					getApplicationContext(),
					notification.c.d,
					notification.c.e,
					notification.c.k
			);
		} else {
			a(buildNotificationExtender());
		}

	}

	private a_2 buildNotificationExtender() {
		a_2 settings = new a_2();

		settings.a = new ab.e() {
			@Override
			public ab.d_2 a(ab.d_2 builder) {
				// On Lollipop and later the grey color is applied. Older versions get the launcher
				// icon instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					return builder.e(getResources().getColor(R.color.grey));
				} else {
					return builder.a(R.mipmap.ic_launcher);
				}
			}
		};
		return settings;
	}
}
