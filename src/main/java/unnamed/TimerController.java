package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The shared estimate expiry timer of the home page: a price with a time limit is requested again
 * when the limit runs out. resetTimer starts the running limit over; stop drops it.
 */
public class TimerController {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable task;
    private static long delayMillis;

    public static synchronized void schedule(long delay, Runnable onExpired) {
        stop();
        task = onExpired;
        delayMillis = delay;
        handler.postDelayed(task, delayMillis);
    }

    public static synchronized void resetTimer() {
        if (task != null) {
            handler.removeCallbacks(task);
            handler.postDelayed(task, delayMillis);
        }
    }

    public static synchronized void stop() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }
}
