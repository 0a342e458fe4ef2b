/*
 * Immutable snapshot of map display options: four gesture switches, the compass, logo, traffic and
 * indoor layers, a zoom range and a title. Values come only from a Builder, whose build() passes
 * itself to the private constructor, which copies every field once.
 */
package com.eldabex.lib.map.bean;

public class MapSettings {

    /**
     * Returns the title copied from the Builder; with the Builder shown here it is null.
     */
    public String getTitle() {
        return title;
    }

    private String title;
    /**
     * 最小缩放级别
     */
    private int minZoom;
    /**
     * 最大缩放级别
     */
    private int maxZoom;

    // 旋转手势
    private boolean rotateEnabled;
    // 滚动手势
    private boolean scrollEnabled;
    // 缩放手势
    private boolean zoomEnabled;
    // 倾斜手势
    private boolean tiltEnabled;

    // 指南针
    private boolean compassEnabled;
    // logo
    private boolean logoEnabled;
    // 路况图层
    private boolean trafficEnabled;
    // 室内图层
    private boolean indoorEnabled;

    /**
     * Private, so build() is the only way to get an instance. Fields are copied one by one, so a
     * new field must also be copied here or it keeps its Java default.
     */
    private MapSettings(Builder builder) {
        this.rotateEnabled = builder.rotateEnabled;
        this.scrollEnabled = builder.scrollEnabled;
        this.zoomEnabled = builder.zoomEnabled;
        this.tiltEnabled = builder.tiltEnabled;
        this.compassEnabled = builder.compassEnabled;
        this.logoEnabled = builder.logoEnabled;
        this.trafficEnabled = builder.trafficEnabled;
        this.indoorEnabled = builder.indoorEnabled;
        this.minZoom = builder.minZoom;
        this.maxZoom = builder.maxZoom;
        this.title = builder.title;
    }

    public int getMinZoom() {
        return minZoom;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public boolean isTiltEnabled() {
        return tiltEnabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public boolean isLogoEnabled() {
        return logoEnabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    /**
     * Supplies the values that build() copies: all four gestures off, compass and logo on, traffic
     * and indoor off, zoom range 3 to 19, and a null title.
     */
    public static class Builder {

        private boolean rotateEnabled = false;
        private boolean scrollEnabled = false;
        private boolean zoomEnabled = false;
        private boolean tiltEnabled = false;
        private boolean compassEnabled = true;
        private boolean logoEnabled = true;
        private boolean trafficEnabled = false;
        private boolean indoorEnabled = false;
        private int minZoom = 3;
        private int maxZoom = 19;
        private String title;
        public MapSettings build() {
            return new MapSettings(this);
        }

    }
}
