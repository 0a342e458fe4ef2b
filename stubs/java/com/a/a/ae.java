// Stand-in for NineOldAndroids' ValueAnimator under its shrunk name (ofFloat, setDuration,
// setInterpolator, addUpdateListener, addListener, start, cancel): the served ValueAnimator does the work.
package com.a.a;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class ae extends ValueAnimator {

    public static ae b(float... values) {
        ae animator = new ae();
        animator.setFloatValues(values);
        return animator;
    }

    public ae b(long duration) {
        setDuration(duration);
        return this;
    }

    public void a(Interpolator interpolator) {
        setInterpolator(interpolator);
    }

    public void a(AnimatorUpdateListener listener) {
        addUpdateListener(listener);
    }

    public void a(Animator.AnimatorListener listener) {
        addListener(listener);
    }

    public void a() {
        start();
    }

    public void b() {
        cancel();
    }
}
