/*
 * A countdown fixed at 60 seconds that calls onTick about once a second with the remaining time,
 * and onFinish at the end. start posts the first message and TimerHandler reschedules from there.
 * Both lock on this timer, so stop can't interleave with a tick.
 */
package com.zalmevia.im.util;

import android.os.Handler;
import android.os.SystemClock;

public abstract class PeriodicTimer {
    long deadline;
    private final long duration;
    final long tickInterval;
    /**
     * The handler binds to the Looper of the thread that constructs the timer, so ticks run on
     * that thread.
     */
    private Handler handler = new TimerHandler(this);
    boolean stopped = false;

    public PeriodicTimer() {
        this.duration = 60000L;
        this.tickInterval = 1000L;
    }

    public abstract void onTick(long duration);

    public abstract void onFinish();

    public final synchronized void stop() {
        stopped = true;
        handler.removeMessages(1);
    }

    public final synchronized PeriodicTimer start() {
        stopped = false;
        if (duration <= 0) {
            onFinish();
        } else {
            deadline = SystemClock.elapsedRealtime() + duration;
            handler.sendMessage(handler.obtainMessage(1));
        }

        return this;
    }
}
