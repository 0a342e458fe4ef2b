/*
 * A ViewPager that ignores all touch input: it neither intercepts nor handles touch events, so
 * swiping cannot change the page.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class CantMoveViewPager extends ViewPager {

    /**
     * @return false 不可以滑动  true 可以滑动（默认）
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    protected CantMoveViewPager() {
        super(null);
    }
}
