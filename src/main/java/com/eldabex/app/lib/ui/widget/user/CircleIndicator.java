/*
 * A row of small indicator views, one per ViewPager page, that marks the page on screen.
 * setViewPager must come first: it records the current item, builds the row through
 * createIndicators and addIndicator, registers this indicator as the pager's listener and selects
 * the current position. Each later onPageSelected swaps backgrounds between the old and new
 * indicator and animates both, with currentPosition linking the steps. The two animators are
 * shared by every indicator, so a running one is ended before it is given a new target.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.animation.Animator;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;

    private int indicatorMargin;
    private int indicatorWidth;
    private int indicatorHeight;

    private int selectedDrawable;
    private int unselectedDrawable;
    private int currentPosition;

    private Animator selectedAnimator;
    private Animator unselectedAnimator;

    /**
     * 设置 viewpager 关联
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // This is read before createIndicators so that the matching child is built with the
        // selected background.
        currentPosition = this.viewPager.getCurrentItem();

        createIndicators(viewPager);
        this.viewPager.setOnPageChangeListener(this);
        // Selecting the current position again runs the selected animator on the finished row.
        onPageSelected(currentPosition);
    }

    /**
     * 此方式不适用 CircleIndicator
     */
    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageListener) {
        // This throws before setViewPager has been called. Otherwise it registers this indicator
        // again and does not use the argument.
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }

        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With no pages there are no child views, so getChildAt would have nothing to update.
        if (null == viewPager.getAdapter() || viewPager.getAdapter().getCount() <= 0) {
            return;
        }

        // The running animators are ended first so they can take the new pair of views as targets.
        if (unselectedAnimator.isRunning()) {
            unselectedAnimator.end();
        }

        if (selectedAnimator.isRunning()) {
            selectedAnimator.end();
        }

        // The child index equals the page index because createIndicators adds one view per page in
        // order.
        View currentIndicator = getChildAt(currentPosition);
        currentIndicator.setBackgroundResource(unselectedDrawable);
        unselectedAnimator.setTarget(currentIndicator);
        unselectedAnimator.start();

        View selectedIndicator = getChildAt(position);
        selectedIndicator.setBackgroundResource(selectedDrawable);
        selectedAnimator.setTarget(selectedIndicator);
        selectedAnimator.start();
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void createIndicators(ViewPager pager) {
        removeAllViews();
        if (null == pager.getAdapter()) {
            return;
        }
        int count = pager.getAdapter().getCount();
        if (count <= 0) {
            return;
        }

        // The indicator at currentPosition starts selected and the rest unselected. Each runs its
        // animator when created.
        for (int i = 0; i < count; i++) {
            if (i == currentPosition) {
                addIndicator(selectedDrawable, selectedAnimator);
            } else {
                addIndicator(unselectedDrawable, unselectedAnimator);
            }
        }
    }

    private void addIndicator(@DrawableRes int backgroundDrawableId, Animator animator) {
        if (animator.isRunning()) {
            animator.end();
        }

        View indicator = new View(getContext());
        indicator.setBackgroundResource(backgroundDrawableId);
        // The view is added with a fixed width and height, then gets equal left and right margins.
        // The cast to the LinearLayout params type holds because the view was added to this
        // LinearLayout.
        addView(indicator, indicatorWidth, indicatorHeight);
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.leftMargin = indicatorMargin;
        lp.rightMargin = indicatorMargin;
        indicator.setLayoutParams(lp);

        animator.setTarget(indicator);
        animator.start();
    }

    protected CircleIndicator() {
        super(null);
    }
}
