package unnamed;

/**
 * A card view that refreshes itself when it is shown again.
 */
public interface ViewLifecycle {
    void onResume();
}
