/*
 * An adapter-backed layout that places item views left to right and starts a new line when the
 * next item plus the right padding would pass the width. setAdapter builds one child per adapter
 * item through addItemViews and registers an observer that rebuilds the children and requests a
 * layout when the data changes. The observer is released on detach and registered again on attach.
 * onMeasure and onLayout walk the visible children with the same wrapping rule and count margins
 * in each item's footprint. A click on an item goes through performClick to the AdapterView
 * item-click listener, along with the adapter's id for that item.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.lib.ui.R;

public class FlowLayout extends AdapterView<ListAdapter>
{
    /**
     * The gap between lines and the gap between items, in pixels, read from the lineSpacing and
     * horizonSpacing attributes; both default to 0.
     */
    private int lineSpacing = 0;
    private int horizonSpacing = 0;

    // 主轴对齐方式
    private int gravity;

    private ListAdapter adapter;

    /**
     * The item view whose click is being reported; ChildClickListener sets it just before calling
     * performClick.
     */
    private View pressedView;
    private AdapterChangeObserver dataSetObserver;

    public FlowLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        TypedArray cta = context.obtainStyledAttributes(attrs,
                R.styleable.FlowLayout);
        lineSpacing = cta.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing,
                0);
        horizonSpacing = cta.getDimensionPixelSize(
                R.styleable.FlowLayout_horizonSpacing, 0);
        gravity = cta.getInt(R.styleable.FlowLayout_gravity, -1);
        cta.recycle();
    }

    public FlowLayout(Context context)
    {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The spec size is used whatever the mode, so the layout always takes the full offered
        // width and wraps against it.
        int modeWidth = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int modeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 测量的x,y
        int measureX = getPaddingLeft();
        int measureY = getPaddingTop();

        // Height of the tallest footprint on the current line; after the loop it is the height of
        // the last line.
        int maxHeight = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
            {
                continue;
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();

            int childWidth = 0;
            int childHeight = 0;

            if (params instanceof ViewGroup.MarginLayoutParams)
            {
                // 需要真实的测量
                this.measureChildWithMargins(child, widthMeasureSpec, 0,
                        heightMeasureSpec, 0);
                childWidth = child.getMeasuredWidth()
                        + ((ViewGroup.MarginLayoutParams) params).leftMargin
                        + ((ViewGroup.MarginLayoutParams) params).rightMargin;
                childHeight = child.getMeasuredHeight()
                        + ((ViewGroup.MarginLayoutParams) params).topMargin
                        + ((ViewGroup.MarginLayoutParams) params).bottomMargin;

            }
            else
            {
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                childWidth = child.getMeasuredWidth();
                childHeight = child.getMeasuredHeight();
            }

            // With width 300, padding 10 on each side, x at 250 and an item 50 wide, 250 + 50 + 10
            // = 310 > 300, so the item wraps.
            int childRight = measureX + childWidth + getPaddingRight();

            if (childRight > modeWidth)
            {
                // The wrapping item opens the new line, so the next x is just past it; the
                // finished line is as tall as its tallest item.
                measureX = childWidth + getPaddingLeft() + horizonSpacing;
                measureY = measureY + lineSpacing + maxHeight;
                maxHeight = childHeight;
            }
            else
            {
                measureX = measureX + childWidth + horizonSpacing;
            }

            maxHeight = Math.max(maxHeight, childHeight);
        }

        // 主要是高度
        if (heightMode != MeasureSpec.EXACTLY)
        {
            // Under AT_MOST or UNSPECIFIED the height is the top of the last line plus its tallest
            // item plus the bottom padding; an EXACTLY spec keeps the given height.
            modeHeight = measureY + maxHeight + getPaddingBottom();
        }

        setMeasuredDimension(modeWidth, modeHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int childLeft = 0;
        int childTop = 0;

        // Wrapping here tests against the laid-out width, so lines break where onMeasure broke
        // them when the final width equals the measured width.
        int width = r - l;
        childLeft = getPaddingLeft();
        childTop = getPaddingTop();
        int maxHeight = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
            {
                continue;
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();

            int childWidth = 0;
            int childHeight = 0;
            if (params instanceof ViewGroup.MarginLayoutParams)
            {
                childWidth = child.getMeasuredWidth()
                        + ((ViewGroup.MarginLayoutParams) params).leftMargin
                        + ((ViewGroup.MarginLayoutParams) params).rightMargin;
                childHeight = child.getMeasuredHeight()
                        + ((ViewGroup.MarginLayoutParams) params).topMargin
                        + ((ViewGroup.MarginLayoutParams) params).bottomMargin;

            }
            else
            {
                childWidth = child.getMeasuredWidth();
                childHeight = child.getMeasuredHeight();
            }

            int childRight = childLeft + childWidth + getPaddingRight();

            // 计算layout
            if (childRight > width)
            {
                childLeft = getPaddingLeft();
                // The next line sits below the tallest item of the finished line.
                childTop = childTop + lineSpacing + maxHeight;
                maxHeight = child.getMeasuredHeight();
            }

            maxHeight = Math.max(maxHeight, childHeight);
            maxHeight = Math.max(child.getMeasuredHeight(), maxHeight);

            // Items are laid out at their measured size; margins widen an item's footprint, which
            // sets where lines wrap and where the next item starts, as in onMeasure.
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());

            // x advances by the full footprint including margins, so the next item starts after
            // this item's right margin plus the spacing.
            childLeft = childLeft + childWidth + horizonSpacing;

        }
    }

    @Override
    public boolean performClick()
    {
        // With no pressed view the click counts as consumed and no listener is told.
        boolean consume = true;
        if (pressedView != null)
        {
            // getPositionForView maps the tapped child back to its adapter position, and the id
            // comes from the same adapter.
            int position = this.getPositionForView(pressedView);
            consume = performItemClick(pressedView, position,
                    adapter.getItemId(position));
        }
        return consume;
    }

    /**
     * All items share one instance; it reports the click to VdsAgent, records the tapped view and
     * forwards to performClick.
     */
    class ChildClickListener implements OnClickListener
    {
        @Override
        @Instrumented
        public void onClick(View view)
        {
            VdsAgent.onClick(this, view);
            pressedView = view;
            performClick();
        }
    }

    @Override
    public View getSelectedView()
    {
        // Selection is not supported: there is never a selected view, and setSelection does
        // nothing.
        return null;
    }

    @Override
    public void setSelection(int position)
    {

    }

    @Override
    public ListAdapter getAdapter()
    {
        return adapter;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams p)
    {
        // Every generateLayoutParams path yields MarginLayoutParams, so children given params here
        // take the margin branch when measured and laid out.
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // Unregistering from the previous adapter stops its data changes from rebuilding this
        // layout.
        if (this.adapter != null && dataSetObserver != null)
        {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // Setting null clears the reference and registers nothing, while the existing item views
        // stay in place.
        if (this.adapter != null)
        {
            dataSetObserver = new AdapterChangeObserver();
            this.adapter.registerDataSetObserver(dataSetObserver);
            addItemViews();
        }
    }

    /**
     * 添加item到布局
     */
    private void addItemViews()
    {
        // Items are rebuilt from nothing each time with no reuse, since getView gets a null
        // convertView; the InLayout calls add and remove without requesting a layout themselves.
        this.removeAllViewsInLayout();
        ChildClickListener onClickListener = new ChildClickListener();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++)
        {
            View view = adapter.getView(i, null, this);
            view.setClickable(true);
            view.setOnClickListener(onClickListener);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Views with no layout params get the default MarginLayoutParams.
            this.addViewInLayout(view, i, params != null ? params : generateDefaultLayoutParams());
        }
    }

    class AdapterChangeObserver extends DataSetObserver
    {
        @Override
        public void onChanged()
        {
            super.onChanged();
            // The children are rebuilt first and then a layout is requested, so measuring sees the
            // new items.
            addItemViews();
            requestLayout();
        }

    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Detaching releases the observer and keeps the adapter, so item clicks still find their
        // ids; reattaching registers the observer again.
        if (adapter != null)
        {
            if (dataSetObserver != null)
            {
                adapter.unregisterDataSetObserver(dataSetObserver);
                dataSetObserver = null;
            }
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The null check prevents a second registration when setAdapter already registered an
        // observer before the view was attached.
        if (adapter != null && dataSetObserver == null)
        {
            dataSetObserver = new AdapterChangeObserver();
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

}
