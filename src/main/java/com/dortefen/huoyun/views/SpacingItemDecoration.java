/*
 * Adds a fixed 5 dp gap after each RecyclerView item except the last. The gap goes below items in
 * a vertical list and to the right in a horizontal one. The orientation is checked when set, and
 * getItemOffsets reads it for every item.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing = 0;
    private int orientation;

    public SpacingItemDecoration(Context context, int orientation) {
        setOrientation(orientation);
        // Converts 5 dp to pixels for the screen's density, e.g. 10 px at a density of 2.0.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, context.getResources().getDisplayMetrics());
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted; any other value throws.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildLayoutPosition(view);
        // For a view with no layout position, outRect is left as it was passed in.
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        // The last item, compared against the adapter's current count, gets no gap, so the list
        // does not end with trailing space.
        if (state.getItemCount() - 1 == pos) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, spacing);
        } else {
            outRect.set(0, 0, spacing, 0);
        }
    }
}
