package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Value consumer of a request chain; errors go to the consumer passed beside it.
 */
public abstract class BaseSubscriber<T> implements Consumer<T> {

    @Override
    public void accept(T t) throws Exception {
        onSuccess(t);
    }

    protected abstract void onSuccess(T t);
}
