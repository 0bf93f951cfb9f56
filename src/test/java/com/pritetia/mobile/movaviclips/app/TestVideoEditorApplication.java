package com.pritetia.mobile.movaviclips.app;

import com.pritetia.mobile.billing.BillingService;
import com.pritetia.mobile.movaviclips.activities.splash.BaseSplashActivity;

import java.lang.reflect.Field;

import views.promo.PromoBusinessDialogManager;

/**
 * Robolectric runs this in place of VideoEditorApplication (its Test-prefix rule). Each test gets a
 * new application in the same class loader, so the statics the last test left are cleared first.
 */
public class TestVideoEditorApplication extends VideoEditorApplication {
    @Override
    public void onCreate() {
        clear(PromoBusinessDialogManager.class, "instance", null);
        clear(BaseSplashActivity.class, "loadFailed", false);
        BillingService.resetForTest();
        super.onCreate();
    }

    private static void clear(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
