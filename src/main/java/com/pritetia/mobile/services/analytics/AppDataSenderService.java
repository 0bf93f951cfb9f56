/*
 * Background service that runs once when started and, once scheduled, again about once a day from
 * an inexact repeating alarm. Each run reads the Android ID: with one it calls sendData, and
 * without one it cancels the alarm so no further runs follow. schedule and cancel both build their
 * PendingIntent through getPendingIntent, so the one cancel passes matches the one the alarm was
 * set with.
 */
package com.pritetia.mobile.services.analytics;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.pritetia.mobile.flavor.AppDataResolver;

public class AppDataSenderService extends IntentService {
	private static final String TAG = AppDataSenderService.class.getCanonicalName();

	private final String flavorName;

	public AppDataSenderService() {
		super("AppDataSenderService");
		// The switch is on a fixed literal, so flavorName is always the customer value.
		switch ("customer") {
			case "customer":
				flavorName = "movaviclipsandroid";
				break;
			case "business":
				flavorName = "movaviclipsbusinessandroid";
				break;
			default:
				throw new IllegalStateException("Wrong flavor");
		}
	}

	public static void start(Context context) {
		context.startService(new Intent(context, AppDataSenderService.class));
	}

	public static void schedule(Context context) {
		// Runs once right away; the first alarm fires about a day later.
		start(context);

		PendingIntent pendingIntent = getPendingIntent(context);

		AlarmManager manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		// ELAPSED_REALTIME does not wake the device, and the inexact variant lets the system shift
		// each delivery to batch it with other alarms.
		manager.setInexactRepeating(
				AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY,
				pendingIntent
		);
	}

	public static void cancel(Context context) {
		PendingIntent pendingIntent = getPendingIntent(context);

		AlarmManager manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		manager.cancel(pendingIntent);
	}

	private static PendingIntent getPendingIntent(Context context) {
		// Same component, request code 0 and no flags, so each call resolves to an equal
		// PendingIntent; cancel relies on this to remove the alarm that schedule set.
		return PendingIntent.getService(context, 0, new Intent(context, AppDataSenderService.class), 0);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String androidId = AppDataResolver.getAndroidId(this);
		if (androidId != null) {
			sendData(androidId);
		} else {
			cancel(this);
		}
	}

	// Sending is disabled: nothing is transmitted.
	private void sendData(String androidId) {
	}
}
