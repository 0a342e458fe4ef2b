/*
 * A ListView subclass that holds settings for a swipe-to-dismiss animation: a callback, an
 * animation duration, a view width, a list of animated child views and a swiping layout id. The
 * shown code only stores these values and hands them out through getters and setters, and it
 * refreshes the width on each measure pass.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.view.View;
import android.widget.ListView;

import java.util.List;

public class AniDissmissList extends ListView {

    /**
     * 用来回调callback的一个接口
     *
     */
    public interface DismissCallback {

    }

    private DismissCallback mDismissCallback;

    private long animationTime;
    private int viewWidth;
    private List<View> mAnimatedViews; //用来装载各个View的list
    private int swipingLayout;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs after the superclass has measured, so the stored width follows the view. It
        // overwrites any value passed to setmViewWidth.
        viewWidth = getWidth();
    }

    /** Getters and Setters **/
    public DismissCallback getmDismissCallback() {
        return mDismissCallback;
    }

    public List<View> getmAnimatedViews() {
        return mAnimatedViews;
    }

    public void setmDismissCallback(DismissCallback mDismissCallback) {
        this.mDismissCallback = mDismissCallback;
    }

    public void setmSwipingLayout(int mSwipingLayout) {
        this.swipingLayout = mSwipingLayout;
    }

    public void setmAnimatedViews(List<View> mAnimatedViews) {
        this.mAnimatedViews = mAnimatedViews;
    }

    public void setmViewWidth(int mViewWidth) {
        this.viewWidth = mViewWidth;
    }

    public void setmAnimationTime(long mAnimationTime) {
        this.animationTime = mAnimationTime;
    }

    protected AniDissmissList() {
        super(null);
    }
}
