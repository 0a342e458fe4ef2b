/*
 * Describes a camera state: a target point with zoom, tilt and bearing, plus an animated flag.
 * Fields are set only through the constructors, so an instance cannot change once built.
 */
package com.eldabex.lib.map.bean;

public class SYCameraPosition {

    private float zoom;
    private float tilt;
    private float bearing;
    private boolean animated;


    private SYMapLatLng target;

    /**
     * Leaves animated false.
     */
    public SYCameraPosition(SYMapLatLng target,float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public SYCameraPosition(SYMapLatLng target, float zoom, float tilt, float bearing, boolean animated) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
        this.animated = animated;
    }

    public float getZoom() {
        return zoom;
    }

    public float getTilt() {
        return tilt;
    }

    public float getBearing() {
        return bearing;
    }

    /**
     * Leaves target null and all the numbers at 0.
     */
    public SYCameraPosition() {
    }

    public SYMapLatLng getTarget() {
        return target;
    }
}
