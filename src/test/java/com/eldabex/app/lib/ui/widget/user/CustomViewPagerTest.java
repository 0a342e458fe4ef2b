/*
 * Wraps a CustomViewPager in a FrameLayout subclass that records the last value passed to
 * requestDisallowInterceptTouchEvent. It sends a down and three moves and checks the recorded
 * value after each. Offsets are measured from the down point at (100, 100), so each move is judged
 * on the whole gesture so far, not the last step.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The pager keeps a drag from its parent unless the drag is clearly vertical (more than twice
 * as far down as across, counted over the whole gesture).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomViewPagerTest {

    static class Parent extends FrameLayout {
        /**
         * Boolean rather than boolean, so null means no request has arrived yet.
         */
        Boolean disallow;

        Parent(Context context) {
            super(context);
        }

        @Override
        public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            disallow = disallowIntercept;
        }
    }

    private static void touch(CustomViewPager pager, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void onlyAClearlyVerticalDragGoesToTheParent() {
        Parent parent = new Parent(RuntimeEnvironment.getApplication());
        CustomViewPager pager = new CustomViewPager(parent.getContext(), null);
        parent.addView(pager);

        touch(pager, MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(Boolean.TRUE, parent.disallow);

        // 10 across and 20 down: down is exactly twice across, not more, so the pager still keeps
        // the drag.
        touch(pager, MotionEvent.ACTION_MOVE, 110, 120);
        assertEquals(Boolean.TRUE, parent.disallow);

        // 10 across and 25 down: 25 is more than 2 × 10, so the value turns false and the parent
        // may intercept.
        touch(pager, MotionEvent.ACTION_MOVE, 110, 125);
        assertEquals(Boolean.FALSE, parent.disallow);

        // 25 across and 25 down: no longer clearly vertical, so the pager takes the drag back; the
        // choice is made again on each move.
        touch(pager, MotionEvent.ACTION_MOVE, 125, 125);
        assertEquals(Boolean.TRUE, parent.disallow);
    }
}
