/*
 * Extends NestedScrollView so that releasing a scroll between half and all of a header's height
 * snaps to just below the header. Reaching or passing that point reports onScrollEnd to a
 * ScrollListener. dispatchTouchEvent checks the position on ACTION_UP, and computeScroll sends the
 * delayed notice after a snap. setHeadViewHeight must be given a non-zero height, or no snapping
 * or notice happens.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OrderCancelScrollView extends NestedScrollView {
    private boolean reachedBottom;
    private int headViewHeight;
    /**
     * Set on a snap and cleared by the next computeScroll, which also blocks another snap check
     * until then.
     */
    private boolean autoScrolling;
    private ScrollListener listener;

    public void setHeadViewHeight(int headViewHeight) {
        this.headViewHeight = headViewHeight;
    }

    public void setMyScroolViewListener(ScrollListener listener) {
        this.listener = listener;
    }

    public OrderCancelScrollView(@NonNull Context context) {
        super(context);
        init();
    }

    public OrderCancelScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP: {
                if (autoScrolling || headViewHeight == 0) {
                    break;
                }

                // With a header height of 200, releasing at scrollY 150 snaps to 200, releasing at
                // 80 does nothing, and releasing at 250 reports the end at once.
                if (getScrollY() > (headViewHeight / 2) && getScrollY() < headViewHeight) {
                    scrollTo(0, headViewHeight);
                    autoScrolling = true;
                    break;
                }

                if (getScrollY() >= headViewHeight) {
                    if (listener != null) {
                        listener.onScrollEnd();
                    }
                    reachedBottom = true;
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * After a snap, the listener is called from here, not in the touch handler, so it sees the
     * settled position.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (autoScrolling) {
            if (listener != null) {
                listener.onScrollEnd();
            }
            reachedBottom = true;
            autoScrolling = false;
        }
    }

    public void scrollToBottom() {
        // NestedScrollView clamps scrollTo to the scrollable range, so the content's height lands
        // at the bottom.
        scrollTo(0, computeVerticalScrollRange());
    }

    /**
     * Works out the scrollY at which the content's end meets the bottom edge of the padded
     * viewport, then adds the offset. For example, a range of 1000, a height of 400 and padding of
     * 10 and 10 give 1000 - 380 + offset.
     */
    public void scrollToBottomOffset(int offset) {
        // The bottom is the content's height less the room the view shows it in.
        scrollTo(0, computeVerticalScrollRange() - (getHeight() - getPaddingTop() - getPaddingBottom()) + offset);
    }

    public interface ScrollListener {
        void onScrollEnd();
    }
}
