/*
 * Vertically scrolling ViewGroup that fills itself with twenty colored TextView rows on first
 * layout and scrolls its content by drag and fling. onLayout stacks the rows and grows maxWidth
 * and maxHeight, which scrollClamped uses as the content bounds. onTouchEvent turns finger
 * movement into clamped scrolls once it passes the touch slop, and hands the release velocity to
 * FlingRunnable. FlingRunnable drives an OverScroller frame by frame through postOnAnimation and
 * feeds each frame's delta through the same scrollClamped, so drags and flings share one set of
 * bounds. scrollState links the two: moving to idle or dragging cancels a running fling.
 */
package com.yinglan.scrolllayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;
import android.widget.TextView;

public class CustomScrollView extends ViewGroup {

    protected CustomScrollView(Context context) {
        super(context);
        this.context = context;
        flinger = new FlingRunnable();
        // owner must be set here, because setScrollState calls flinger.stop(), which uses owner.
        flinger.owner = this;
        flinger.scroller = new OverScroller(context, sInterpolator);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Quintic ease-out: after shifting t by -1, f(t) = (t-1)^5 + 1, so f(0)=0, f(1)=1 and
     * f(0.5)=0.96875, which makes flings slow sharply toward their end.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private Context context;
    private FlingRunnable flinger;

    /**
     * Right and bottom edges of the laid-out rows; onLayout only ever raises them, and
     * scrollClamped uses them as the content size.
     */
    private int maxHeight;
    private int maxWidth;

    private int childHeight;
    private int childWidth;

    private VelocityTracker velocityTracker;

    private int minimumVelocity;
    private int maximumVelocity;
    private int touchSlop;
    private int activePointerId;
    /**
     * Y of the tracked pointer at the last handled event, rounded to the nearest pixel by adding
     * 0.5 before truncating.
     */
    private int lastMotionY;
    private int scrollState;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        int left = 0;

        // Each row is childHeight/2 tall and the next row starts 20 pixels below it; with
        // childHeight 100, row 19 starts at 19*70=1330 and ends at 1380, which becomes maxHeight.
        for (int i = 0; i < 20; i++) {
            int right = left + childWidth;
            int bottom = top + childHeight / 2;

            if (bottom > maxHeight) {
                maxHeight = bottom;
            }
            if (right > maxWidth) {
                maxWidth = right;
            }

            // The rows are added on the first pass only; later passes lay them out again.
            TextView view = (TextView) getChildAt(i);
            if (view == null) {
                view = new TextView(context);
                if (i % 2 == 0) {
                    view.setBackgroundColor(Color.CYAN);
                } else {
                    view.setBackgroundColor(Color.GREEN);
                }
                view.setText("item:" + i);
                this.addView(view);
            }

            view.layout(left, top, right, bottom);
            top += (childHeight / 2 + 20);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        boolean handled = false;
        // A copy of the event goes to the velocity tracker and is recycled at the end of the
        // method.
        MotionEvent vtev = MotionEvent.obtain(e);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // During a fling the state is settling, so switching to idle here stops the fling
                // when a new touch lands.
                setScrollState(SCROLL_STATE_IDLE);
                activePointerId = e.getPointerId(0);
                lastMotionY = (int) (e.getY() + 0.5f);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                activePointerId = e.getPointerId(actionIndex);
                lastMotionY = (int) (e.getY(actionIndex) + 0.5f);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int index = e.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }

                final int y = (int) (e.getY(index) + 0.5f);
                int dy = lastMotionY - y;
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    boolean startScroll = false;
                    // Dragging starts only after movement exceeds touchSlop, and the slop is
                    // subtracted so the content does not jump: with slop 8 and dy 20, the first
                    // scroll is 12.
                    if (Math.abs(dy) > touchSlop) {
                        if (dy > 0) {
                            dy -= touchSlop;
                        } else {
                            dy += touchSlop;
                        }
                        startScroll = true;
                    }
                    if (startScroll) {
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                }

                if (scrollState == SCROLL_STATE_DRAGGING) {
                    // lastMotionY changes only while dragging, so small moves add up until they
                    // cross the slop.
                    lastMotionY = y;
                    scrollClamped(0, dy);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                velocityTracker.addMovement(vtev);
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);

                // Negated because dy is lastMotionY - y: a finger moving up has negative velocity
                // but must scroll the content forward.
                final float yvel = -VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);
                // Speeds below minimumVelocity become 0 and end as idle; faster ones are clamped
                // to plus or minus maximumVelocity.
                float velocity = Math.abs(yvel) < minimumVelocity ? 0f : Math.max(-maximumVelocity, Math.min(yvel,
                        maximumVelocity));
                if (velocity != 0) {
                    flinger.fling((int) velocity);
                } else {
                    setScrollState(SCROLL_STATE_IDLE);
                }

