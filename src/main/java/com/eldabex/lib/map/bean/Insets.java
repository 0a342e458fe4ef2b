/*
 * Holds four integer edge distances: left, top, right and bottom. The no-argument constructor
 * leaves all four at zero, and there are no setters, so the values are fixed when the object is
 * built.
 */
package com.eldabex.lib.map.bean;

public class Insets {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public Insets() {
    }

    public Insets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
