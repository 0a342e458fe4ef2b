/*
 * Adapts the map engine's gesture callbacks to map-level hooks. Each engine default forwards its
 * coordinates to one onMap hook, except a single tap, which drops them, and a press-down, which
 * becomes a drag start. onMapZoom and onMapRotate have no default feeding them here.
 */
package unnamed;

/**
 * Gestures on the map. The map view reports the map engine's gestures (onDoubleTap, onScroll ...),
 * which reach the listener's hooks.
 */
public interface MapGestureListener {
    void onMapDoubleTap(float x, float y);

    void onMapLongPress(float x, float y);

    void onMapTap();

    void onMapDragStart(float x, float y);

    void onMapDrag(float x, float y);

    void onMapFling(float x, float y);

    void onMapZoom(float x, float y);

    void onMapRotate(float x, float y);

    default void onDoubleTap(float x, float y) {
        onMapDoubleTap(x, y);
    }

    default void onSingleTap(float x, float y) {
        onMapTap();
    }

    default void onFling(float x, float y) {
        onMapFling(x, y);
    }

    default void onScroll(float x, float y) {
        onMapDrag(x, y);
    }

    default void onLongPress(float x, float y) {
        onMapLongPress(x, y);
    }

    default void onDown(float x, float y) {
        onMapDragStart(x, y);
    }

    /**
     * Lifting has no map hook, so this and onMapStable stay no-ops unless overridden.
     */
    default void onUp(float x, float y) {
    }

    default void onMapStable() {
    }
}
