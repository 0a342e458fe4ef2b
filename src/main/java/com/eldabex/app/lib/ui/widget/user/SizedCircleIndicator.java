/*
 * Shows a row of dot views, one per page, with the current dot drawn using the selected drawable
 * and animator and the others using the unselected ones. setIndicatorSize rebuilds the dots and
 * selects the first. selectPosition restyles the previous and the new dot and retargets the
 * animators. Only two Animator instances exist, and each is retargeted per view, so only the last
 * view given to each animator is left animating.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.animation.Animator;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.LinearLayout;

public class SizedCircleIndicator extends LinearLayout {

    private int mMargin;
    private int mIndicatorWidth;
    private int mIndicatorHeight;
    private int mSelectedResId;
    private int mUnSelectedResId;
    private int mCurrentPosition;
    private Animator mSelectedAnimator;
    private Animator mUnSelectedAnimator;


    public void setIndicatorSize(int size) {
        // Reset before building so that dot 0 is created in the selected style.
        this.mCurrentPosition = 0;
        createIndicators(size);
        // With no dots there are no children for selectPosition to read.
        if (size > 0) {
            selectPosition(mCurrentPosition);
        }
    }

    public void selectPosition(int position) {
        // end() jumps a running animation to its final state before the animator is moved to
        // another view.
        if (mUnSelectedAnimator.isRunning()) {
            mUnSelectedAnimator.end();
        }

        if (mSelectedAnimator.isRunning()) {
            mSelectedAnimator.end();
        }

        // The dot that was selected until now.
        View unSelectedView = getChildAt(mCurrentPosition);
        unSelectedView.setBackgroundResource(mUnSelectedResId);
        mUnSelectedAnimator.setTarget(unSelectedView);
        mUnSelectedAnimator.start();

        View selectedView = getChildAt(position);
        selectedView.setBackgroundResource(mSelectedResId);
        mSelectedAnimator.setTarget(selectedView);
        mSelectedAnimator.start();

        // Remembered so the next call can restyle this dot back.
        mCurrentPosition = position;

    }

    private void createIndicators(int size) {
        // Old dots are removed first, so the count equals size.
        removeAllViews();
        int count = size;
        if (count <= 0) {
            return;
        }

        int currentPoint = mCurrentPosition;
        for (int i = 0; i < count; i++) {
            if (currentPoint == i) {
                addIndicator(mSelectedResId, mSelectedAnimator);
            } else {
                addIndicator(mUnSelectedResId, mUnSelectedAnimator);
            }
        }

    }

    private void addIndicator(@DrawableRes int resId, Animator animator) {
        if (animator.isRunning()) {
            animator.end();
        }

        View indicator = new View(getContext());
        indicator.setBackgroundResource(resId);
        // The sizes are in pixels. The params come from LinearLayout, so the cast below holds.
        addView(indicator, mIndicatorWidth, mIndicatorHeight);
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        // The margins go on both sides, so neighbouring dots sit 2 × mMargin apart.
        lp.leftMargin = mMargin;
        lp.rightMargin = mMargin;
        indicator.setLayoutParams(lp);

        // Moves the shared animator to the newest dot.
        animator.setTarget(indicator);
        animator.start();

    }

    protected SizedCircleIndicator() {
        super(null);
    }
}
