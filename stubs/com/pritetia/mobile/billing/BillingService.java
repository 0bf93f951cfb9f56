// Stand-in for the app store's billing service: it never sells; only a test's own setOwnedForTest call owns a product.
package com.pritetia.mobile.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BillingService {
    public interface Listener { void onPurchased(String sku); }
    public interface PurchaseCallback { void onResult(boolean purchased); }

    private static final Set<String> owned = new HashSet<>();
    private static final List<Listener> listeners = new ArrayList<>();

    private BillingService() {}

    public static synchronized boolean isOwned(String sku) { return owned.contains(sku); }

    /** Owns sku and tells the listeners on the main thread. */
    public static void setOwnedForTest(String sku) {
        synchronized (BillingService.class) { owned.add(sku); }
        Runnable notify = () -> { for (Listener l : new ArrayList<>(listeners)) l.onPurchased(sku); };
        if (Looper.myLooper() == Looper.getMainLooper()) notify.run();
        else new Handler(Looper.getMainLooper()).post(notify);
    }

    /** Forgets what tests owned and the listeners, for test isolation; it owns nothing. */
    public static synchronized void resetForTest() { owned.clear(); listeners.clear(); }

    public static void addListener(Listener l) { if (!listeners.contains(l)) listeners.add(l); }
    public static void removeListener(Listener l) { listeners.remove(l); }

    /** The stand-in never sells: the answer is always "not purchased". */
    public static void purchase(Activity activity, String sku, PurchaseCallback callback) {
        callback.onResult(false);
    }
}
