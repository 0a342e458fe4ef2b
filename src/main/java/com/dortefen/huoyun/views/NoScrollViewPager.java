/*
 * ViewPager whose swiping is switched on or off through setScroll, starting switched off.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    /**
     * Defaults to false, so swiping is off until setScroll(true) is called.
     */
    private boolean scrollEnabled;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While off, the pager never intercepts, so child views get every touch.
        return scrollEnabled && super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While off, the event is reported as consumed without reaching ViewPager, so no page drag
        // starts.
        return !scrollEnabled || super.onTouchEvent(ev);
    }

    public void setScroll(boolean b) {
        scrollEnabled = b;
    }
}
