/*
 * Lays out an anonymous subclass at 1000 by 100, turns touch on, and sends down, move and up
 * events straight through dispatchTouchEvent at y 50. The scroll offset is checked after the move,
 * then again after 200 ms of main-looper time and one explicit computeScroll call.
 */
package com.eldabex.app.lib.ui.widget;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A drag slides the content to the right; on release it scrolls back to rest. */
@RunWith(RobolectricTestRunner.class)
public class SYHorizontalSlideLayoutTest {

    private static void touch(SYHorizontalSlideLayout slide, int action, float x) {
        long now = SystemClock.uptimeMillis();
        slide.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 50, 0));
    }

    @Test
    public void releasedSlideScrollsBackToRest() {
        SYHorizontalSlideLayout slide = new SYHorizontalSlideLayout(RuntimeEnvironment.getApplication()) {
        };
        slide.layout(0, 0, 1000, 100);
        slide.setTouchAble(true);

        touch(slide, MotionEvent.ACTION_DOWN, 500);
        touch(slide, MotionEvent.ACTION_MOVE, 600);
        // A 100 px move right, from x 500 to 600, gives a scroll of -100: the content follows the
        // finger exactly.
        assertEquals(-100, slide.getScrollX());

        touch(slide, MotionEvent.ACTION_UP, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // computeScroll is called by hand so the scroller's position after the idle is applied to
        // the view.
        slide.computeScroll();
        assertEquals(0, slide.getScrollX());
    }
}
