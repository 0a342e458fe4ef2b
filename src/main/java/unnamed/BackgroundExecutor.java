package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the chat's loading work one task at a time off the main thread.
 */
public class BackgroundExecutor {
    private static final BackgroundExecutor instance = new BackgroundExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    public void post(Runnable task) {
        executor.execute(task);
    }
}
