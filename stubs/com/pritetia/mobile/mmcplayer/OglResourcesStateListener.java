// Stand-in for the renderer's GL resource listener: told when the player can and can no longer draw.
package com.pritetia.mobile.mmcplayer;

public interface OglResourcesStateListener {
    void onResourcesCreated();

    void onResourcesDestroyed();
}
