/*
 * Holds four screen insets in px for the camera fit, each a plain int that starts at 0 and is
 * stored as given.
 */
package com.eldabex.app.lib.map.bean;

/**
 * Screen padding in px kept free around what the camera fits.
 */
public class PaddingConfig {
    /**
     * Setters apply no range check, so a negative inset is kept unchanged.
     */
    private int left;
    private int right;
    private int top;
    private int bottom;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
