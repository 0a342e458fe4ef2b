/*
 * Runs a listener repeatedly on the main thread by reposting one Runnable on a main-looper
 * Handler. start schedules the first tick, each tick schedules the next, and stop ends the chain.
 */
package com.dortefen.huoyun.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener on the main thread after delay ms and then every period ms until stopped.
 */
public class PeriodicTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TickListener listener;
    private final long delay;
    private final long period;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The flag is needed because stop called inside onTick cannot remove a post that has
            // not been made yet. The repost below then fires once more and stops here.
            if (running) {
                listener.onTick();
                // Posted after onTick returns, so each period counts from the end of the previous
                // tick.
                handler.postDelayed(this, period);
            }
        }
    };

    public PeriodicTask(TickListener listener, long delay, long period) {
        this.listener = listener;
        this.delay = delay;
        this.period = period;
    }

    public void start() {
        // Cancels any chain already running, so a second start never leaves two chains.
        stop();
        running = true;
        handler.postDelayed(tick, delay);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public interface TickListener {
        void onTick();
    }
}
