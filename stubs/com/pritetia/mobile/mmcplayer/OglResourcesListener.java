// Stand-in for the renderer's other name for OglResourcesStateListener: released means destroyed.
package com.pritetia.mobile.mmcplayer;

public interface OglResourcesListener extends OglResourcesStateListener {
    void onResourcesReleased();

    @Override
    default void onResourcesDestroyed() {
        onResourcesReleased();
    }
}
