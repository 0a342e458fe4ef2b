/*
 * Read-only rectangle and zoom level. With no constructor or setters, position and size read back
 * as 0 and zoomLevel reads back as 1.
 */
package com.eldabex.lib.map.bean;

public class Viewport {

    private int x;
    private int y;
    private int width;
    private int height;
    private int zoomLevel=1;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }
}
