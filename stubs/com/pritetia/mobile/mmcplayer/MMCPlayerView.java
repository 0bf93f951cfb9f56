// Stand-in for the engine's GL player view: it draws nothing, but it has resources while attached
// to a window, moves through the playback statuses and advances the position with the clock.
package com.pritetia.mobile.mmcplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.pritetia.mobile.PlayerInt.IPlayerControl.Statuses;
import com.pritetia.mobile.PlayerInt.IPlayerEventObserver;
import com.pritetia.mobile.PlayerInt.IStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Playing posts a tick every 40 ms that adds the elapsed milliseconds × 1000 to the position,
 * capped at the video stream's length. For example, a 45 ms gap adds 45000 µs. Once the position
 * reaches the end, the tick calls stop(). With no stream the length is 0, so play() does nothing
 * and setPosition() always gives 0.
 */
public class MMCPlayerView extends View {
    private static final long TICK_MS = 40;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EventSender eventSender = new EventSender();
    private OglResourcesStateListener resourcesListener;
    private boolean attached;
    private IStream stream;
    private long position;
    private long lastTick;
    private Statuses status = Statuses.psPlaybackStopped;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            long end = stream == null ? 0 : stream.getDuration();
            position = Math.min(end, position + (now - lastTick) * 1000);
            lastTick = now;
            eventSender.position(position);
            if (position >= end) {
                stop();
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public MMCPlayerView(Context context) {
        super(context);
    }

    public MMCPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOglResourcesStateListener(OglResourcesStateListener listener) {
        resourcesListener = listener;
        if (attached && listener != null) {
            handler.post(() -> {
                if (attached && resourcesListener == listener) listener.onResourcesCreated();
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (resourcesListener != null) resourcesListener.onResourcesCreated();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        attached = false;
        if (resourcesListener != null) resourcesListener.onResourcesDestroyed();
        super.onDetachedFromWindow();
    }

    public EventSender getEventSender() {
        return eventSender;
    }

    /** Opens the timeline's streams; the video stream sets the length. */
    public void open(IStream video, IStream audio) {
        stop();
        stream = video;
        setPosition(0);
    }

    /** Sets a stream of the open timeline; the first one given sets the length. */
    public void setStream(IStream newStream) {
        if (stream == null || newStream == null) stream = newStream;
    }

    public void play() {
        if (stream == null || status == Statuses.psPlaybackStarted) return;
        eventSender.status(status = Statuses.psPlaybackBeingStarted);
        eventSender.status(status = Statuses.psPlaybackStarted);
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        stop();
    }

    public void stop() {
        if (status != Statuses.psPlaybackStarted) return;
        handler.removeCallbacks(tick);
        eventSender.status(status = Statuses.psPlaybackBeingStopped);
        eventSender.status(status = Statuses.psPlaybackStopped);
    }

    public void setPosition(long newPosition) {
        long end = stream == null ? 0 : stream.getDuration();
        position = Math.max(0, Math.min(newPosition, end));
        eventSender.position(position);
    }

    public static class EventSender {
        private final List<IPlayerEventObserver> observers = new ArrayList<>();

        public void RegisterEventHandler(IPlayerEventObserver observer) {
            observers.add(observer);
        }

        public void UnregisterEventHandler(IPlayerEventObserver observer) {
            observers.remove(observer);
        }

        void position(long position) {
            for (IPlayerEventObserver observer : new ArrayList<>(observers)) observer.HandlePosChange(position);
        }

        void status(Statuses status) {
            for (IPlayerEventObserver observer : new ArrayList<>(observers)) observer.HandleStatusChange(status);
        }
    }
}
