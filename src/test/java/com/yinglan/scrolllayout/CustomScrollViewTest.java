package com.yinglan.scrolllayout;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A drag past the touch slop scrolls the rows by the distance beyond the slop; a quick drag
 * flings on to the end of the rows. Each layout pass keeps the same twenty rows.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomScrollViewTest {

    private static void touch(CustomScrollView view, long down, long at, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, 10, y, 0));
    }

    /** A view 200 px tall, laid out with its rows. */
    private static CustomScrollView shown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomScrollView view = new CustomScrollView(activity) {
        };
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(view, new FrameLayout.LayoutParams(300, 200));
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void dragScrollsPastTheSlopAndAFlingRunsOnToTheEnd() {
        // twenty empty rows, 20 px apart: the last ends at 380, so the view of 200 scrolls to 180
        CustomScrollView view = shown();
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();

        long down = SystemClock.uptimeMillis();
        touch(view, down, down, MotionEvent.ACTION_DOWN, 190);
        touch(view, down, down + 10, MotionEvent.ACTION_MOVE, 150);
        assertEquals(40 - slop, view.getScrollY());

        touch(view, down, down + 20, MotionEvent.ACTION_UP, 110);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(180, view.getScrollY());
    }

    @Test
    public void anotherLayoutPassKeepsTheTwentyRows() {
        CustomScrollView view = shown();

        view.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, view.getChildCount());
        assertEquals(380, view.getChildAt(19).getTop());
    }
}
