package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * View animations of the address panel.
 */
public class ViewAnimator {

    /**
     * Scales the view from (sxFrom, syFrom) to (sxTo, syTo) while moving it by (dx, dy).
     */
    public static void animateShrinkTo(View view, float sxFrom, float sxTo, float syFrom, float syTo,
                                       float dx, float dy, long duration, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", sxFrom, sxTo),
                ObjectAnimator.ofFloat(view, "scaleY", syFrom, syTo),
                ObjectAnimator.ofFloat(view, "translationX", 0, dx),
                ObjectAnimator.ofFloat(view, "translationY", 0, dy));
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    /**
     * Shrinks the view to `from`, swells it to `to` and settles back at its size, overshooting by
     * `tension`.
     */
    public static void pulse(View view, float from, float to, float tension, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", from, to, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", from, to, 1f));
        set.setInterpolator(new OvershootInterpolator(tension));
        set.setDuration(duration);
        set.start();
    }

    /**
     * Scales the view from (sxFrom, syFrom) to (sxTo, syTo), moves it by (dx, dy) and fades it from
     * alphaFrom to alphaTo; updateListener follows the progress.
     */
    public static void playDismissAnimation(View view, float sxFrom, float sxTo, float syFrom, float syTo, float dx, float dy,
                                            float alphaFrom, float alphaTo, long duration, Animator.AnimatorListener listener,
                                            ValueAnimator.AnimatorUpdateListener updateListener) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", sxFrom, sxTo);
        if (updateListener != null) {
            scaleX.addUpdateListener(updateListener);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, ObjectAnimator.ofFloat(view, "scaleY", syFrom, syTo),
                ObjectAnimator.ofFloat(view, "translationX", 0, dx),
                ObjectAnimator.ofFloat(view, "translationY", 0, dy),
                ObjectAnimator.ofFloat(view, "alpha", alphaFrom, alphaTo));
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    /**
     * Moves the view vertically from fromY to toY px over 300 ms.
     */
    public static void translateY(View view, float fromY, float toY, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
        animator.setDuration(300);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Scales the view between from and to, repeat times back and forth, over duration ms, and
     * leaves it at its own size.
     */
    public static void shake(View view, float from, float to, int repeat, long duration) {
        float[] values = new float[repeat * 2 + 1];
        for (int i = 0; i < repeat * 2; i++) {
            values[i] = i % 2 == 0 ? from : to;
        }
        values[repeat * 2] = 1f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", values),
                ObjectAnimator.ofFloat(view, "scaleY", values));
        set.setDuration(duration);
        set.start();
    }
}
