// Stand-in for the media engine's loader callbacks (see MediaCore).
package com.pritetia.mobile.media_core;

public interface MediaCoreListener {
    void onStatusChanged(int status);

    void onMediaReady();

    void onLoadFailed();
}
