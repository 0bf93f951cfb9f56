package com.pritetia.mobile.Utils;

/** A fragment that can be closed by whoever shows it. */
public interface DismissibleFragment {
    void close();
}
