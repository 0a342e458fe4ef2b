/*
 * Describes one polyline as a chainable builder: each setter stores its argument and returns this,
 * so a caller can write new PolylineConfig().setPoints(list).setColor(c) in one expression.
 */
package com.eldabex.app.lib.map.bean;

import com.eldabex.lib.map.bean.SYMapLatLng;

import java.util.List;

/**
 * A line to draw through points; 0 colour or width keeps the map's default.
 */
public class PolylineConfig {
    /**
     * The list is kept by reference, so later edits to the caller's list show through here; it
     * stays null until set.
     */
    private List<SYMapLatLng> points;
    private int color;
    private float width;
    private PaddingConfig padding;

    public List<SYMapLatLng> getPoints() {
        return points;
    }

    public PolylineConfig setPoints(List<SYMapLatLng> points) {
        this.points = points;
        return this;
    }

    public int getColor() {
        return color;
    }

    public PolylineConfig setColor(int color) {
        this.color = color;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public PolylineConfig setWidth(float width) {
        this.width = width;
        return this;
    }

    public PaddingConfig getPadding() {
        return padding;
    }

    public PolylineConfig setPadding(PaddingConfig padding) {
        this.padding = padding;
        return this;
    }
}
