/*
 * Checks the analytics sender's scheduling through Robolectric's alarm manager shadow. After app
 * start, the next alarm repeats daily, has a non-exact window and targets AppDataSenderService.
 * Running the service when the secure Android ID is empty leaves no alarm scheduled.
 */
package com.pritetia.mobile.services.analytics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AppDataSenderServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));

    @Test
    public void appStartLeavesDailyInexactAlarm() {
        // Nothing else runs first, so this alarm must have been scheduled during application
        // start.
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertNotEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        // The alarm's pending intent keeps the intent it wraps, which must name the service class.
        assertEquals(AppDataSenderService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void runWithoutAndroidIdCancelsAlarm() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        // onHandleIntent is called directly on the created service, so its work completes before
        // the assertion.
        Robolectric.buildService(AppDataSenderService.class).create().get().onHandleIntent(new Intent());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
