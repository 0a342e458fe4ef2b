/*
 * Custom view that strokes a path and reveals it bit by bit by shifting a dash pattern whose dash
 * and gap are each the path's full length.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the part of a path given by a percentage (0 to 1), so the line seems to be traced.
 */
public class AnimatedPathView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;
    private float length;

    public AnimatedPathView(Context context) {
        this(context, null);
    }

    public AnimatedPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Converts 2 dp to pixels for the current screen density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    public void setPath(Path path) {
        this.path = path;
        // The length is measured once, without closing the path. setPercentage depends on it, so
        // setPath must come first, or the dash lengths are 0.
        length = new PathMeasure(path, false).getLength();
        setPercentage(0f);
    }

    public void setPercentage(float percentage) {
        // The phase is length × (1 − p). With length 100 and p 0.3 the phase is 70, so the first
        // dash is 30 long and only the first 30 of the path is drawn; p 0 hides the whole path,
        // and p 1 shows all of it.
        paint.setPathEffect(new DashPathEffect(new float[]{length, length}, length - length * percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until setPath is called there is nothing to draw.
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }
}
