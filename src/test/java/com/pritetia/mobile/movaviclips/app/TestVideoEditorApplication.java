/*
 * Resets static state by reflection before the application's own onCreate runs. It clears a promo
 * dialog singleton, the splash's load-failed flag and the media core's loaded flag, and resets
 * billing, so each Robolectric test starts fresh. A missing field fails at once with
 * AssertionError.
 */
package com.pritetia.mobile.movaviclips.app;

import com.pritetia.mobile.billing.BillingService;
import com.pritetia.mobile.media_core.MediaCore;
import com.pritetia.mobile.movaviclips.activities.splash.BaseSplashActivity;

import java.lang.reflect.Field;

import views.promo.PromoBusinessDialogManager;

/** Robolectric's stand-in for VideoEditorApplication (Test prefix): clears statics the last test left. */
public class TestVideoEditorApplication extends VideoEditorApplication {
    @Override
    public void onCreate() {
        try {
            set(PromoBusinessDialogManager.class.getDeclaredField("instance"), null);
            set(BaseSplashActivity.class.getDeclaredField("loadFailed"), false);
            set(MediaCore.class.getDeclaredField("loaded"), false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        BillingService.resetForTest();
        super.onCreate();
    }

    private static void set(Field field, Object value) throws IllegalAccessException {
        // setAccessible allows writing private fields; the null receiver means a static field.
        field.setAccessible(true);
        field.set(null, value);
    }
}
