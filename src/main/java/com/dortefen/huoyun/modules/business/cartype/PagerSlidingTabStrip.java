/*
 * Extends the library tab strip so that, when it is scrolled past either end, it can overscroll
 * horizontally by a fixed 50 dp. Each constructor stores the context and then works out that limit
 * in pixels, and overScrollBy swaps it in for whatever horizontal limit the caller passes.
 */
package com.dortefen.huoyun.modules.business.cartype;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip{

    private Context context;

    private int maxOverScrollX;		//最大滚动距离（左右滚动时）


    public PagerSlidingTabStrip(Context context) {
        super(context);
        this.context=context;
        initMaxOverScroll();
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initMaxOverScroll();
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initMaxOverScroll();
    }


    /**
     * Converts 50 dp to pixels with the screen density and truncates the result: at density 2.0
     * the limit is 100 px, at 1.5 it is 75 px.
     */
    private void initMaxOverScroll() {
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        float density = metrics.density;

        maxOverScrollX = (int) (50 * density);
    }


    //当到头时，可过度滚动的最大范围maxOverScrollX
    @Override
    protected boolean overScrollBy (int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                    int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                    boolean isTouchEvent)
    {
        // The maxOverScrollX argument is ignored and the field's value goes to the superclass
        // instead, while the vertical limit passes through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, this.maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

}
