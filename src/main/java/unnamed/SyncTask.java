package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Pulls the chat's history from the server again.
 */
public class SyncTask extends FutureTask<Object> {
    public SyncTask(ChatController controller) {
        super(Executors.callable(controller::reloadHistory));
    }
}
