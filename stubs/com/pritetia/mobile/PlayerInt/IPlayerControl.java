// Stand-in for the media engine's player control interface: the playback statuses it reports.
package com.pritetia.mobile.PlayerInt;

public interface IPlayerControl {
    enum Statuses {psPlaybackStopped, psPlaybackBeingStarted, psPlaybackStarted, psPlaybackBeingStopped}
}
