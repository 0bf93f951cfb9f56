package com;

import com.pritetia.mobile.billing.BillingService;

/** Premium is active only while the billing service says "PREMIUM" is owned. */
public final class ConfigImovie {
    private ConfigImovie() {}

    public static boolean isActive() {
        return BillingService.isOwned("PREMIUM");
    }
}
