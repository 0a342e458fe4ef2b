/*
 * Draws numStars five-pointed stars in one row, grey when empty and coloured when rated. Each star
 * is clipped to its filled fraction, so a value like 3.5 fills three and a half stars. Touches
 * turn the x position into a whole-star rating from 1 to numStars through setRating with fromUser
 * true. Lifting the finger then reports the final value. setRating clamps the value and notifies,
 * while updateRating and setStarRating only clamp and redraw. Size comes from type and space, both
 * in pixels once set.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Star rating bar drawn in code. Touching picks whole stars from 1 to numStars; listeners hear
 * every change and, separately, the release of the finger. Partly filled stars show fractional
 * ratings set from code.
 */
public class XRatingBar extends View {

    /**
     * onRatingReleased has an empty default, so only onRatingChanged must be implemented.
     */
    public interface OnRatingChangeListener {
        void onRatingChanged(XRatingBar ratingBar, float rating, boolean fromUser);

        default void onRatingReleased(XRatingBar ratingBar, float rating) {
        }
    }

    /**
     * Both listener setters store into the same field, so the later call replaces the earlier one.
     */
    public interface OnRatingBarChangeListener extends OnRatingChangeListener {
    }

    private static final int RATED_COLOR = 0xFFFFB400;
    /**
     * Used instead of RATED_COLOR for filled parts while showRedStar is on.
     */
    private static final int RED_COLOR = 0xFFE6454A;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;

    private float rating;
    /**
     * Kept at 1 or more by setNumStars.
     */
    private int numStars = 5;
    private boolean indicator;
    private boolean touching;
    private boolean sliding;
    private boolean showRedStar;
    /**
     * Gap between stars in pixels; 6 dp by default.
     */
    private int space;
    /**
     * 0 gives 28 dp stars; any other value gives 14 dp.
     */
    private int type;
    private OnRatingChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public XRatingBar(Context context) {
        this(context, null);
    }

    public XRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        space = dp(6);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int starSize() {
        return dp(type == 0 ? 28 : 14);
    }

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
        requestLayout();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        requestLayout();
    }

    public int getNumStars() {
        return numStars;
    }

    public void setNumStars(int numStars) {
        // Zero or negative counts become one star.
        this.numStars = Math.max(1, numStars);
        requestLayout();
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    public void setRating(float rating, boolean fromUser) {
        // Clamps to 0..numStars, e.g. 7 with 5 stars gives 5. The listener is told even when the
        // value did not change.
        this.rating = Math.max(0, Math.min(rating, numStars));
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, this.rating, fromUser);
        }
    }

    /**
     * Shows the rating without telling the listeners.
     */
    public void updateRating(float rating) {
        // Same clamp as setRating, without the callback.
        this.rating = Math.max(0, Math.min(rating, numStars));
        invalidate();
    }

    public void setStarRating(float rating) {
        updateRating(rating);
    }

    public boolean isIndicator() {
        return indicator;
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public void setShowRedStart(boolean showRedStar) {
        this.showRedStar = showRedStar;
        invalidate();
    }

    public boolean isRated() {
        return rating > 0;
    }

    public boolean isRatingSet() {
        return isRated();
    }

    public boolean isUnrated() {
        return !isRated();
    }

    public boolean isTouching() {
        return touching;
    }

    public boolean isSliding() {
        return sliding;
    }

    public void setOnRatingBarChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = starSize();
        // Example: type 0, density 2, 5 stars, space 12: star 56 px, width 5 * 56 + 4 * 12 = 328,
        // height 56.
        setMeasuredDimension(resolveSize(size * numStars + space * (numStars - 1), widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = starSize();
        for (int i = 0; i < numStars; i++) {
            float left = i * (size + space);
            buildStar(left, size);
            paint.setColor(EMPTY_COLOR);
            canvas.drawPath(star, paint);
            // Fill fraction of star i, clamped to 0..1. Example: rating 3.5 gives 1 for stars 0 to
            // 2, 0.5 for star 3 and 0 after it.
            float filled = Math.max(0, Math.min(1, rating - i));
            if (filled > 0) {
                paint.setColor(showRedStar ? RED_COLOR : RATED_COLOR);
                canvas.save();
                // The clip keeps only the left part of the coloured star, on top of the grey one.
                canvas.clipRect(left, 0, left + size * filled, size);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, int size) {
        star.reset();
        float cx = left + size / 2f;
        float cy = size / 2f;
        float outer = size / 2f;
        // Inner points at 40 % of the outer radius give the star its depth.
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Ten points 36 degrees apart, starting straight up at -90 degrees, alternating outer
            // and inner radius.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator) {
            // Returning false lets the touch pass to views below.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                ratingFromX(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                sliding = true;
                ratingFromX(event.getX());
                break;
            // Only UP reports the release; CANCEL clears the flags without any callback.
            case MotionEvent.ACTION_UP:
                touching = false;
                sliding = false;
                if (listener != null) {
                    listener.onRatingReleased(this, rating);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                sliding = false;
                break;
            default:
                break;
        }
        // Claims the gesture so MOVE and UP keep coming here.
        return true;
    }

    private void ratingFromX(float x) {
        // Example: star 56, space 12, x = 150: 150 / 68 = 2, rating 3. A touch in a gap counts for
        // the star on its left, and negative x still gives 1.
        int newRating = Math.min(numStars, Math.max(1, (int) (x / (starSize() + space)) + 1));
        // Moving within one star does not call the listener again.
        if (newRating != rating) {
            setRating(newRating, true);
        }
    }
}
