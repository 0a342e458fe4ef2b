package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Loads the page of older messages above the list.
 */
public class LoadMoreTask extends FutureTask<Object> {
    public LoadMoreTask(ChatController controller) {
        super(Executors.callable(controller::loadMore));
    }
}
