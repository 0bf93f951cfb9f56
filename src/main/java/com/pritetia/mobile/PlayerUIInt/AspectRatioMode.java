package com.pritetia.mobile.PlayerUIInt;

/** Which shape the frame keeps: RATIO_AUTO keeps the frame's own width to height. */
public enum AspectRatioMode {
    RATIO_AUTO
}
