/*
 * Row with two faces that it swaps by flipping about the horizontal axis. flip shows the child
 * with id rl_big_car_hint and hides rl_driver_info, and reset does the reverse. Both run turnTo,
 * which turns the row edge-on, swaps visibility, then turns it back flat.
 */
package com.dortefen.huoyun.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dortefen.huoyun.R;

/**
 * Driver row with two faces: the driver info, and the big-car hint with confirm/cancel. flip turns
 * the row to the hint, reset turns it back.
 */
public class FlipAnimatorLayout extends LinearLayout {

    public FlipAnimatorLayout(Context context) {
        super(context);
    }

    public FlipAnimatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void flip() {
        turnTo(true);
    }

    public void reset() {
        turnTo(false);
    }

    /**
     * Both children are looked up on every call, so the layout must contain both ids.
     */
    private void turnTo(final boolean back) {
        final View front = findViewById(R.id.rl_driver_info);
        final View hint = findViewById(R.id.rl_big_car_hint);
        // Each half takes 150 ms, so a full flip takes 300 ms; at 90 degrees the row is edge-on
        // and the swap is hidden.
        animate().rotationX(90f).setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                front.setVisibility(back ? GONE : VISIBLE);
                hint.setVisibility(back ? VISIBLE : GONE);
                // Starting the second half from -90 makes the new face turn in from the opposite
                // side.
                setRotationX(-90f);
                // The view's property animator keeps its listener across animate calls, so it is
                // cleared here to stop the second half from repeating the swap.
                animate().rotationX(0f).setDuration(150).setListener(null);
            }
        });
    }
}
