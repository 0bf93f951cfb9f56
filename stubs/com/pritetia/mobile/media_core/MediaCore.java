// Stand-in for the media engine's native loader: the engine here is the Exporter stand-in, so a load
// (on its own thread) loads that class; listeners hear the result on that thread.
package com.pritetia.mobile.media_core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaCore {
    private static final List<MediaCoreListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile boolean loaded;
    private static Thread loader;

    public static boolean isLoaded() { return loaded; }

    public static void addListener(MediaCoreListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static void removeListener(MediaCoreListener listener) { listeners.remove(listener); }

    /** Starts loading unless a load is running; reports onMediaReady, or onLoadFailed if it fails. */
    public static synchronized void load() {
        if (loader != null) return;
        loader = new Thread(new Runnable() {
            @Override public void run() {
                boolean ok = true;
                try {
                    Class.forName(Exporter.class.getName());
                } catch (Throwable e) {
                    ok = false;
                }
                synchronized (MediaCore.class) {
                    if (loader != Thread.currentThread()) return;
                    loader = null;
                    loaded = ok;
                }
                for (MediaCoreListener listener : listeners) {
                    if (ok) listener.onMediaReady(); else listener.onLoadFailed();
                }
            }
        }, "MediaCore");
        loader.start();
    }

    /** A running load reports nothing. */
    public static synchronized void stopLoading() { loader = null; }
}
