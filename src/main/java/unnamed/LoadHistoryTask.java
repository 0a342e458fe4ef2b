package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Redraws the chat list from the controller's messages (after a send or read state change).
 */
public class LoadHistoryTask extends FutureTask<Object> {
    public LoadHistoryTask(ChatController controller) {
        super(Executors.callable(controller::refreshChat));
    }
}
