// Stand-in for the media engine's player observer: receives position (µs) and status reports.
package com.pritetia.mobile.PlayerInt;

public abstract class IPlayerEventObserver {
    public abstract void HandlePosChange(long position);

    public abstract void HandleStatusChange(IPlayerControl.Statuses status);
}
