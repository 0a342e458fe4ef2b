/*
 * Frame layout that, as a nested-scrolling parent, shifts its own content downward by scrolling to
 * negative y between minOffset and maxOffset, taking drags and flings from a child before the
 * child sees them. All movement, including each frame of the animator, passes through the
 * overridden scrollTo. scrollTo reports progress, clamps against the current maxOffset and reports
 * status changes. A new open position from setMaxOffset is first held in pendingMaxOffset and
 * copied into maxOffset either before or after an animation, depending on direction. Offsets are
 * converted with getHeight(), so they should be set after layout.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.view.NestedScrollingParent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class RecyclerViewPartentLayoutQuick extends FrameLayout implements NestedScrollingParent {
    private static final String TAG = RecyclerViewPartentLayoutQuick.class.getSimpleName();
    private InnerStatus status;
    private OnScrollChangedListener scrollChangedListener;
    private OnScrollChangeListener scrollChangeListener;
    private int maxOffset;
    private int exitOffset;
    public int minOffset;
    private boolean enable;
    private boolean supportExit;
    /**
     * When true, the next setMaxOffset jumps straight to the new position instead of animating,
     * then clears the flag.
     */
    private boolean initialized;


    OverScroller scroller;
    /**
     * Open position requested by setMaxOffset, waiting to become maxOffset.
     */
    private int pendingMaxOffset;
    /**
     * Animation currently moving scrollY; kept so a new request can cancel it.
     */
    ValueAnimator animator;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollChangeListener != null){
            Log.d("onScrollChanged","onScrollChanged l" + l +" " + t + " " + oldl + " " + oldt);
         // Forwards every scroll change, including animated and flung ones, to the optional
         // listener.
         scrollChangeListener.onScrollChanged3( l,  t,  oldl,  oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener){
        this.scrollChangeListener = listener;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Progress uses the position before clamping. With min 0, max 600 and y = -150 it is 0.25;
        // past max it is measured against exitOffset.
        if (-y <= maxOffset) {
            notifyProgress((-y - minOffset) * 1.0f / (maxOffset - minOffset));
        } else {
            notifyProgress((-y - maxOffset) * 1.0f / (maxOffset - exitOffset));
        }
        // Keeps -y between minOffset and the current maxOffset.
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
        // The status field makes each state be reported once on arrival, not on every frame.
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
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    public void animateScrollTo(int x, int y) {
        // With no scroller the target is applied without animation: the new limit first, then a
        // direct jump.
        if (scroller == null) {
            maxOffset = pendingMaxOffset;
            scrollTo(x, y);
            return;
        }
        // Cancels a running animation so two animators don't drive scrollY at once.
        if(animator != null) {
            animator.cancel();
        }
        // The "scrollY" property calls setScrollY, which calls scrollTo, so each animated frame is
        // clamped and reported.
        animator = ObjectAnimator.ofInt(this,"scrollY",getScrollY(),y);

        // When opening beyond the current limit, the limit is raised first, or every frame would
        // be clamped at the old one.
        if(y < -maxOffset){
            maxOffset = pendingMaxOffset;
        }else{
            // When the limit shrinks it is applied only at the end; applying it first would clamp
            // the first frame straight to the target and skip the motion.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    maxOffset = pendingMaxOffset;
                }
            });
        }
        // One millisecond per pixel, capped at 500: a 200 px move takes 200 ms, a 900 px move 500
        // ms.
        animator.setDuration(Math.min(Math.abs(y - getScrollY()),500)).start();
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
            // While the content sits below its top, upward drags move the layout first and the
            // full dy is reported consumed, even when scrollTo clamps the move.
            if (getScrollY() < 0) {
                scrollBy(0, dy);
                consumed[1] = dy;
            }
        }
        else {
            boolean canScroll = target.canScrollVertically(-1);

            Log.d(TAG, "canScroll~~~~" + canScroll);
            // Downward drags move the layout only once the child cannot scroll further up.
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
        // Upward flings are taken while the content is below its top. With minOffset 0 the upper
        // bound is 100, otherwise the closed position.
        if (velocityY > 0) {
            if (getScrollY() < 0) {
                if (minOffset == 0) {
                    fling((int) velocityY, -maxOffset, 100);
                    if (getScrollY() == 0) {
                        return false;
                    }
                }
                else {
                    fling((int) velocityY, -maxOffset, -minOffset);
                }
                return true;
            }
        }
        else {
            boolean canScroll = target.canScrollVertically(-1);

            // Downward flings are taken only when the child is already at its top; returning true
            // stops the child from flinging too.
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
        // Flings do nothing while no scroller is set.
        if (scroller == null) {
            return;
        }
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, minY, maxY);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame goes through scrollTo, so flings are clamped and reported, and the view keeps
        // invalidating until the scroller finishes.
        if (scroller != null && scroller.computeScrollOffset()) {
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
        // The argument is the visible content height when open: height 1000 and argument 400 give
        // 600.
        pendingMaxOffset = getHeight() - maxOffset;
        if(initialized){
            initialized = false;
            this.maxOffset = pendingMaxOffset;
            scrollTo(0,-pendingMaxOffset);
        }else if(this.maxOffset != pendingMaxOffset){
            animateScrollTo(0, -pendingMaxOffset);
        }
    }

    public int getMaxOffset() {
        return getHeight() - this.maxOffset;
    }

    public void setExitOffset(int offset) {
        // Converted as a distance from the bottom, like setMaxOffset.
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
        void onScrollChanged3(int l, int t, int oldl, int oldt);

    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    protected RecyclerViewPartentLayoutQuick() {
        super(null);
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
