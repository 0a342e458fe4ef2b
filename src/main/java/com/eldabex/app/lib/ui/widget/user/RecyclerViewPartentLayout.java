/*
 * Frame layout that, as a nested-scrolling parent, shifts its own content downward by scrolling to
 * negative y between minOffset and maxOffset, taking drags and flings from a scrolling child
 * before the child can use them. Every movement, whether from onNestedPreScroll through scrollBy
 * or from the OverScroller advanced in computeScroll, ends in the overridden scrollTo. scrollTo
 * reports progress, clamps the position and reports status changes to the listener. setMaxOffset
 * and setExitOffset convert their arguments with getHeight(), so they give useful values only
 * after layout.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class RecyclerViewPartentLayout extends FrameLayout implements NestedScrollingParent {
    private static final String TAG = RecyclerViewPartentLayout.class.getSimpleName();
    private InnerStatus status;
    private OnScrollChangedListener scrollChangedListener;
    private OnScrollChangeListener scrollChangeListener;
    /**
     * Distance the content is moved down when fully open; scrollY is then -maxOffset.
     */
    private int maxOffset;
    private int exitOffset;
    /**
     * Distance the content is moved down when closed; scrollY is then -minOffset.
     */
    public int minOffset;
    private boolean enable;
    private boolean supportExit;


    OverScroller scroller;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Forwards every scroll change, including those from flings, to the optional listener.
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollChangeListener != null){
         scrollChangeListener.onScrollChanged2( l,  t,  oldl,  oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener){
        this.scrollChangeListener = listener;
    }



    @Override
    public void scrollTo(int x, int y) {
        // Progress is taken from the position before clamping. With min 0, max 600 and y = -300 it
        // is 300 / 600 = 0.5; past max it is measured against exitOffset instead.
        if (-y <= maxOffset) {
            notifyProgress((-y - minOffset) * 1.0f / (maxOffset - minOffset));
        } else {
            notifyProgress((-y - maxOffset) * 1.0f / (maxOffset - exitOffset));
        }
        // Keeps -y between minOffset and maxOffset.
        if (-y <= minOffset) {
            y = -minOffset;
            if (-y <= minOffset) {
                y = -minOffset;
            }

        }
        if (-y >= maxOffset) {
            y = -maxOffset;
            if (-y >= maxOffset) {
                y = -maxOffset;
            }

        }
        // The status field makes each state be reported once when it is reached, not on every
        // frame spent there.
        if (y == -minOffset) {
            if (status != InnerStatus.CLOSED) {
                status = InnerStatus.CLOSED;
                notifyStatus(Status.CLOSED);
            }
        } else if (y == -maxOffset) {
            if (status != InnerStatus.OPENED) {
                status = InnerStatus.OPENED;
                notifyStatus(Status.OPENED);
            }
        } else {
            if (supportExit) {
                if (y == -exitOffset) {
                    if (status != InnerStatus.EXIT) {
                        status = InnerStatus.EXIT;
                        notifyStatus(Status.EXIT);
                    }
                }
            }
        }
        // Calling super only on a real change avoids redundant onScrollChanged callbacks.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    private void notifyStatus(Status status) {
        if (scrollChangedListener != null) {
            scrollChangedListener.onStatusChange(status);
        }
    }

    private void notifyProgress(float progress) {
        if (scrollChangedListener != null) {
            scrollChangedListener.onProgress(progress);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts every nested scroll, on any axis, from any child.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {

    }

    @Override
    public void onStopNestedScroll(View child) {

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0) {//向上滑动
            // While the content sits below its top (scrollY < 0), upward drags move the layout
            // first; the whole dy is reported as consumed even when scrollTo clamps the move.
            if (getScrollY() < 0) {
                scrollBy(0, dy);
                consumed[1] = dy;
            }
        }
        else {
            // Downward drags move the layout only once the child can scroll no further up, so the
            // child's own list scrolls back to its top first.
            boolean canScroll = target.canScrollVertically(-1);

            Log.d(TAG, "canScroll~~~~" + canScroll);
            if (!canScroll && getScrollY() <= 0) {
                consumed[1] = dy;
                scrollBy(0, dy);
            }

        }
        Log.e(TAG, "getScrollY()~~~~" + getScrollY());
        Log.d(TAG, "dy~~~~" + dy);
        Log.d(TAG, "maxOffset~~~~" + maxOffset);
        Log.d(TAG, "minOffset~~~~" + minOffset);
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (velocityY > 0) {
            if (getScrollY() < 0) {
                // With minOffset 0 the upper fling bound is 100 rather than 0; otherwise the fling
                // is bounded to the open and closed positions.
                if (minOffset == 0) {
                    fling((int) velocityY, -maxOffset, 100);
                    if (getScrollY() == 0) {
                        return false;
                    }
                }
                else {
                    fling((int) velocityY, -maxOffset, -minOffset);
                }
                // Returning true keeps the child from flinging as well.
                return true;
            }
        }
        else {
            // A downward fling is taken only when the child is already at its top.
            boolean canScroll = target.canScrollVertically(-1);

            if (!canScroll && getScrollY() <= 0) {
                if (minOffset == 0) {
                    fling((int) velocityY, -maxOffset, 100);
                }
                else {
                    fling((int) velocityY, -maxOffset, -minOffset);
                }
                return true;
            }
        }
        return false;
    }

    public void fling(int velocityY, int minY, int maxY) {
        Log.d(TAG, "fling~~velocityY~~" + velocityY);
        // The fling starts from the current scroll position and stays inside minY..maxY;
        // invalidate leads to computeScroll, which moves the view.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, minY, maxY);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's position through scrollTo, so clamping and
        // notifications also apply to flings, and invalidates again until the fling ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public int getMinOffset() {
        return this.minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        // The argument is the content height left visible when open. With a height of 1000,
        // setMaxOffset(400) stores 600, and getMaxOffset converts it back to 400.
        this.maxOffset = getHeight() - maxOffset;
    }

    public int getMaxOffset() {
        return getHeight() - this.maxOffset;
    }

    public void setExitOffset(int offset) {
        // Converted the same way as setMaxOffset, as a distance from the bottom.
        exitOffset = getHeight() - offset;
    }

    public void setEnable(boolean enabled) {
        this.enable = enabled;
    }

    public void setIsSupportExit(boolean supportExit) {
        this.supportExit = supportExit;
    }

    public interface OnScrollChangedListener {
        void onProgress(float progress);

        void onStatusChange(Status status);
    }
    public interface OnScrollChangeListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);

    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    protected RecyclerViewPartentLayout() {
        super(null);
    }

    public RecyclerViewPartentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
    }

    /**
     * States reported to the listener through onStatusChange.
     */
    public enum Status {
        EXIT, OPENED, CLOSED
    }

    enum InnerStatus {
        EXIT, OPENED, CLOSED, MOVING
    }
}
