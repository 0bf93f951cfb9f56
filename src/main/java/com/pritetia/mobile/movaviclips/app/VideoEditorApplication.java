/*
 * Application entry point that installs ACRA crash reporting and then initialises app-wide
 * helpers. Crash reporting starts in attachBaseContext, before onCreate. onCreate returns early in
 * ACRA's own sender process; otherwise it sets up AppUtils, the promo dialog manager and the
 * scheduled analytics sender in a fixed order.
 */
package com.pritetia.mobile.movaviclips.app;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.Utils.app.AppUtils;
import com.pritetia.mobile.services.analytics.AppDataSenderService;
import views.promo.PromoBusinessDialogManager;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

import java.util.Map;

/**
 * Crash reports are announced with a toast and contain only the listed fields.
 */
@ReportsCrashes(
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.text_content_report_notification_toast_message,
        customReportContent = {
                ReportField.APP_VERSION_CODE,
                ReportField.APP_VERSION_NAME,
                ReportField.ANDROID_VERSION,
                ReportField.PHONE_MODEL,
                ReportField.CUSTOM_DATA,
                ReportField.STACK_TRACE,
                ReportField.LOGCAT
        },
        mailTo = "crash-reports@reports.example"
)
public class VideoEditorApplication extends android.app.Application {

    private final static String logTag = VideoEditorApplication.class.getCanonicalName();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Initialising here means that crashes thrown later in onCreate are already captured.
        ACRA.init(this);
    }

    private static VideoEditorApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // ACRA sends reports from a separate process; returning here keeps that process from
        // repeating app initialisation.
        if (ACRA.isACRASenderServiceProcess()) return;
        AppUtils.init(this);
        // initialize must run before getInstance is used on the following lines.
        PromoBusinessDialogManager.initialize(this);
        int versionCode = 37;
        PromoBusinessDialogManager.getInstance().onVersionChanged(versionCode);
        AppDataSenderService.schedule(this);
        PromoBusinessDialogManager.getInstance().resetSessionShown();
    }

    private void onStartupStepOne() {

    }

    private void onStartupStepTwo() {

    }

    class ConversionListener implements AppsFlyerConversionListener {

        ConversionListener(VideoEditorApplication application) {}

        public void a(String message) {}

        public void a(Map<String, String> data) {}

        public void b(String message) {}

        public void b(Map<String, String> data) {}
    }
}
