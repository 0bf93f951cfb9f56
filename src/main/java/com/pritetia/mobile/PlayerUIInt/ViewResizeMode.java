package com.pritetia.mobile.PlayerUIInt;

/** How a frame is sized in its view: FIT_TO_SCREEN shows all of it, as large as fits. */
public enum ViewResizeMode {
    FIT_TO_SCREEN
}
