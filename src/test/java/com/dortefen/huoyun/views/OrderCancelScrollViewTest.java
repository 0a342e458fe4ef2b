package com.dortefen.huoyun.views;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A quick fling, and a scroll to the bottom, run on to the end of the content. */
@RunWith(RobolectricTestRunner.class)
public class OrderCancelScrollViewTest {

    /** A view 200 px tall, shown over 1000 px of rows. */
    private static OrderCancelScrollView shownOverRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderCancelScrollView view = new OrderCancelScrollView(activity);
        View rows = new View(activity);
        rows.setMinimumHeight(1000);
        view.addView(rows);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(view, new FrameLayout.LayoutParams(300, 200));
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void flingRunsOnToTheEnd() {
        OrderCancelScrollView view = shownOverRows();

        // 1000 px of rows in a view of 200: a quick fling ends at 800
        view.fling(20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        view.computeScroll();
        assertEquals(800, view.getScrollY());
    }

    @Test
    public void scrollToBottomReachesTheEndOfContentManyViewsTall() {
        OrderCancelScrollView view = shownOverRows();

        // 1000 px of rows in a view of 200: the bottom is at 800
        view.scrollToBottom();
        assertEquals(800, view.getScrollY());
        view.scrollToBottomOffset(-100);
        assertEquals(700, view.getScrollY());
    }
}
