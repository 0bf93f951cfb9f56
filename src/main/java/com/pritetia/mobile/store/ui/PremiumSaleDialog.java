/*
 * Builds an AlertDialog in the app's dialog theme with a message, Buy and Cancel. Buy asks
 * BillingService to purchase the "PREMIUM" product, and the result callback shows a toast only
 * when nothing was bought; Cancel just closes. The activity is read once in onCreateDialog so the
 * callback can still use it after the dialog is gone.
 */
package com.pritetia.mobile.store.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.billing.BillingService;

/**
 * Offers premium. Buy asks the billing service; a purchase reaches the screens through the
 * host's BillingService.Listener, a refusal is shown in a toast.
 */
public class PremiumSaleDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        return new AlertDialog.Builder(activity, R.style.VideoEditorAppTheme_Dialog)
                .setMessage(R.string.premium_sale_message)
                .setPositiveButton(R.string.premium_sale_buy, (dialog, which) ->
                        BillingService.purchase(activity, "PREMIUM", purchased -> {
                            if (!purchased) {
                                Toast.makeText(activity, R.string.premium_sale_not_purchased, Toast.LENGTH_SHORT).show();
                            }
                        }))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
