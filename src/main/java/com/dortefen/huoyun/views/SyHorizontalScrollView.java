/*
 * Reports touch scrolling, fling and idle states of a horizontal scroll view. Moves report
 * TOUCH_SCROLL. When the finger lifts, a check is posted on the handler that samples scrollX every
 * 50 ms. Each time the value has moved it reports FLING, and once two samples match it reports
 * IDLE. With no handler set, only TOUCH_SCROLL is ever reported.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that reports when scrolling starts, flings and comes to rest.
 */
public class SyHorizontalScrollView extends HorizontalScrollView {

    public enum ScrollType {IDLE, TOUCH_SCROLL, FLING}

    public interface ScrollStateListener {
        void onScrollStateChanged(ScrollType scrollState);
    }

    /**
     * Milliseconds between scrollX samples after release.
     */
    private static final int CHECK_DELAY = 50;
    private Handler handler;
    private ScrollStateListener listener;
    /**
     * Integer.MIN_VALUE means no sample yet, so the first check after a release always reports
     * FLING once, even if the view did not move, and IDLE comes one interval later.
     */
    private int lastScrollX = Integer.MIN_VALUE;

    private final Runnable checkIdle = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastScrollX) {
                // Resets the sentinel so the next release starts a new series of samples.
                lastScrollX = Integer.MIN_VALUE;
                notifyState(ScrollType.IDLE);
                return;
            }
            lastScrollX = getScrollX();
            notifyState(ScrollType.FLING);
            handler.postDelayed(this, CHECK_DELAY);
        }
    };

    public SyHorizontalScrollView(Context context) {
        super(context);
    }

    public SyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnScrollStateChangedListener(ScrollStateListener listener) {
        this.listener = listener;
    }

    private void notifyState(ScrollType type) {
        if (listener != null) {
            listener.onScrollStateChanged(type);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // A new drag cancels any pending idle check. TOUCH_SCROLL is reported on every move
            // event, not once per gesture.
            case MotionEvent.ACTION_MOVE:
                if (handler != null) {
                    handler.removeCallbacks(checkIdle);
                }
                notifyState(ScrollType.TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (handler != null) {
                    handler.post(checkIdle);
                }
                break;
            default:
                break;
        }
        // The parent still handles the event, so scrolling and flinging work as usual.
        return super.onTouchEvent(ev);
    }
}