                clearVelocityTracker();
                // The up event was already added before the velocity was computed, so handled
                // keeps it from being added a second time.
                handled = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                clearVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (e.getPointerId(actionIndex) == activePointerId) {
                    // When the tracked pointer lifts, tracking moves to index 1 if index 0 lifted,
                    // otherwise to index 0.
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    activePointerId = e.getPointerId(newIndex);
                    lastMotionY = (int) (e.getY(newIndex) + 0.5f);
                }
                break;
            }
        }

        if (!handled) {
            velocityTracker.addMovement(vtev);
        }
        vtev.recycle();
        // True for every event except a move without the tracked pointer, so the view keeps
        // receiving the whole gesture.
        return true;
    }

    private void clearVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    private void setScrollState(int state) {
        if (state == scrollState) {
            return;
        }
        scrollState = state;
        // Only settling keeps the fling alive, since fling() sets settling right before starting
        // the scroller.
        if (state != SCROLL_STATE_SETTLING) {
            flinger.stop();
        }
    }

    /**
     * Example: maxHeight 1380, visible height 800, scrollY 500, dy 200 gives 1380-500-200=680 <
     * 800, so dy becomes 80 and scrolling stops at 580, the bottom of the content.
     */
    private void scrollClamped(int dx, int dy) {
        // 在app的可用高度范围内，如果超出就不让滚了  x,y方向都要处理
        Rect rect = new Rect();
        this.getGlobalVisibleRect(rect);
        int height = rect.height();
        int width = rect.width();

        int scrollX = getScrollX();
        int scrollY = getScrollY();
        if (maxWidth - scrollX - dx < width) {
            dx = maxWidth - scrollX - width;
        }
        if (-scrollX - dx > 0) {
            dx = -scrollX;
        }
        if (maxHeight - scrollY - dy < height) {
            dy = maxHeight - scrollY - height;
        }
        // The top bound is checked last, so it wins when the content is shorter than the visible
        // area: dy then becomes -scrollY.
        if (scrollY + dy < 0) {
            dy = -scrollY;
        }

        scrollBy(dx, dy);
    }

    /**
     * Reposts itself each animation frame while the scroller runs; running and pending make a
     * post() issued inside run() wait until run() ends and then post once.
     */
    private class FlingRunnable implements Runnable {
        private OverScroller scroller;
        private int lastY;
        CustomScrollView owner;
        private boolean pending;
        private boolean running;

        @Override
        public void run() {
            begin();
            OverScroller scroller = this.scroller;
            // When computeScrollOffset returns false the fling is over and nothing is reposted.
            if (scroller.computeScrollOffset()) {
                final int y = scroller.getCurrY();
                // The scroller starts at 0, so the difference from lastY is this frame's scroll
                // distance.
                int dy = y - lastY;
                lastY = y;
                owner.scrollClamped(0, dy);
                post();
            }
            end();
        }

        public void fling(int velocityY) {
            lastY = 0;
            owner.setScrollState(SCROLL_STATE_SETTLING);
            // The scroller's bounds are unlimited; scrollClamped limits the actual scroll on each
            // frame.
            scroller.fling(0, 0, 0, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer
                    .MAX_VALUE);
            post();
        }

        public void stop() {
            // Removes any queued frame and finishes the scroller, so the next run finds no offset
            // and ends.
            owner.removeCallbacks(this);
            scroller.abortAnimation();
        }

        private void begin() {
            pending = false;
            running = true;
        }

        private void end() {
            running = false;
            if (pending) {
                post();
            }
        }

        void post() {
            if (running) {
                pending = true;
            } else {
                // Removing first keeps at most one copy of this runnable queued.
                owner.removeCallbacks(this);
                ViewCompat.postOnAnimation(owner, this);
            }
        }
    }
}
