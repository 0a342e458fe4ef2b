/*
 * Supplies a shared main-looper scheduler, resolved through the first hook once at class load and
 * passed through the scheduler hook again on each ʻ() call.
 */
package io.reactivex.O000000o.O00000Oo;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

public final class do_ {
    private static final Scheduler ʻ = io.reactivex.O000000o.O000000o.do_.ʻ(new Callable<Scheduler>() {
        @Override
        public Scheduler call() throws Exception {
            return do__2.ʻ;
        }
    });

    public static Scheduler ʻ() {
        return io.reactivex.O000000o.O000000o.do_.ʻ(ʻ);
    }

    // Holds the scheduler bound to the main looper.
    private static final class do__2 {
        static final Scheduler ʻ = new if_(new Handler(Looper.getMainLooper()));
    }
}
