/*
 * Shifts its content down by scrolling itself to negative Y positions, so that a nested scrolling
 * child such as a list can be dragged or flung between a closed offset (minOffset) and an opened
 * offset (maxOffset) before the child scrolls itself. The nested pre-scroll and pre-fling
 * callbacks decide whether the layout takes a gesture. Flings run through an OverScroller, and
 * computeScroll feeds its position back into scrollTo on each frame. scrollTo is the one place
 * that clamps the position, updates innerStatus and notifies the OffsetStatusListener. Offsets
 * read from attributes depend on the height, so they wait in pending fields until onSizeChanged
 * converts them and applies the start status again.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.NestedScrollingParent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.dortefen.huoyun.R;

public class RecyclerViewPartentLayout extends FrameLayout implements NestedScrollingParent {
    private static final String TAG = RecyclerViewPartentLayout.class.getSimpleName();

    /**
     * Drives the flings started by flingScroll. Every constructor creates it through
     * initAttributes, so it is set before any scrolling.
     */
    OverScroller scroller;
    /**
     * 对外的状态
     */
    private Status status = Status.CLOSED;

    /**
     * 功能的开关
     */
    private boolean enable = true;
    /**
     * 是否支持退出
     */
    private boolean supportExit = false;

    /**
     * 内部的状态
     */
    private InnerStatus innerStatus = InnerStatus.OPENED;

    /**
     * 最大和最小移动距离
     */
    private int maxOffset = 0;
    /**
     * Closed position: the content is shifted down by this many pixels. It is stored as given,
     * unlike maxOffset and exitOffset, which are stored relative to the height.
     */
    public int minOffset = 0;
    private int exitOffset = 0;

    /**
     * Attribute values read before the height is known; converted in onSizeChanged.
     */
    private Integer pendingMaxOffset;
    private Integer pendingExitOffset;
    /**
     * Start status from the attributes: 1 closes, 2 exits and any other value opens.
     */
    private Integer pendingStatus;

    /**
     * 滑动监听回调
     */
    private OffsetStatusListener offsetStatusListener;

    /**
     * 对外的滚动状态
     */
    public enum Status {
        EXIT, OPENED, CLOSED
    }

    /**
     * 内部用到的状态
     */
    enum InnerStatus {
        EXIT, OPENED, CLOSED, MOVING
    }


    /**
     * With no attributes only the scroller is created, and the offsets stay 0 until the setters
     * change them.
     */
    public RecyclerViewPartentLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RecyclerViewPartentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RecyclerViewPartentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        scroller = new OverScroller(getContext());
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScrollLayout);
        // The numbers are indices into the ScrollLayout styleable array. Each value is read only
        // when it is present, so absent attributes keep the field defaults.
        if (ta.hasValue(3)) {
            int maxOffset = ta.getDimensionPixelOffset(3, this.maxOffset);
            // maxOffset and exitOffset are stored as height minus the attribute value once the
            // height is known; minOffset is stored as given.
            pendingMaxOffset = maxOffset;
        }
        if (ta.hasValue(4)) {
            minOffset = ta.getDimensionPixelOffset(4, this.minOffset);
        }
        if (ta.hasValue(1)) {
            int exitOffset = ta.getDimensionPixelOffset(1, getHeight());
            pendingExitOffset = exitOffset;
        }
        if (ta.hasValue(2)) {
            supportExit = ta.getBoolean(2, true);
        }

        if (ta.hasValue(5)) {
            int status = ta.getInteger(5, 0);
            pendingStatus = status;
            // This runs while maxOffset and exitOffset are still 0; onSizeChanged applies the
            // status again once the real offsets exist.
            switch (status) {
                case 0:
                    open();
                    break;
                case 1:
                    close();
                    break;
                case 2:
                    exit();
                    break;
                default:
                    open();
                    break;
            }
        }
        ta.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h == 0) {
            return;
        }
        // Example: a height of 1000 and an attribute of 300 give maxOffset 700, so opening shifts
        // the content down 700 pixels. A value equal to the height is skipped and leaves maxOffset
        // unchanged.
        if (pendingMaxOffset != null && pendingMaxOffset != h) {
            maxOffset = h - pendingMaxOffset;
        }
        if (pendingExitOffset != null && pendingExitOffset != h) {
            exitOffset = h - pendingExitOffset;
        }
        // The status is applied again only when an offset attribute was pending, because otherwise
        // the call in initAttributes already used the final offsets.
        if ((pendingMaxOffset != null || pendingExitOffset != null) && pendingStatus != null) {
            if (pendingStatus == 1) {
                close();
            } else if (pendingStatus == 2) {
                exit();
            } else {
                open();
            }
        }
        // Cleared so that later size changes keep the converted offsets instead of recomputing
        // them from the new height.
        pendingMaxOffset = null;
        pendingExitOffset = null;
        pendingStatus = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reports the raw scroll values, separately from the fraction and status sent to
        // OffsetStatusListener.
        if (scrollChangeCallback != null)
            scrollChangeCallback.onScrolled(l, t, oldl, oldt);
    }

    private ScrollChangeCallback scrollChangeCallback;

    public void setOnScrollChangeListener(ScrollChangeCallback callback) {
        this.scrollChangeCallback = callback;
    }

    @Override
    public void scrollTo(int x, int y) {
        // The fraction comes from the unclamped position. Between closed and opened, minOffset
        // 100, maxOffset 500 and y -300 give (300-100)/400 = 0.5. Past maxOffset, the fraction is
        // measured against the span to exitOffset.
        if (-y <= maxOffset) {
            dispatchOffset((float) (-y - minOffset) / (maxOffset - minOffset));
        } else {
            dispatchOffset((float) (-y - maxOffset) / (maxOffset - exitOffset));
        }

        // Clamps -y into [minOffset, maxOffset], so drags and flings cannot move the content
        // outside that range.
        if (-y <= minOffset) {
            y = -minOffset;
        }
        if (-y >= maxOffset) {
            y = -maxOffset;
        }
        // A status is dispatched only when an end position is reached and it differs from
        // innerStatus, so repeated frames at the same end notify once.
        if (y == -minOffset) {
            if (innerStatus != InnerStatus.CLOSED) {
                innerStatus = InnerStatus.CLOSED;
                dispatchStatus(Status.CLOSED);
            }
        } else if (y == -maxOffset) {
            if (innerStatus != InnerStatus.OPENED) {
                innerStatus = InnerStatus.OPENED;
                dispatchStatus(Status.OPENED);
            }
        } else if (supportExit && y == -exitOffset) {
            if (innerStatus != InnerStatus.EXIT) {
                innerStatus = InnerStatus.EXIT;
                dispatchStatus(Status.EXIT);
            }
        }
        // Skips the super call when the position is unchanged, which avoids redundant
        // onScrollChanged callbacks.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    private void dispatchStatus(Status status) {
        if (offsetStatusListener != null) {
            offsetStatusListener.onStatusChanged(status);
        }
    }

    private void dispatchOffset(float offset) {
        if (offsetStatusListener != null) {
            offsetStatusListener.onOffsetChanged(offset);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts every nested scroll while enabled; setEnable(false) leaves all gestures to the
        // child.
        return enable;
    }



    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }


    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // A positive dy is an upward drag. While the scroll Y is negative, the layout takes all of
        // dy and moves up itself, and scrollTo clamps the result.
        if (dy > 0) {
            if (getScrollY() < 0) {
                scrollBy(0, dy);
                consumed[1] = dy;
            }
        } else {
            // On a downward drag the layout pulls down only when the child is at its top and
            // cannot scroll up any further. It then consumes the whole dy.
            boolean canScroll = target.canScrollVertically(-1);
            Log.d(TAG, "canScroll~~~~"+canScroll);
            if (!canScroll && getScrollY() <= 0) {
                consumed[1] = dy;
                scrollBy(0, dy);
            }
        }
        Log.e(TAG, "getScrollY()~~~~"+getScrollY());
        Log.d(TAG, "dy~~~~"+dy);
        Log.d(TAG, "maxOffset~~~~"+maxOffset);
        Log.d(TAG, "minOffset~~~~"+minOffset);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean consumed = false;
        // A positive velocity is an upward fling. Its bounds run from the opened position to
        // -minOffset, or to 100 when minOffset is 0, and scrollTo clamps every frame anyway.
        // Returning true keeps the child from flinging.
        if (velocityY > 0) {
            if (getScrollY() < 0) {
                if (minOffset == 0) {
                    flingScroll((int) velocityY, -maxOffset, 100);
                    if (getScrollY() == 0) return consumed;
                } else {
                    flingScroll((int) velocityY, -maxOffset, -minOffset);
                }
                consumed = true;
            }
        } else {
            // A downward fling is taken only when the child is at its top, in the same way as
            // onNestedPreScroll.
            boolean canScroll = target.canScrollVertically(-1);
            if (!canScroll && getScrollY() <= 0) {
                if (minOffset == 0) {
                    flingScroll((int) velocityY, -maxOffset, 100);
                } else {
                    flingScroll((int) velocityY, -maxOffset, -minOffset);
                }
                consumed = true;
            }
        }
        return consumed;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    public void flingScroll(int velocityY, int minY, int maxY) {
        Log.d(TAG, "fling~~velocityY~~" + velocityY);
        // Starts from the current scroll Y with no horizontal movement; invalidate leads to
        // computeScroll, which steps the animation.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, minY, maxY);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Routes the scroller's Y through scrollTo on each frame, so clamping and listener calls
        // apply to flings as well. Invalidating again keeps frames coming until the scroller
        // finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {

    }

    @Override
    public void onStopNestedScroll(View target) {


    }


    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    /***********************************
     * 对外的一些属性方法
     ************************************/

    public void open() {
        Log.d(TAG, "setToOpen");
        // scrollTo notifies listeners only when the state changes; the assignments that follow set
        // both state fields whether or not it did.
        scrollTo(0, -maxOffset);
        innerStatus = InnerStatus.OPENED;
        status = Status.OPENED;
    }

    public void close() {
        scrollTo(0, -minOffset);
        innerStatus = InnerStatus.CLOSED;
        status = Status.CLOSED;
    }

    public void exit() {
        // Does nothing unless exit is supported, and the public status field is left unchanged
        // here.
        if (supportExit) {
            scrollTo(0, -exitOffset);
            innerStatus = InnerStatus.EXIT;
        }
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public int getMinOffset() {
        return minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        // Stored as the height minus the argument, so it must be called after layout; at height 0
        // the stored value is the negated argument. getMaxOffset reverses the conversion.
        this.maxOffset = getHeight() - maxOffset;
    }

    public int getMaxOffset() {
        return getHeight() - maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        // Uses the same height-relative conversion as setMaxOffset.
        this.exitOffset = getHeight() - exitOffset;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setIsSupportExit(boolean isSupportExit) {
        this.supportExit = isSupportExit;
    }

    /***********************************
     * 滑动状态和状态的监听
     ************************************/
    public interface OffsetStatusListener {
        void onStatusChanged(Status status);

        /**
         * Receives the fraction from scrollTo, which is 0 at the closed position and 1 at the
         * opened position.
         */
        void onOffsetChanged(float offset);
    }

    /**
     * Sets the OffsetStatusListener; the separate ScrollChangeCallback is set through
     * setOnScrollChangeListener.
     */
    public void setOnScrollChangedListener(OffsetStatusListener offsetStatusListener) {
        this.offsetStatusListener = offsetStatusListener;
    }


    public interface ScrollChangeCallback {
        public void onScrolled(int dx, int dy, int oldX, int oldY);
    }
}
