/*
 * Carries the options for drawing one overlay: an icon or view, a point list or path, start and
 * end markers plus item markers, a position, size, colour, insets, z-index and visibility. Setters
 * return this for chaining. Getters return exactly what was set, with no copies or checks.
 */
package com.eldabex.lib.map.bean;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OverlayConfig {
    private Bitmap icon;
    private List<SYMapLatLng> points;
    private int zIndex;
    /**
     * Defaults to false, so a config that never calls setVisible returns false from isVisible().
     */
    private boolean visible;
    private int color;
    /**
     * Starts at -1 and has no setter, so getId() returns -1 for every instance.
     */
    private int id = -1;
    private Insets insets;
    private SYMarkerOptions start;
    private SYMarkerOptions end;
    private ArrayList<SYMarkerOptions> items;
    private List<SYMapLatLng> path;
    private SYMapLatLng position;
    private int width;
    private int height;
    private View view;
    public OverlayConfig setColor(int color) {
        this.color = color;
        return this;
    }

    public OverlayConfig setInsets(Insets insets) {
        this.insets = insets;
        return this;
    }

    public OverlayConfig setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public OverlayConfig setWidth(int width) {
        this.width = width;
        return this;
    }
    public OverlayConfig setHeight(int height) {
        this.height = height;
        return this;
    }
    public OverlayConfig setStart(SYMarkerOptions start) {
        this.start = start;
        return this;
    }

    public OverlayConfig setEnd(SYMarkerOptions end) {
        this.end = end;
        return this;
    }

    /**
     * Stores the caller's list itself, so adding or removing markers afterwards changes what this
     * config holds.
     */
    public OverlayConfig setItems(ArrayList<SYMarkerOptions> items) {
        this.items = items;
        return this;
    }

    /**
     * Accepts only an ArrayList but stores it in a List field, and getPath() returns it as a List.
     * As with items, the caller's list is kept rather than copied.
     */
    public OverlayConfig setPath(ArrayList<SYMapLatLng> path) {
        this.path = path;
        return this;
    }



    public OverlayConfig setPosition(SYMapLatLng position) {
        this.position = position;
        return this;
    }

    public OverlayConfig setIcon(Bitmap icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Kept apart from path; setting one leaves the other unchanged.
     */
    public OverlayConfig setPoints(List<SYMapLatLng> points) {
        this.points = points;
        return this;
    }

    public OverlayConfig setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }
    public OverlayConfig setView(View view){
        this.view=view;
        return this;
    }
    public Bitmap getIcon() {
        return icon;
    }

    public List<SYMapLatLng> getPoints() {
        return points;
    }

    public int getZIndex() {
        return zIndex;
    }

    public View getView() {
        return view;
    }

    public int getId() {
        return id;
    }

    public List<SYMapLatLng> getPath() {
        return path;
    }



    public SYMarkerOptions getStart() {
        return start;
    }

    public SYMarkerOptions getEnd() {
        return end;
    }

    public List<SYMarkerOptions> getItems() {
        return items;
    }
    public int getWidth() {
        return width;
    }
    public int getHeight() {
        return height;
    }

    public boolean isVisible() {
        return visible;
    }

    public Insets getInsets() {
        return insets;
    }

    public int getColor() {
    return color;
}
}
