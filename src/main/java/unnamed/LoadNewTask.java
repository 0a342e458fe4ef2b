package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Moves newly received messages into the chat list.
 */
public class LoadNewTask extends FutureTask<Object> {
    public LoadNewTask(ChatController controller) {
        super(Executors.callable(controller::loadNew));
    }
}
