/*
 * Fluent holder for a circle's centre, radius, fill and stroke. Each setter stores its value and
 * returns the same object so calls chain. Unset fields keep their defaults of null or zero.
 */
package com.eldabex.app.lib.map.bean;

import com.eldabex.lib.map.bean.SYMapLatLng;

/**
 * A circle to draw: centre, radius in metres and colours.
 */
public class CircleConfig {
    /**
     * Stored as given; no setter checks its argument, including a null centre.
     */
    private SYMapLatLng center;
    private double radius;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;

    public SYMapLatLng getCenter() {
        return center;
    }

    public CircleConfig setCenter(SYMapLatLng center) {
        this.center = center;
        return this;
    }

    public double getRadius() {
        return radius;
    }

    public CircleConfig setRadius(double radius) {
        this.radius = radius;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    public CircleConfig setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public CircleConfig setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public CircleConfig setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }
}
