package com.dortefen.huoyun.proviews;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * MapRippleView's count animation: at its end the target becomes the current count.
 */
class CountAnimatorListener extends AnimatorListenerAdapter {

    private final MapRippleView view;
    private final int count;

    CountAnimatorListener(MapRippleView view, int count) {
        this.view = view;
        this.count = count;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.currentCount = count;
        view.setText(count);
    }
}
