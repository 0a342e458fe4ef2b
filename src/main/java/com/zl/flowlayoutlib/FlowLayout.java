/*
 * Shows a ListAdapter's items as child views that flow left to right and wrap onto new lines.
 * Setting an adapter or a data change rebuilds every child through fillViews. onMeasure and
 * onLayout then run the same wrapping walk over the visible children, so the measured height
 * matches where the children are placed. Every child shares one click listener that records the
 * tapped view and routes it through performClick to the AdapterView item-click path.
 */
package com.zl.flowlayoutlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Lays out the adapter's views from left to right and starts a new line when a view no longer fits.
 * default lineSpacing: 0px default horizonSpacing: 0px
 */
public class FlowLayout extends AdapterView<ListAdapter> {
    /**
     * Vertical gap in pixels added between lines; read from the lineSpacing attribute, 0 if
     * absent.
     */
    private int lineSpacing = 0;
    /**
     * Gap in pixels added after each child before the next one on the same line; it counts when
     * testing whether the next child still fits.
     */
    private int horizonSpacing = 0;
    private ListAdapter adapter;
    /**
     * Non-null while registered with the adapter; onAttachedToWindow treats null as the sign that
     * it must register again.
     */
    private AdapterDataObserver dataSetObserver;
    /**
     * Last child tapped; ChildClickListener sets it just before performClick reads it, and it is
     * kept afterwards.
     */
    private View clickedView;
    /**
     * Read from the gravity attribute, -1 when not set.
     */
    private int gravity;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet atr) {
        this(context, atr, 0);
    }

    public FlowLayout(Context context, AttributeSet atr, int defSty) {
        super(context, atr, defSty);
        // A null AttributeSet from the shorter constructors yields the 0 and -1 defaults below;
        // recycle returns the TypedArray to the framework pool, so it must follow the last read.
        TypedArray array = context.obtainStyledAttributes(atr, R.styleable.FlowLayout);
        lineSpacing = array.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0);
        horizonSpacing = array.getDimensionPixelSize(R.styleable.FlowLayout_horizonSpacing, 0);
        gravity = array.getInt(R.styleable.FlowLayout_gravity, -1);
        array.recycle();
    }

    /**
     * Walks the children in order and wraps whenever an item plus right padding would pass the
     * width, as onLayout does. The measured width is always the spec size, whatever its mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfheightMod = MeasureSpec.getMode(heightMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);

        // left is the x where the next child would start, top the y of the current line, and
        // maxHeight the tallest child, margins included, on that line.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int childLeft;
        int childRight;
        int maxHeight = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View itemView = getChildAt(i);
            if (itemView.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            int childWidth;
            int childheight;
            if (lp instanceof MarginLayoutParams) {
                // measureChildWithMargins takes this view's padding and the child's margins off
                // the parent specs; with 0 used space, each child is measured as if alone, not
                // against what is left on its line.
                measureChildWithMargins(itemView, widthMeasureSpec, 0, heightMeasureSpec, 0);
                childWidth = itemView.getMeasuredWidth() + ((MarginLayoutParams) lp).leftMargin + ((MarginLayoutParams) lp).rightMargin;
                childheight = itemView.getMeasuredHeight() + ((MarginLayoutParams) lp).topMargin + ((MarginLayoutParams) lp).bottomMargin;
            } else {
                // Views whose own params are not MarginLayoutParams, as fillViews may keep them,
                // are measured without margins.
                measureChild(itemView, widthMeasureSpec, heightMeasureSpec);
                childWidth = itemView.getMeasuredWidth();
                childheight = itemView.getMeasuredHeight();
            }

            childLeft = left + childWidth;
            childRight = childLeft + getPaddingRight();

            // Example: width 300, padding 10, left 200, item 95 gives 200+95+10=305 > 300, so the
            // item wraps. top then grows by lineSpacing plus the finished line's tallest item, and
            // the next item starts after this one on the new line, as onLayout places it.
            if (childRight > selfWidth) {
                left = getPaddingLeft() + childWidth + horizonSpacing;
                top += lineSpacing + maxHeight;
                // maxHeight restarts at the wrapped item's height so the new line does not inherit
                // the previous line's tallest item.
                maxHeight = childheight;
            } else {
                left += childWidth + horizonSpacing;
            }
            maxHeight = Math.max(maxHeight, childheight);
        }

        // EXACTLY takes the given height whatever the content; other modes use the content height,
        // e.g. padding 5 top and bottom, lineSpacing 8 and two lines whose tallest items are 40
        // and 30 give 5+40+8+30+5=88.
        if (selfheightMod == MeasureSpec.EXACTLY) {
            top = selfHeight;
        } else {
            top = top + maxHeight + getPaddingBottom();
        }
        setMeasuredDimension(selfWidth, top);
    }

    /**
     * Repeats the wrapping walk against the final width (right - left). Each child is placed at
     * its measured size, and margins widen the fit test and the step to the next child.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions are relative to this view, so l and t start at the padding and only the width
        // right - left is needed.
        int width = right - left;
        int l = getPaddingLeft();
        int t = getPaddingTop();
        int itemWidth;
        int itemHeight = 0;

        int childLeft, childRight;
        int maxItemTop;
        // lastScopeHeight is the current line's height so far; on a wrap it is added to t, moving
        // the next line below the tallest item of the previous one.
        int lastScopeHeight = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View itemView = getChildAt(i);
            if (itemView.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                itemWidth = itemView.getMeasuredWidth() + ((MarginLayoutParams) lp).leftMargin +
                        ((MarginLayoutParams) lp).rightMargin;
                itemHeight = itemView.getMeasuredHeight() + ((MarginLayoutParams) lp).topMargin +
                        ((MarginLayoutParams) lp).bottomMargin;
            } else {
                itemWidth = itemView.getMeasuredWidth();
                itemHeight = itemView.getMeasuredHeight();
            }

            childLeft = l + itemWidth;
            childRight = childLeft + getPaddingRight();

            // The child's own box uses its measured size without margins; margins only widen the
            // step to the next child and do not offset the child itself.
            int realItemWidth = itemView.getMeasuredWidth();
            int realItemHeight = itemView.getMeasuredHeight();

            // Like onMeasure, this compares against the full width.
            if (childRight > width) {
                l = getPaddingLeft();
                t += lastScopeHeight + lineSpacing;
                lastScopeHeight = realItemHeight;
            }

            // maxItemTop is only a temporary; together these two lines fold the item's
            // margin-inclusive and bare heights into the running line height.
            maxItemTop = Math.max(lastScopeHeight, itemHeight);
            lastScopeHeight = Math.max(realItemHeight, maxItemTop);

            itemView.layout(l, t, l + realItemWidth, t + realItemHeight);
            l += itemWidth + horizonSpacing;
        }
    }

    @Override
    public View getSelectedView() {
        // No selection is tracked, so there is never a selected view.
        return null;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed first so a replaced adapter no longer triggers
        // rebuilds of this view.
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // A new observer is created each time; passing null leaves the current children in place.
        if (this.adapter != null) {
            dataSetObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(dataSetObserver);
            fillViews();
        }
    }

    private void fillViews() {
        View itemView;
        // Each rebuild discards all children and asks the adapter for fresh views with a null
        // convertView, so no views are reused; the InLayout variants skip requestLayout, which the
        // observer then calls itself.
        removeAllViewsInLayout();
        // One listener instance serves all children, since it takes the tapped view from its
        // argument.
        ChildClickListener listener = new ChildClickListener();
        int count = adapter.getCount();
        for (int i = 0; i < count; ++i) {
            itemView = adapter.getView(i, null, this);
            // Forced clickable so taps reach the listener even if the adapter's view was not
            // clickable.
            itemView.setClickable(true);
            itemView.setOnClickListener(listener);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // The child index equals the adapter position, which getPositionForView relies on in
            // performClick. A view's own params are kept as given, so they need not be
            // MarginLayoutParams; views without params get the default MarginLayoutParams.
            addViewInLayout(itemView, i, lp != null ? lp : generateDefaultLayoutParams());
        }
    }

    @Override
    public void setSelection(int i) {

    }

    @Override
    public boolean performClick() {
        // Returns true when no item has been tapped yet; otherwise returns the result of
        // performItemClick, which is true only if an OnItemClickListener is set.
        boolean merged = true;
        if (clickedView != null) {
            final int position = getPositionForView(clickedView);
            merged = performItemClick(clickedView, position, adapter.getItemId(position));
        }
        return merged;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copies the given width and height into MarginLayoutParams with zero margins.
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Reads the layout_margin attributes from XML as well as the size.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The base defaults are wrap_content in both directions; wrapping them adds zero margins.
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    /**
     * The adapter's observer is dropped on detach and registered again on reattach; the adapter
     * itself is kept, so item clicks still find their ids.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (adapter != null) {
            if (dataSetObserver != null) {
                adapter.unregisterDataSetObserver(dataSetObserver);
                dataSetObserver = null;
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check avoids a second registration when setAdapter already registered an
        // observer before the view was attached.
        if (adapter != null && dataSetObserver == null) {
            dataSetObserver = new AdapterDataObserver();
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    /**
     * Shared by every child built in fillViews; it records the tapped child and routes it through
     * performClick.
     */
    class ChildClickListener implements OnClickListener {
        @Override
        @Instrumented
        public void onClick(View v) {
            // VdsAgent.onClick is given the listener and view before the click is handled.
            VdsAgent.onClick(this, v);
            clickedView = v;
            performClick();
        }
    }

    /**
     * Registered with the current adapter; any data change rebuilds all children.
     */
    class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            fillViews();
            // fillViews adds views without requesting layout, so this call is what triggers a new
            // measure and layout pass.
            requestLayout();
        }
    }
}
