// Stand-in for the yinglan ScrollLayout bottom sheet: a FrameLayout whose content is dragged
// vertically and settles in one of three states. OPENED puts the content top at minOffset (kept
// in offset), CLOSED leaves maxOffset of it visible at the bottom, EXIT leaves exitOffset (only
// when exit is supported). scrollToClose() scrolls to CLOSED and scrollToOpen() to OPENED.
package com.yinglan.scrolllayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class ScrollLayout extends FrameLayout {

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    public int offset;
    private int maxOffset;
    private int exitOffset;
    private boolean supportExit;
    private boolean allowHorizontalScroll;
    private Status status = Status.CLOSED;
    private OnScrollChangedListener listener;
    private RecyclerView associatedView;
    private final Scroller scroller;
    private final int touchSlop;
    private float downX, downY, lastY;
    private boolean dragging;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinOffset(int minOffset) {
        offset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean supportExit) {
        this.supportExit = supportExit;
    }

    public void setAllowHorizontalScroll(boolean allow) {
        allowHorizontalScroll = allow;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setAssociatedRecyclerView(RecyclerView view) {
        associatedView = view;
    }

    public void scrollToClose() {
        scrollToStatus(Status.CLOSED);
    }

    public void scrollToOpen() {
        scrollToStatus(Status.OPENED);
    }

    private int targetY(Status s) {
        int height = getHeight();
        switch (s) {
            case OPENED:
                return -offset;
            case EXIT:
                return -Math.max(offset, height - exitOffset);
            default:
                return -Math.max(offset, height - maxOffset);
        }
    }

    private void scrollToStatus(Status s) {
        status = s;
        scroller.abortAnimation();
        int dy = targetY(s) - getScrollY();
        scroller.startScroll(0, getScrollY(), 0, dy, Math.min(600, Math.abs(dy) + 100));
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && scroller.isFinished()) {
            scrollTo(0, targetY(status));
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            if (scroller.isFinished() && listener != null) {
                listener.onScrollFinished(status);
            }
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            int closed = targetY(Status.CLOSED);
            int opened = targetY(Status.OPENED);
            float progress = closed == opened ? 1f : (float) (t - closed) / (opened - closed);
            listener.onScrollProgressChanged(Math.max(0f, Math.min(1f, progress)));
            listener.onChildScroll(-t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                scroller.abortAnimation();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = ev.getY() - downY;
                if (Math.abs(dy) < touchSlop || (allowHorizontalScroll && dx > Math.abs(dy))) {
                    return false;
                }
                if (status == Status.OPENED && associatedView != null && associatedView.canScrollVertically(dy > 0 ? -1 : 1)) {
                    return false;
                }
                dragging = true;
                lastY = ev.getY();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                int low = targetY(supportExit ? Status.EXIT : Status.CLOSED);
                int y = (int) (getScrollY() - (event.getY() - lastY));
                scrollTo(0, Math.max(low, Math.min(targetY(Status.OPENED), y)));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // This stub settles on the state nearest the current position and ignores
                    // fling speed, unlike the library's ScrollLayout, which also moves to a state
                    // on a fling.
                    scrollToStatus(nearestStatus());
                }
                return true;
            default:
                return true;
        }
    }

    private Status nearestStatus() {
        int y = getScrollY();
        Status best = Status.OPENED;
        for (Status s : Status.values()) {
            if (s == Status.EXIT && !supportExit) {
                continue;
            }
            if (Math.abs(targetY(s) - y) < Math.abs(targetY(best) - y)) {
                best = s;
            }
        }
        return best;
    }
}
