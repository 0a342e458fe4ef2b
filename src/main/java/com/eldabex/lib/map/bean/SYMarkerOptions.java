/*
 * Holds the appearance and placement of one marker: icon or view, colour, coordinates, rotation,
 * size, insets, anchor and visibility. Chained setters exist only for colour, latitude, longitude
 * and insets. Every other field returns its Java default: null, zero or false.
 */
package com.eldabex.lib.map.bean;

import android.graphics.Bitmap;
import android.view.View;

public class SYMarkerOptions {
    private Bitmap icon;
    private int color;
    /**
     * Latitude and longitude are separate doubles with no range check; both read back as 0 until
     * set.
     */
    private double latitude;
    private double longitude;
    private boolean visible;
    private float rotation;
    private int width;
    private int height;
    private Insets insets;
    private float anchorU;
    private float anchorV;
    private View view;

    /**
     * Stores the caller's Insets object itself rather than a copy.
     */
    public SYMarkerOptions setInsets(Insets insets) {
        this.insets = insets;
        return this;
    }

    public Insets getInsets() {
        return insets;
    }

    public float getRotation() {
        return rotation;
    }


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }


    public Bitmap getIcon() {
        return icon;
    }


    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public SYMarkerOptions setColor(int color) {
        this.color = color;
        return this;
    }

    public SYMarkerOptions setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public SYMarkerOptions setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public int getColor() {
        return color;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isVisible() {
        return visible;
    }

    public View getView() {
        return view;
    }
}
