/*
 * Draws a square ring progress bar: a full background circle plus a progress arc starting at the
 * top, with progress 0..100 mapped to 0..360 degrees. XML attributes set the initial progress, the
 * two stroke widths and the two colors, and these are copied into the paints. onSizeChanged insets
 * the drawing bounds by half the wider stroke so neither stroke is cut at the edges.
 * setProgressWithAnimation drives the "progress" property from 100 down to 0 with an
 * ObjectAnimator, which calls setProgress on each frame.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eldabex.app.lib.ui.R;

public class CircularProgressBar extends View
{
    private float progress = 0;
    private float sweepAngle = 0;
    /**
     * Field initializers run after the super constructor, so getResources is usable here.
     */
    private float progressBarWidth = getResources().getDimension(R.dimen.default_stroke_width);
    private float backgroundProgressBarWidth = getResources().getDimension(R.dimen.default_background_stroke_width);

    private int color = Color.BLACK;
    private int backgroundColor = Color.GRAY;

    private RectF bounds;
    private Paint backgroundPaint;
    private Paint progressPaint;

    /**
     * -90 degrees is twelve o'clock in Canvas angles.
     */
    private int startAngle = -90;

    private ObjectAnimator progressAnimator;

    public CircularProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs)
    {
        // Local value, applied through setProgress at the end so that the clamp and the sweep
        // computation apply to it.
        float progress = 0;

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar);
        if (attributes != null)
        {
            progress = attributes.getFloat(R.styleable.CircularProgressBar_cpb_progress, 0);
            // Each lookup falls back to the current field value when the attribute is absent.
            progressBarWidth = attributes.getDimension(R.styleable.CircularProgressBar_cpb_progressbar_width, progressBarWidth);
            backgroundProgressBarWidth = attributes.getDimension(R.styleable.CircularProgressBar_cpb_background_progressbar_width, backgroundProgressBarWidth);
            color = attributes.getInt(R.styleable.CircularProgressBar_cpb_progressbar_color, color);
            backgroundColor = attributes.getInt(R.styleable.CircularProgressBar_cpb_background_progressbar_color, backgroundColor);
            // The TypedArray is handed back for reuse and must not be read after this.
            attributes.recycle();
        }

        // Must follow the attribute reads, because the paints copy the widths and colors from the
        // fields.
        initPaints();

        setProgress(progress);
    }

    private void initPaints()
    {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(backgroundProgressBarWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressBarWidth);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The bounds are square, so the oval is a full circle.
        canvas.drawOval(bounds, backgroundPaint);

        // A positive sweep goes clockwise from the top.
        canvas.drawArc(bounds, startAngle, sweepAngle, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getDefaultSize returns the spec size under AT_MOST and EXACTLY, and the suggested
        // minimum under UNSPECIFIED. The smaller side then makes the view square.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new RectF();

        // Strokes are centered on the path, so half the wider stroke is the inset. Widths 10 and 4
        // on a 200px view give bounds (5, 5, 195, 195).
        float max = progressBarWidth > backgroundProgressBarWidth ? progressBarWidth : backgroundProgressBarWidth;
        bounds.set(0 + max / 2, 0 + max / 2, w - max / 2, w - max / 2);
    }

    public float getProgress()
    {
        return progress;
    }

    public void setProgress(float progress)
    {
        // Only values above 100 are clamped. For example, 150 gives 360 degrees and 25 gives 90.
        // Negative values pass through and give a counter-clockwise sweep.
        this.progress = progress <= 100 ? progress : 100;
        sweepAngle = this.progress * 360 / 100;
        invalidate();
    }

    public float getProgressBarWidth()
    {
        return progressBarWidth;
    }

    public void setProgressBarWidth(float progressBarWidth)
    {
        this.progressBarWidth = progressBarWidth;
        progressPaint.setStrokeWidth(progressBarWidth);
        // Stroke width changes the bounds inset, so it is recomputed here as the size may not change.
        if (bounds != null)
        {
            float max = Math.max(progressBarWidth, backgroundProgressBarWidth);
            bounds.set(0 + max / 2, 0 + max / 2, getWidth() - max / 2, getWidth() - max / 2);
        }
        requestLayout();
        invalidate();
    }

    public float getBackgroundProgressBarWidth()
    {
        return backgroundProgressBarWidth;
    }

    public void setBackgroundProgressBarWidth(float backgroundProgressBarWidth)
    {
        this.backgroundProgressBarWidth = backgroundProgressBarWidth;
        backgroundPaint.setStrokeWidth(backgroundProgressBarWidth);
        if (bounds != null)
        {
            float max = Math.max(progressBarWidth, backgroundProgressBarWidth);
            bounds.set(0 + max / 2, 0 + max / 2, getWidth() - max / 2, getWidth() - max / 2);
        }
        requestLayout();
        invalidate();
    }

    public int getColor()
    {
        return color;
    }

    public void setColor(int color)
    {
        this.color = color;
        progressPaint.setColor(color);
        invalidate();
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    /**
     * Overrides View.setBackgroundColor, so this recolors the ring's background stroke and not the
     * view's own background.
     */
    @Override
    public void setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    public void setProgressWithAnimation(int duration)
    {
        // Stops any earlier animator first so that two animators do not both write progress.
        cancelAnimation();
        // Counts down from full to empty. ObjectAnimator finds setProgress(float) from the
        // property name.
        progressAnimator = ObjectAnimator.ofFloat(this,"progress", 100, 0);
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    public void cancelAnimation()
    {
        if (progressAnimator != null)
        {
            progressAnimator.cancel();
            // Cleared so a second cancel does nothing.
            progressAnimator = null;
        }
    }
}
