package com.pritetia.mobile.app.inapp;

import com.pritetia.mobile.store.ui.PremiumSaleDialog;

/** The sticker screens' name for the premium sale dialog. */
public class InAppDialogBinder extends PremiumSaleDialog {
}
