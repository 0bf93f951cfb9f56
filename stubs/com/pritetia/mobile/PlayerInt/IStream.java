// Stand-in for the media engine's stream handle: the renderer stand-in only needs its length.
package com.pritetia.mobile.PlayerInt;

public interface IStream {
    /** Length in microseconds. */
    long getDuration();
}
