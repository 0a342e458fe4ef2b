/*
 * Draws concentric circles at the view's center, each with its own radius, fill alpha and stroke
 * alpha, read from parallel lists by index up to circleCount. Measuring records the center from
 * the measured size and sets maxRadius to the smaller half. stopAnimation cancels animatorSet only
 * when the animating flag is set, and detaching from the window calls it.
 */
package com.dortefen.huoyun.views;

import android.animation.AnimatorSet;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

public class RippleView extends View {

    private Paint fillPaint;
    private Paint strokePaint;
    private float centerX;
    private float centerY;
    private List<Integer> fillAlphas;
    private List<Integer> strokeAlphas;
    private List<Float> radii;
    private AnimatorSet animatorSet;
    // 波纹数量
    private int circleCount;
    private float maxRadius;
    private boolean animating;

    protected RippleView() {
        super(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureDimension(widthMeasureSpec, true),
                measureDimension(heightMeasureSpec, false));
        // Uses the centers set during the measureDimension calls just above: a 200x120 view gives
        // centers 100 and 60, so maxRadius 60.
        maxRadius = centerX > centerY ? centerY : centerX;
    }

    private int measureDimension(int measureSpec, boolean isWidth) {
        int size = MeasureSpec.getSize(measureSpec);
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight()
                : getPaddingTop() + getPaddingBottom();
        // EXACTLY takes the given size; otherwise padding plus the suggested minimum is used,
        // raised to the full size under AT_MOST, and UNSPECIFIED keeps the minimum.
        if (specMode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = padding
                    + (isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight());
            if (specMode == MeasureSpec.AT_MOST) {
                // With AT_MOST, the width and the height both grow to the full available size.
                result = Math.max(result, size);
            }
        }

        if (isWidth) {
            // Integer division truncates odd sizes: 201 gives a center of 100.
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(Color.TRANSPARENT);
        // fillAlphas, strokeAlphas and radii each need at least circleCount entries.
        for (int i = 0; i < circleCount; i++) {
            fillPaint.setAlpha(fillAlphas.get(i));
            canvas.drawCircle(centerX, centerY, radii.get(i), fillPaint);
            strokePaint.setAlpha(strokeAlphas.get(i));
            canvas.drawCircle(centerX, centerY, radii.get(i), strokePaint);
        }
    }

    public void stopAnimation() {
        if (animating) {
            animatorSet.cancel();
            animating = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the running animator when the view leaves the window.
        stopAnimation();
    }

}
