package com.dortefen.huoyun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView with a switch that stops it from intercepting touches. When intercept is true,
 * onInterceptTouchEvent returns false, so children keep every touch. When it is false, normal
 * scrolling interception applies.
 */
public class XScrollView extends ScrollView{


    protected  XScrollView(){
        super(null);
    }

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean intercept;

    public boolean isIntercept() {
        return intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isIntercept()?false:super.onInterceptTouchEvent(ev);
    }
}
