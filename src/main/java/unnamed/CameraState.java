/*
 * Value holder of a map camera position, handed to CameraChangeListener while the camera moves and
 * when it stops. The full constructor sets every field; afterwards only the centre and zoom can
 * change, while tilt, bearing and the abroad flag stay fixed.
 */
package unnamed;

import com.eldabex.lib.map.bean.SYMapLatLng;

/**
 * Camera of the map: centre, zoom, tilt and bearing.
 */
public class CameraState {
    private SYMapLatLng center;
    private float zoom;
    private float tilt;
    private float bearing;
    private boolean abroad;

    /**
     * Leaves the centre null, the numbers at zero and abroad false.
     */
    public CameraState() {
    }

    public CameraState(SYMapLatLng center, float zoom, float tilt, float bearing, boolean abroad) {
        this.center = center;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
        this.abroad = abroad;
    }

    public SYMapLatLng getCenter() {
        return center;
    }

    public void setCenter(SYMapLatLng center) {
        this.center = center;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getTilt() {
        return tilt;
    }

    public float getBearing() {
        return bearing;
    }

    public boolean isAbroad() {
        return abroad;
    }
}
