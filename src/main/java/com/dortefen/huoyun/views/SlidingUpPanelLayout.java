/*
 * Lays out a main view and a panel over its bottom edge. Measuring gives the first child the full
 * size and lets the others be at most that tall. Layout leaves the first child at the top and
 * moves each later child down so that only part of it stays inside the bottom edge. How much stays
 * inside depends on the panel state. Changing the state or panel height only requests a new
 * layout; nothing is animated here.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A main view with a panel over its bottom edge: the first child fills the layout, the second is
 * the panel, showing its top panel height when collapsed, all of it when expanded and nothing when
 * hidden.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * DRAGGING can be read but never set: setPanelState refuses it, and layout treats it like
     * COLLAPSED.
     */
    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    private PanelState panelState = PanelState.COLLAPSED;
    private int panelHeight;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default visible height when collapsed: 68 dp rounded to whole pixels.
        panelHeight = (int) (68 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        // Null, DRAGGING and the current state are ignored, so layout is requested only for a real
        // change.
        if (state != null && state != PanelState.DRAGGING && state != panelState) {
            panelState = state;
            requestLayout();
        }
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode, so the layout always claims all the space it
        // is offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The main view is exactly as tall as the layout; a panel may be shorter than it but
            // not taller.
            int childHeightSpec = i == 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int top = 0;
            if (i > 0) {
                int shown;
                if (panelState == PanelState.EXPANDED) {
                    shown = child.getMeasuredHeight();
                } else if (panelState == PanelState.HIDDEN) {
                    shown = 0;
                } else if (panelState == PanelState.ANCHORED) {
                    // ANCHORED shows half the panel, but never less than the collapsed part.
                    // Example: panel 600 px, panelHeight 68, shown = max(68, 300) = 300.
                    shown = Math.max(Math.min(panelHeight, child.getMeasuredHeight()), child.getMeasuredHeight() / 2);
                } else {
                    // COLLAPSED and DRAGGING show the top panelHeight pixels, or the whole panel
                    // if it is shorter.
                    shown = Math.min(panelHeight, child.getMeasuredHeight());
                }
                // The panel keeps its full height; the part not shown lies below the layout's
                // bottom edge.
                top = height - shown;
            }
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
