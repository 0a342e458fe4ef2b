/*
 * Read-only bundle of map display options built through the nested Builder. The Builder supplies
 * only the mode. Zoom limits and every other switch keep their initial values, and setCustomStyle
 * is the one setter left on a built object.
 */
package com.eldabex.app.lib.map.bean;

/**
 * Map display switches applied by SYMapView.setDisplayConfig; the builder starts from a map that
 * scrolls and zooms by gesture and shows no controls or location layer.
 */
public class DisplayConfig {
    private final int mode;
    /**
     * The default zoom range runs from 3 to 19.
     */
    private float maxZoomLevel = 19;
    private float minZoomLevel = 3;
    private boolean myLocationEnabled;
    private String customMapStylePath;
    private boolean scaleControlsEnabled;
    private boolean zoomControlsEnabled;
    private boolean compassEnabled;
    private boolean scrollGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean tiltGesturesEnabled;
    private boolean rotateGesturesEnabled;

    /**
     * The mode is copied, so changing the Builder later does not affect configs already built.
     */
    private DisplayConfig(Builder builder) {
        this.mode = builder.mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * May be called after build; a null path is stored as given.
     */
    public void setCustomStyle(String path) {
        this.customMapStylePath = path;
    }

    public String getCustomMapStylePath() {
        return customMapStylePath;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public boolean isScaleControlsEnabled() {
        return scaleControlsEnabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public static class Builder {
        /**
         * Stays 0 when setMode is never called.
         */
        private int mode;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public DisplayConfig build() {
            return new DisplayConfig(this);
        }
    }
}
