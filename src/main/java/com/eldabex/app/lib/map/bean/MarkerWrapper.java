package com.eldabex.app.lib.map.bean;

import com.amap.api.maps.model.Marker;

/**
 * The clicked map marker handed to SYMapView.MarkerClickListener.
 */
public class MarkerWrapper {
    private final Marker marker;

    public MarkerWrapper(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }
}
