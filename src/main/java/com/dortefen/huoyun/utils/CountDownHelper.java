package com.dortefen.huoyun.utils;

import android.os.Handler;
import android.os.Looper;

import com.dortefen.huoyun.bean.CountDownConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Second countdowns on the main thread, one per config tag: onTick gets the seconds left, from the
 * duration down to 1, one interval apart, then onFinish follows.
 */
public class CountDownHelper {

    public interface CountDownListener {
        void onTick(long second);

        void onFinish();
    }

    private static final CountDownHelper INSTANCE = new CountDownHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Object, Task> tasks = new HashMap<Object, Task>();

    public static CountDownHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the countdown of the config's tag, replacing one that runs under the same tag.
     */
    public void start(CountDownConfig config) {
        stop(config.getTag());
        Task task = new Task(config);
        tasks.put(config.getTag(), task);
        task.run();
    }

    /**
     * Attaches the config's listener to the countdown running under its tag, or starts it.
     */
    public void register(CountDownConfig config) {
        Task task = tasks.get(config.getTag());
        if (task == null) {
            start(config);
        } else {
            task.listener = config.getTimeTickListener();
        }
    }

    /**
     * Detaches the listener; the countdown of the tag goes on.
     */
    public void unregister(Object tag) {
        Task task = tasks.get(tag);
        if (task != null) {
            task.listener = null;
        }
    }

    public void stop(Object tag) {
        Task task = tasks.remove(tag);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    private class Task implements Runnable {
        private final Object tag;
        private final long interval;
        private long remaining;
        private CountDownListener listener;

        Task(CountDownConfig config) {
            tag = config.getTag();
            interval = config.getCountDownInterval();
            remaining = config.getRemaingTime();
            listener = config.getTimeTickListener();
        }

        @Override
        public void run() {
            if (remaining <= 0) {
                tasks.remove(tag);
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onTick(remaining);
            }
            remaining--;
            handler.postDelayed(this, interval);
        }
    }
}
