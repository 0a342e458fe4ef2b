package unnamed;

/**
 * Hooks the chat host gives the chat fragment: back press (true when the fragment consumed it) and
 * reload of the history.
 */
public interface ChatCallback {
    boolean onBackPressed();

    void onReload();
}
