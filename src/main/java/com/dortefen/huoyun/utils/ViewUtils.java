/*
 * Visibility helpers for views: one sets visibility directly, the other animates the view's height
 * down to zero over 300 ms with a ValueAnimator and then hides it.
 */
package com.dortefen.huoyun.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static void setVisible(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * Shrinks the view to no height, then hides it and gives back its layout height.
     */
    public static void collapseView(final View view) {
        // If the view has not been measured yet this is 0, so the animator runs from 0 to 0 and
        // its frames hide the view at once.
        final int height = view.getMeasuredHeight();
        // The declared layout height is saved so it can be put back once the view is hidden;
        // without this, the view would come back with height 0 when made visible again.
        final int layoutHeight = view.getLayoutParams().height;
        ValueAnimator animator = ValueAnimator.ofInt(height, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // The last frame of the animator yields exactly 0, so the view is set to GONE and
                // keeps its declared height rather than a zero height.
                if (value == 0) {
                    view.setVisibility(View.GONE);
                    params.height = layoutHeight;
                } else {
                    params.height = value;
                }
                view.setLayoutParams(params);
            }
        });
        animator.setDuration(300);
        animator.start();
    }
}
