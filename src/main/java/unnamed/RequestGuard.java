package unnamed;

import android.os.SystemClock;

/**
 * Guards an action against fast repeats: busy when asked again within 500 ms.
 */
public class RequestGuard {
    private static final long INTERVAL = 500;
    private long lastTime;

    public boolean isBusy() {
        long now = SystemClock.elapsedRealtime();
        boolean busy = lastTime != 0 && now - lastTime < INTERVAL;
        lastTime = now;
        return busy;
    }
}
