/*
 * Pins a copy of the nearest section header above the first visible row to the top of the list,
 * drawn over the rows. Every scroll callback runs updatePinned, which asks the adapter which
 * positions are headers and builds and measures a detached header view. It also works out how far
 * the next visible header pushes the pinned one up. dispatchDraw then paints that view and a
 * fading shadow strip under it after the normal rows.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the section header of the rows on screen pinned to its top; the adapter
 * says which rows are headers.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Positions here are adapter positions, so they do not count ListView header views;
     * updatePinned subtracts getHeaderViewsCount before asking.
     */
    public interface PinnedSectionAdapter extends ListAdapter {
        boolean isSectionHeader(int position);
    }

    /**
     * Built by the adapter but never added as a child, so it is measured, laid out and drawn by
     * hand.
     */
    private View pinnedView;
    /**
     * Adapter position of the pinned header, or -1 when nothing is pinned.
     */
    private int pinnedPosition = -1;
    /**
     * Zero or negative: how far the pinned view is shifted up while the next header slides under
     * it.
     */
    private int pinnedOffset;
    private boolean shadowVisible = true;
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{Color.parseColor("#33000000"), Color.TRANSPARENT});

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Recomputes the pinned header on every scroll callback, including the first one after
        // layout.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinned(firstVisibleItem, visibleItemCount);
            }
        });
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    private PinnedSectionAdapter sectionAdapter() {
        ListAdapter adapter = getAdapter();
        // ListView wraps the adapter in a HeaderViewListAdapter once header or footer views are
        // added, so unwrap it to reach isSectionHeader.
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionAdapter ? (PinnedSectionAdapter) adapter : null;
    }

    private void updatePinned(int first, int visible) {
        PinnedSectionAdapter adapter = sectionAdapter();
        int headers = getHeaderViewsCount();
        int section = -1;
        if (adapter != null) {
            // Walks back from the first visible adapter position, clamped to the last item. While
            // only list header views are visible, first - headers is negative, the loop never runs
            // and nothing is pinned.
            for (int i = Math.min(first - headers, adapter.getCount() - 1); i >= 0; i--) {
                if (adapter.isSectionHeader(i)) {
                    section = i;
                    break;
                }
            }
        }
        // Nothing is pinned when no header lies above, or when the section header is itself the
        // first row and fully on screen, since the real row already shows it.
        if (section < 0 || (first - headers == section && getChildCount() > 0 && getChildAt(0).getTop() >= 0)) {
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            // Rebuilds only when the section changes, passing the old view as convertView so the
            // adapter can reuse it.
            pinnedView = adapter.getView(section, pinnedView, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            // Width is fixed to the list's inner width; height is left free so the header takes
            // its natural height. It is laid out at the origin because dispatchDraw translates it.
            pinnedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        pinnedOffset = 0;
        // Finds the next header among the visible rows. Example: pinned height 40, next header top
        // 25, offset 25 - 40 = -15, so the pinned view is drawn 15 px higher and seems pushed off.
        for (int i = 1; i < visible && i < getChildCount(); i++) {
            int pos = first + i - headers;
            if (pos >= 0 && pos < adapter.getCount() && adapter.isSectionHeader(pos)) {
                int top = getChildAt(i).getTop();
                if (top < pinnedView.getHeight()) {
                    pinnedOffset = top - pinnedView.getHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the pinned header covers them.
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            drawChild(canvas, pinnedView, getDrawingTime());
            if (shadowVisible) {
                // An 8 px strip just under the pinned view, fading to transparent.
                shadow.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + 8);
                shadow.draw(canvas);
            }
            canvas.restore();
        }
    }
}
