package unnamed;

/**
 * Told once the map has loaded.
 */
public interface MapLoadedListener {
    void onMapLoaded();
}
