/*
 * Draws a circular progress ring. The ring has a full background circle, an arc that starts at a
 * chosen side and sweeps through a fraction of a full turn, and a knob circle at each end of the
 * arc. setProbability turns a value from 0 to 1 into a target sweep in degrees. It then runs a
 * ValueAnimator whose 0..1 fraction moves currentSweep from the last sweep reached to the target,
 * redrawing at each step. The geometry (knob radius, background radius, arc rectangle, start knob
 * point and start angle) comes from the view width and the front stroke width. It is computed in
 * onSizeChanged and recomputed by the width and start-point setters.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class CircleProgressView extends View {

    /**
     * Default colors and widths, taken as they stand.
     */
    private static int DEFAULT_COLOR_BG = 15132390;
    private static int DEFAULT_COLOR_FRONT = 15091018;
    private static float DEFAULT_WIDTH_BG = 2.0F;
    private static float DEFAULT_WIDTH_FRONT = 3.0F;
    private static int DEFAULT_SIZE = 95;

    /**
     * Size in dp that onMeasure turns into pixels as the preferred size of each side.
     */
    private int defaultSize;
    private Paint bgPaint;
    private Paint frontPaint;
    private Paint knobPaint;
    private RectF frontRect;
    private PointF thumbPoint;

    private int bgColor, frontColor;
    private float bgWidth, frontWidth, radius, radiusBg;
    /**
     * Sweeps in degrees. targetSweep is the goal, currentSweep is what is drawn, and lastSweep is
     * where the previous animation stopped.
     */
    private float targetSweep,currentSweep, lastSweep;
    private float probability;

    private float startAngle;

    private float centerX, centerY;

    /**
     * Side where the arc begins: 0 bottom, 1 top, 2 left, 3 right.
     */
    private int startPoint;

    /**
     * A value of 1 draws counter-clockwise. Any other value draws clockwise.
     */
    private int direction;

    public CircleProgressView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides are measured against the same default. Taking the smaller one keeps the view
        // square, which the arc rectangle and background circle rely on.
        int w = measureSize(dpToPx(getContext(), defaultSize), widthMeasureSpec);
        int h = measureSize(dpToPx(getContext(), defaultSize), heightMeasureSpec);
        int size = Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    /**
     * UNSPECIFIED gives the default, EXACTLY gives the spec size, and AT_MOST gives the smaller of
     * the two. For example, a default of 250px under AT_MOST 200 yields 200.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, specSize);
                break;
        }

        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The division is on ints before the value becomes a float, so an odd width of 285 gives a
        // center of 142.0.
        centerX = w / 2;
        centerY = h / 2;
        // This must run first because the background radius, arc rectangle and thumb point all
        // read radius. It also recomputes those three itself.
        updateRadius();
        getRadiusBg();
        getFrontRectf();
        getPointF();
    }

    private void getRadiusBg() {
        // The arc rectangle is inset by radius on each side, so its radius is also width/2 -
        // radius. The background circle therefore lies on the arc's centerline.
        this.radiusBg = getWidth() / 2 - radius;
    }

    private void getFrontRectf() {
        // Uses the width for both axes, which relies on the square measurement. A width of 300
        // with radius 5 gives (5, 5, 295, 295).
        frontRect = new RectF(radius, radius,
                getWidth() - radius, getWidth() - radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is always drawn. Everything after it is skipped while the target sweep is
        // zero.
        canvas.drawCircle(centerX, centerY, this.radiusBg, bgPaint);

        if (targetSweep <= 0) {
            return;
        }

        // This knob marks the fixed start of the arc.
        canvas.drawCircle(thumbPoint.x, thumbPoint.y, radius, knobPaint);
        canvas.drawArc(frontRect, startAngle, currentSweep, false, frontPaint);
        canvas.save();
        // Rotating about the center by the current sweep carries the start knob to the arc's
        // moving end. A negative sweep rotates the other way and follows a counter-clockwise arc.
        // save/restore keep the rotation off later drawing.
        canvas.rotate(currentSweep, centerX, centerY);
        canvas.drawCircle(thumbPoint.x, thumbPoint.y, radius, knobPaint);
        canvas.restore();


    }

    private void getPointF() {
        if (thumbPoint == null) {
            thumbPoint = new PointF();
        }

        // Angles follow Canvas degrees, where 0 points right and angles grow clockwise, so 90 is
        // the bottom. The thumb sits inset by radius at that side. Any other startPoint leaves
        // startAngle and thumbPoint as they were.
        switch (startPoint) {
            case 0: // bottom
                startAngle = 90;
                thumbPoint.x = getWidth() / 2;
                thumbPoint.y = getHeight() - radius;
                break;
            case 1: // top
                startAngle = 270;
                thumbPoint.x = getWidth() / 2;
                thumbPoint.y = radius;
                break;
            case 2: // left
                startAngle = 180;
                thumbPoint.x = radius;
                thumbPoint.y = getHeight() / 2;
                break;
            case 3: // right
                startAngle = 0;
                thumbPoint.x = getWidth() - radius;
                thumbPoint.y = getHeight() / 2;
                break;
        }
    }

    public void setProbability(float probability) {
        // Values outside 0..1 are ignored and nothing changes.
        if (probability < 0 || probability > 1) {
            return;
        }
        this.probability = probability;
        // For example, 0.25 gives 90 degrees.
        targetSweep = this.probability * 360;
        startAnimation();
    }

    /**
     * Cleared on end and on cancel, so it is non-null only for an animator that has not finished.
     */
    private ValueAnimator progressAnimator;

    private int initialDuration;
    private int animationDuration;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startAnimation() {
        // Cancelling a started animator fires onAnimationCancel. That stores the sweep reached so
        // far and clears the field, so the block below builds a fresh animator that continues from
        // there.
        if(progressAnimator != null) {
            progressAnimator.cancel();
        }

        if (progressAnimator == null) {
            // Animates a plain 0..1 fraction. setCurrent maps it to degrees.
            progressAnimator = ValueAnimator.ofFloat(0, 1);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    setCurrent(fraction);
                }
            });

            progressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    progressAnimator = null;
                    lastSweep = currentSweep;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    progressAnimator = null;
                    lastSweep = currentSweep;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Starts slowly and speeds up toward the target.
            progressAnimator.setInterpolator(new AccelerateInterpolator());
        }

        // A run that starts from zero sweep uses initialDuration. A run that continues from an
        // earlier sweep uses animationDuration.
        if (lastSweep == 0) {
            progressAnimator.setDuration(initialDuration);
        }else {
            progressAnimator.setDuration(animationDuration);
        }
        progressAnimator.start();
    }

    private void setCurrent(float fraction) {
        if (fraction < 0 || fraction > 1) {
            return;
        }

        // Linear blend from the last sweep to the target. The abs undoes the negation stored for
        // counter-clockwise runs. For example, last -90, target 180 and fraction 0.5 give 90 + 90
        // × 0.5 = 135.
        this.currentSweep = Math.abs(lastSweep) + (targetSweep - Math.abs(lastSweep)) * fraction;

        // counter-clockwise
        if (direction == 1) {
            // A negative sweep makes drawArc go counter-clockwise.
            this.currentSweep = -this.currentSweep;
        }

        // Schedules a redraw through the view's message queue rather than drawing immediately.
        postInvalidate();
    }

    public void setColorBg(int bgColor) {
        this.bgColor = bgColor;
        bgPaint.setColor(this.bgColor);
    }

    public void setWidthBg(float bgWidth) {
        // The width is given in dp and stored in pixels.
        this.bgWidth = dpToPx(getContext(), bgWidth);
        bgPaint.setStrokeWidth(this.bgWidth);
    }

    public void setColorFront(int frontColor) {
        this.frontColor = frontColor;
        frontPaint.setColor(this.frontColor);
        // The knobs share the arc color.
        knobPaint.setColor(this.frontColor);
    }

    public void setWidthFront(float frontWidth) {
        this.frontWidth = dpToPx(getContext(), frontWidth);
        frontPaint.setStrokeWidth(this.frontWidth);
        // The knob radius depends on the front width, so the dependent geometry is rebuilt here.
        updateRadius();
    }

    private void updateRadius() {
        // The knob diameter is the front stroke plus 2dp. At density 2 with a 3dp stroke: (6 + 4)
        // / 2 = 5px radius.
        this.radius = (this.frontWidth + dpToPx(getContext(), 2)) / 2;
        getRadiusBg();
        getFrontRectf();
        getPointF();
    }

    public void setStartPoint(@START_ANGLE int startPoint) {
        this.startPoint = startPoint;
        // Recomputed at once so the start angle and knob move before the next draw.
        getPointF();
    }

    public void setDirection(@DRAW_DIRECTION int direction) {
        // Takes effect at the next setCurrent, not on the sweep already drawn.
        this.direction = direction;
    }

    public void setDuration(int duration) {
        // Sets only the duration used when starting from zero sweep.
        this.initialDuration = duration;
    }

    private int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }

        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 2.625 × 95 =
        // 249.375 gives 249. A null context yields 0.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Plain marker annotations with no list of allowed values, so any int passes through them.
     */
    public @interface START_ANGLE {}

    public @interface DRAW_DIRECTION {}
}
