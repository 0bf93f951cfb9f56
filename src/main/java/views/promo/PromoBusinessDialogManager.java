/*
 * Decides when a promotional dialog may appear, keeping its state in preferences through
 * PreferenceUtils: shows left, a shown-this-session flag, a clicked flag and the last dialog
 * version. getInstance throws IllegalStateException until initialize has run, and initialize
 * throws on a second call. onVersionChanged refills the count, and shouldShowDialog checks it with
 * the flags and an installed-package test. showDialog spends one show, and resetSessionShown lets
 * a later session show it again.
 */
package views.promo;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pritetia.mobile.Utils.PackageUtils;
import com.pritetia.mobile.Utils.PreferenceUtils;

public class PromoBusinessDialogManager {

    private final Context context;
    private static PromoBusinessDialogManager instance;

    public static PromoBusinessDialogManager getInstance() {
        if (instance != null)
            return instance;

        throw new IllegalStateException("PromoBusinessDialogManager should be initialized");
    }

    private PromoBusinessDialogManager(Context context) {
        this.context = context;
    }

    public static void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("PromoBusinessDialogManager has already initialized");
        }
        instance = new PromoBusinessDialogManager(context);
    }

    /**
     * Only records a show: with 3 left it stores 2 and sets the session flag, while at 0 or below
     * neither value changes, so the counter is never pushed negative here.
     */
    public void showDialog() {
        int remainingShows = getRemainingShows();
        if (remainingShows > 0) {
            setRemainingShows(remainingShows - 1);
            setShownInCurrentSession(true);
        }
    }

    public void resetSessionShown() {
        setShownInCurrentSession(false);
    }

    public void markDialogClicked() {
        setClickedOnDialog(true);
    }

    public boolean shouldShowDialog() {
        if (!"customer".equals("customer")) return false;

        final PackageManager packageManager = context.getPackageManager();
        // True only when the dialog was never clicked, has not been shown this session, has shows
        // left and the named package is absent. The counter defaults to 0, so this stays false
        // until onVersionChanged has stored a count.
        return !isClickedOnDialog()
                && !isShownInCurrentSession()
                && getRemainingShows() > 0
                && !PackageUtils.isPackageInstalled("com.pritetia.mobile.movaviclips.business", packageManager);
    }

    /**
     * The stored version defaults to 0, so the first positive version resets everything. For
     * example, stored 5 and current 6 gives 3 shows, clears both flags and stores 6, while a
     * repeat call with 6 does nothing.
     */
    public void onVersionChanged(int currentVersion) {
        if (currentVersion > getDialogVersion()) {
            setRemainingShows(3);
            setShownInCurrentSession(false);
            setClickedOnDialog(false);
            setDialogVersion(currentVersion);
        }
    }

    private void setShownInCurrentSession(boolean isShown) {
        PreferenceUtils.putBoolean(context, "IS_DIALOG_SHOWN_ON_CURRENT_SESSION", isShown);
    }

    private boolean isShownInCurrentSession() {
        return PreferenceUtils.getBoolean(context, "IS_DIALOG_SHOWN_ON_CURRENT_SESSION", false);
    }

    private void setRemainingShows(int shows) {
        PreferenceUtils.putInt(context, "NUMBER_OF_REMAINING_DIALOG_SHOWS", shows);
    }

    private int getRemainingShows() {
        return PreferenceUtils.getInt(context, "NUMBER_OF_REMAINING_DIALOG_SHOWS", 0);
    }

    private void setClickedOnDialog(boolean isClicked) {
        PreferenceUtils.putBoolean(context, "IS_CLICKED_ON_DIALOG", isClicked);
    }

    private boolean isClickedOnDialog() {
        return PreferenceUtils.getBoolean(context, "IS_CLICKED_ON_DIALOG", false);
    }

    private void setDialogVersion(int version) {
        PreferenceUtils.putInt(context, "PROMO_BUSINESS_DIALOG_VERSION", version);
    }

    private int getDialogVersion() {
        return PreferenceUtils.getInt(context, "PROMO_BUSINESS_DIALOG_VERSION", 0);
    }
}
