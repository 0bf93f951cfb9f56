package com.pritetia.mobile.Utils;

/** A fragment that handles the back key; true when it consumed it. */
public interface BackPressListener {
    boolean onBackPressed();
}
