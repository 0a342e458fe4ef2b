package com.dortefen.huoyun.proviews;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * MapRippleView's count animation: shows the count moved by the animated part of the change.
 */
class CountUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final MapRippleView view;
    private final int delta;

    CountUpdateListener(MapRippleView view, int delta) {
        this.view = view;
        this.delta = delta;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        view.setText(view.currentCount + Math.round(delta * fraction));
    }
}
