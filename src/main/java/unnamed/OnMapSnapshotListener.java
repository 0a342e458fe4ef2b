package unnamed;

import android.graphics.Bitmap;

/**
 * Receives a snapshot of the map; the map engine's onMapScreenShot calls reach the hooks.
 */
public interface OnMapSnapshotListener {
    void onSnapshot(Bitmap bitmap);

    void onSnapshotWithStatus(Bitmap bitmap, int status);

    default void onMapScreenShot(Bitmap bitmap) {
        onSnapshot(bitmap);
    }

    default void onMapScreenShot(Bitmap bitmap, int status) {
        onSnapshotWithStatus(bitmap, status);
    }
}
