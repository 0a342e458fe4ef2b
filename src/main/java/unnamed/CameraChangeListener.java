package unnamed;

/**
 * Told while the map camera moves and when it stops.
 */
public interface CameraChangeListener {
    void onCameraChange(CameraState cameraState);

    void onCameraChangeFinish(CameraState cameraState);
}
