/*
 * Shows a centered horizontal row of small dot views that marks which page is selected. Sizes,
 * margin, animators and drawables come from XML attributes, and initDefaults then fills any
 * missing value; both run once from the constructors. setIndicatorSize rebuilds the dots, and
 * selectItem then moves the selection. One shared animator serves the selected dot and one the
 * unselected dot, each retargeted to the dot it animates, while currentPosition keeps the selected
 * child's index between calls.
 */
package com.dortefen.huoyun.views;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.dortefen.huoyun.R;

public class CircleIndicator2 extends LinearLayout{
	
	 /**
	  * Only one animator of each kind exists for the whole row, so each call retargets it and at
	  * most one dot of each kind is mid-animation.
	  */
	 private Animator selectedAnimator;
	    private Animator unselectedAnimator;

	    /**
	     * A value of -1 means unset, and initDefaults turns any negative value into 5dp.
	     */
	    private int indicatorMargin = -1;
	    private int indicatorWidth = -1;
	    private int indicatorHeight = -1;
	    private int selectedAnimatorRes = R.animator.scale_with_alpha;
	    private int unselectedAnimatorRes = 0;
	    private int selectedDrawableRes = R.drawable.white_radius;
	    private int unselectedDrawableRes = R.drawable.white_radius;

	    private int currentPosition = 0;

	    public CircleIndicator2(Context context) {
	        super(context);
	        init(context, null);
	    }

	    public CircleIndicator2(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        init(context, attrs);
	    }

	    private void init(Context context, AttributeSet attrs) {
	        setOrientation(HORIZONTAL);
	        setGravity(Gravity.CENTER);
	        loadAttributes(context, attrs);
	        initDefaults(context);
	    }

	    private void loadAttributes(Context context, AttributeSet attrs) {
	        if (attrs == null) return;

	        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);

	        // attribute indices: width, height, margin, selected/unselected animator, selected/unselected drawable
	        indicatorWidth = typedArray.getDimensionPixelSize(0, -1);
	        indicatorHeight = typedArray.getDimensionPixelSize(1, -1);
	        indicatorMargin = typedArray.getDimensionPixelSize(2, -1);

	        selectedAnimatorRes = typedArray.getResourceId(3, R.animator.scale_with_alpha);
	        unselectedAnimatorRes = typedArray.getResourceId(4, 0);

	        selectedDrawableRes = typedArray.getResourceId(5, R.drawable.white_radius);
	        // If no unselected drawable is given, it falls back to the selected one, so both
	        // states look the same unless set apart.
	        unselectedDrawableRes = typedArray.getResourceId(6, selectedDrawableRes);

	        typedArray.recycle();
	    }

	    private void initDefaults(Context context) {
	        // This runs after loadAttributes, so it also covers the constructor without attrs; at
	        // density 2.0 an unset width becomes dp2px(5) = (int)10.5 = 10 px.
	        indicatorWidth = (indicatorWidth < 0) ? dp2px(5) : indicatorWidth;
	        indicatorHeight = (indicatorHeight < 0) ? dp2px(5) : indicatorHeight;
	        indicatorMargin = (indicatorMargin < 0) ? dp2px(5) : indicatorMargin;

	        selectedAnimatorRes = (selectedAnimatorRes == 0) ? R.animator.scale_with_alpha : selectedAnimatorRes;
	        selectedAnimator = AnimatorInflater.loadAnimator(context, selectedAnimatorRes);

	        // Without its own unselected animator, the selected one is loaded a second time and
	        // played through InvertInterpolator, so a dot losing the selection runs the selected
	        // animation backwards.
	        if (unselectedAnimatorRes == 0) {
	            unselectedAnimator = AnimatorInflater.loadAnimator(context, selectedAnimatorRes);
	            unselectedAnimator.setInterpolator(new InvertInterpolator());
	        } else {
	            unselectedAnimator = AnimatorInflater.loadAnimator(context, unselectedAnimatorRes);
	        }

	        selectedDrawableRes = (selectedDrawableRes == 0) ? R.drawable.white_radius : selectedDrawableRes;
	        unselectedDrawableRes = (unselectedDrawableRes == 0) ? selectedDrawableRes : unselectedDrawableRes;
	    }

	    /**
	     * Resets the selection to the first dot, which createIndicators already built with the
	     * selected look. A size of 0 leaves no child, so no dot is selected.
	     */
	    public void setIndicatorSize(int size) {
	        currentPosition = 0;
	        createIndicators(size);
	        if (size > 0) {
	            selectItem(currentPosition);
	        }
	    }

	    /**
	     * Both currentPosition and position must index existing children of this layout.
	     */
	    public void selectItem(int position) {

	        // Ending a running animator first jumps its old target to the final state, so that dot
	        // is not left half-animated when the animator moves on.
	        if(unselectedAnimator.isRunning()){
	            unselectedAnimator.end();
	        }

	        if(selectedAnimator.isRunning()){
	            selectedAnimator.end();
	        }

	        // The old dot is unselected before the new one is selected, so when position equals
	        // currentPosition that dot ends with the selected look.
	        View currentItem = getChildAt(currentPosition);
	        currentItem.setBackgroundResource(unselectedDrawableRes);
	        unselectedAnimator.setTarget(currentItem);
	        unselectedAnimator.start();

	        View selectedItem = getChildAt(position);
	        selectedItem.setBackgroundResource(selectedDrawableRes);
	        selectedAnimator.setTarget(selectedItem);
	        selectedAnimator.start();

	        currentPosition = position;
	    }

	    /**
	     * Only the first dot gets the selected drawable and animator, and dots 1 to count-1 get
	     * the unselected pair; a count of 0 or below leaves the layout empty.
	     */
	    private void createIndicators(final int count) {
	        removeAllViews();
	        if (count > 0) {
	            addIndicator(selectedDrawableRes, selectedAnimator);
	            for (int i = 1; i < count; i++) {
	                addIndicator(unselectedDrawableRes, unselectedAnimator);
	            }
	        }
	    }

	    private void addIndicator(@DrawableRes int backgroundDrawableId, Animator animator) {
	        // The animator is shared, so ending it snaps the previously added dot to its final
	        // look before it is retargeted to the new dot.
	        if (animator.isRunning()) {
	            animator.end();
	        }

	        View indicator = new View(getContext());
	        indicator.setBackgroundResource(backgroundDrawableId);
	        addView(indicator, indicatorWidth, indicatorHeight);

	        LinearLayout.LayoutParams layoutParams = (LayoutParams) indicator.getLayoutParams();
	        layoutParams.leftMargin = indicatorMargin;
	        layoutParams.rightMargin = indicatorMargin;
	        indicator.setLayoutParams(layoutParams);

	        animator.setTarget(indicator);
	        animator.start();
	    }

	    
	  /**
	   * Rounds to whole pixels: at density 1.5, 5dp gives (int)(0.5 + 7.5) = 8.
	   */
	  public  int dp2px(float dp)
	  {
	    float f = getResources().getDisplayMetrics().density;
	    return (int)(0.5F + dp * f);
	  }


	    private class InvertInterpolator implements Interpolator {
	        public InvertInterpolator() {
	        }

	        @Override
	        public float getInterpolation(float input) {
	            // Input 0 yields 1 and input 1 yields 0, so the animation runs from its end state
	            // back to its start state.
	            return Math.abs(1.0f - input);
	        }
	    }
}
