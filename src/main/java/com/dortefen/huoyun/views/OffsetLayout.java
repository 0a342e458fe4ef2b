package com.dortefen.huoyun.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Vertical stack of cards laid over a map. The cards start offset px from the top; the offset is
 * worked out so that the cards up to the header index (plus showIndex more) fit above the bottom
 * space. Dragging on the cards scrolls the stack up over the map; touches above the first card
 * are left to the views behind.
 */
public class OffsetLayout extends LinearLayout {

    public interface OnOffsetLayoutListener {
        void onOffsetLayout(int offset);
    }

    public interface LayoutListener {
        void onLayout(int offset);
    }

    public interface OnOffsetScrollListener {
        void onOffsetScroll(int l, int t, int oldl, int oldt);
    }

    public interface ScrollChangeListener {
        void onScrollChange(int left, int top, int oldLeft, int oldTop);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    private int offset;
    private int headerIndex = -1;
    private int showIndex;
    private int bottomSpaceIndex = -1;
    private int bottomSpace;
    private int measuredHeaderHeight = -1;
    private int measuredHeight = -1;
    private boolean anim = true;
    private int contentHeight;
    /**
     * Height the cards show in: a scroll to a card's bottom minus this brings the card to the
     * bottom edge.
     */
    public int scrollOffset;

    private OnOffsetLayoutListener offsetLayoutListener;
    private LayoutListener layoutListener;
    private OnOffsetScrollListener offsetScrollListener;
    private ScrollChangeListener scrollChangeListener;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    public OffsetLayout(Context context) {
        this(context, null);
    }

    public OffsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The cards are the adapter's views, rebuilt on every data change.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    private void populate() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View card = adapter.getView(i, old, this);
            if (card != old) {
                if (card.getParent() instanceof ViewGroup) {
                    ((ViewGroup) card.getParent()).removeView(card);
                }
                addView(card, i);
            }
        }
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        measuredHeaderHeight = -1;
        requestLayout();
    }

    /**
     * Cards 0 to index sit above the fold.
     */
    public void setHeaderIndex(int index) {
        headerIndex = index;
        measuredHeaderHeight = -1;
        requestLayout();
    }

    public void setOffsetIndex(int index) {
        setHeaderIndex(index);
    }

    /**
     * Number of cards after the header that also fit above the fold.
     */
    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
        measuredHeaderHeight = -1;
        requestLayout();
    }

    /**
     * Space kept free under the header cards (for a bar laid over the bottom), used while index is
     * the header index.
     */
    public void setBottomSpace(int index, int space) {
        bottomSpaceIndex = index;
        bottomSpace = space;
        measuredHeaderHeight = -1;
        requestLayout();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        setPadding(getPaddingLeft(), this.offset, getPaddingRight(), getPaddingBottom());
        if (offsetLayoutListener != null) {
            offsetLayoutListener.onOffsetLayout(this.offset);
        }
        if (layoutListener != null) {
            layoutListener.onLayout(this.offset);
        }
    }

    public void setAnim(boolean anim) {
        this.anim = anim;
    }

    public void setmOnLayoutListener(OnOffsetLayoutListener listener) {
        this.offsetLayoutListener = listener;
    }

    public void setmOnLayoutListener(LayoutListener listener) {
        this.layoutListener = listener;
    }

    public void setOnScrollChangeListener(OnOffsetScrollListener listener) {
        this.offsetScrollListener = listener;
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    /**
     * Scrolls to y, animated while anim is on.
     */
    public void scrollToOffset(int x, int y) {
        if (anim) {
            smoothScrollTo(x, y);
        } else {
            scrollTo(x, y);
        }
    }

    public void smoothScrollTo(int x, int y) {
        scrollTo(x, getScrollY());
        ObjectAnimator.ofInt(this, "scrollY", getScrollY(), Math.max(0, y)).setDuration(300).start();
    }

    /**
     * Back to the resting position, the cards starting at the offset.
     */
    public void resetScroll() {
        scrollToOffset(0, 0);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, y));
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (offsetScrollListener != null) {
            offsetScrollListener.onOffsetScroll(l, t, oldl, oldt);
        }
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChange(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cards take the height they need; the layout itself fills what it is given.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        contentHeight = getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollOffset = getHeight();
        if (headerIndex < 0 || getHeight() == 0) {
            return;
        }
        int last = Math.min(getChildCount() - 1, headerIndex + showIndex);
        int headerHeight = 0;
        for (int i = 0; i <= last; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                headerHeight += child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            }
        }
        // The offset follows the header only when its height or the layout height changed, so an
        // offset set from outside holds until then.
        if (headerHeight != measuredHeaderHeight || getHeight() != measuredHeight) {
            measuredHeaderHeight = headerHeight;
            measuredHeight = getHeight();
            final int target = getHeight() - headerHeight - (bottomSpaceIndex == headerIndex ? bottomSpace : 0);
            post(new Runnable() {
                @Override
                public void run() {
                    setOffset(target);
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - downY) > touchSlop && downY >= offset - getScrollY()) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Above the first card the touch belongs to the map behind.
                return downY >= offset - getScrollY();
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                scrollTo(0, Math.min(maxScroll(), getScrollY() + dy));
                return true;
            default:
                dragging = false;
                return true;
        }
    }
}
