package com.pritetia.mobile.premium.dialogs;

import com.pritetia.mobile.store.ui.PremiumSaleDialog;

/** The preview's name for the premium sale dialog. */
public class PremiumSaleDialogFragment extends PremiumSaleDialog {
}
