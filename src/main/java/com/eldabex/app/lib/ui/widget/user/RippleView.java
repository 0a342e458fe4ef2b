/*
 * Draws three concentric circles at the view's centre that grow and fade in a loop, each starting
 * one second after the previous one. Measuring sets the centre and the largest radius; startRipple
 * builds one repeating animator per circle. Each animator writes that circle's radius and alphas
 * into its own list slot and invalidates, and onDraw paints every slot with a fill and an outline.
 * The loop runs until stopAnimation or until the view leaves the window.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RippleView extends View {

    private AnimatorSet animatorSet;

    /**
     * Background fill paint
     */
    private Paint fillPaint;

    /**
     * Outer border paint
     */
    private Paint strokePaint;

    /**
     * Ripple radius
     */
    private List<Float> radii;

    /**
     * Per-circle alphas for the fill and the outline, at the same index as radii.
     */
    private List<Integer> fillAlphas;
    private List<Integer> strokeAlphas;

    /**
     * Ripple number
     */
    private int rippleCount;

    /**
     * Maximum radius
     */
    private float maxRadius;
    private float centerX;
    private float centerY;

    /**
     * Guards startRipple against starting a second animator set and stopAnimation against
     * cancelling one that doesn't exist.
     */
    private boolean running;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureDimension(widthMeasureSpec, true),
                measureDimension(heightMeasureSpec, false));

        // measureDimension has set both centres by now; the smaller half-size keeps circles inside
        // the view. A 300 by 200 view gives centres 150 and 100 and a radius of 100.
        maxRadius = (centerX > centerY) ? centerY : centerX;
    }

    /**
     * Measures one dimension and stores half of it as the matching center coordinate
     *
     * @param measureSpec   the measure spec of the dimension
     * @param widthOrHeight true for the width, false for the height
     * @return the measured size
     */
    private int measureDimension(int measureSpec, boolean widthOrHeight) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int padding = widthOrHeight ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (specMode == MeasureSpec.EXACTLY) {
            //Must be this size
            result = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST) {
                //Can't be bigger than...
                result = (widthOrHeight ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight()) + padding;
                // Under AT_MOST, width and height both grow to at least the available size.
                result = Math.max(result, specSize);
            } else {
                //Be whatever you want
                result = (widthOrHeight ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight()) + padding;
            }
        }

        if (widthOrHeight) {
            // Integer division: a size of 301 gives 150.
            centerX = result / 2;
        } else {
            centerY = result / 2;
        }

        return result;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }

    public RippleView(Context context) {
        super(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(Color.TRANSPARENT);
            // rippleCount is 0 until startRipple, so nothing is drawn and the paints are not used
            // before they exist.
            for (int i = 0; i < rippleCount; i++) {
                fillPaint.setAlpha(fillAlphas.get(i));
                canvas.drawCircle(centerX, centerY, radii.get(i), fillPaint);
                strokePaint.setAlpha(strokeAlphas.get(i));
                canvas.drawCircle(centerX, centerY, radii.get(i), strokePaint);
            }
    }

    /**
     * Three circles grow from the centre to the maximum radius and fade out, one second apart,
     * until stopAnimation.
     */
    public void startRipple() {
        if (running) {
            return;
        }
        // Paints are created on the first start and reused after a stop; the outline is 2 dp wide.
        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setColor(0xFFFF7A3D);
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColor(0xFFFF7A3D);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }
        // Each start makes new lists with three slots at radius 0 and alpha 0.
        radii = new ArrayList<Float>();
        fillAlphas = new ArrayList<Integer>();
        strokeAlphas = new ArrayList<Integer>();
        List<Animator> animators = new ArrayList<Animator>();
        for (int i = 0; i < 3; i++) {
            final int index = i;
            radii.add(0f);
            fillAlphas.add(0);
            strokeAlphas.add(0);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(3000);
            // The start delay applies only to the first run; repeats have no delay, so the
            // one-second spacing holds while the loop runs.
            animator.setStartDelay(i * 1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // At fraction 0.5 with maxRadius 100 this gives radius 50, fill alpha 30 and
                    // outline alpha 127.
                    float fraction = (Float) animation.getAnimatedValue();
                    radii.set(index, maxRadius * fraction);
                    fillAlphas.set(index, (int) (60 * (1 - fraction)));
                    strokeAlphas.set(index, (int) (255 * (1 - fraction)));
                    invalidate();
                }
            });
            animators.add(animator);
        }
        // Set after the slots are filled, so onDraw only reads indices that exist.
        rippleCount = 3;
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
        running = true;
    }

    public void stopAnimation(){
        if(running){
            // Cancelling the set stops every animator; the circles stay at their last values.
            animatorSet.cancel();
            running =false;

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animators so they don't keep invalidating a view that is no longer shown.
        stopAnimation();
    }
}
