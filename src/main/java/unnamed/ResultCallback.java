package unnamed;

/**
 * Outcome of a request: the answer, or the server's code and message (-1 when there was none).
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(int code, String msg);
}
