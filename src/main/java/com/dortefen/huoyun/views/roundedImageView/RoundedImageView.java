/*
 * Clips an ImageView's content to a rectangle with 4 dp rounded corners. The clip path is rebuilt
 * on every draw from the current size, so it follows resizes.
 */
package com.dortefen.huoyun.views.roundedImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners (driver photos in lists).
 */
public class RoundedImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is in pixels, scaled from 4 dp by screen density.
        float radius = 4 * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        // Clipping happens before super.onDraw, so the drawable is trimmed. The background is
        // painted earlier by View.draw and is not trimmed.
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // restore drops the clip so later drawing on this canvas is not cut.
        canvas.restore();
    }
}
