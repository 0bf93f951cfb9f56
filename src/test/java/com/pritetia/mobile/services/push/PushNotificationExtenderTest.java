/*
 * Each test posts one push through PushNotificationExtender and inspects the notifications the
 * manager shadow then holds. The push carries a fixed title and body, a JSON additional-data
 * string and an optional launch URL. A default kind must show one notification with that title and
 * text, the grey colour, and a content intent that opens the URL. Another kind shows none, and
 * data that cannot be parsed counts as default.
 */
package com.pritetia.mobile.services.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.freeimovie.hdclips.movieediting.movie.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationExtenderTest {
    private List<Notification> push(String data, String url) {
        // The service is created and onHandleIntent is called directly, so any notification is
        // posted before the list is read.
        Robolectric.buildService(PushNotificationExtender.class).create().get().onHandleIntent(new Intent()
                .putExtra("title", "Sale").putExtra("body", "Half price").putExtra("additional_data", data).putExtra("launch_url", url));
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void defaultKindShowsOneGreyNotificationThatOpensItsUrl() throws Exception {
        List<Notification> shown = push("{\"kind\":\"default\"}", "https://example.com/sale");
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Sale", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.grey), n.color);
        // Sending the content intent records the activity it starts on the application's shadow,
        // where the test reads it next.
        n.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/sale", opened.getDataString());
    }

    @Test
    public void otherKindShowsNone() {
        assertEquals(0, push("{\"kind\":\"promo\"}", null).size());
    }

    @Test
    public void unreadableDataCountsAsDefault() {
        // A null launch URL still yields one notification when the data cannot be parsed.
        assertEquals(1, push("{not json", null).size());
    }
}
