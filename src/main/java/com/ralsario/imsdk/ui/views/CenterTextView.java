/*
 * Draws the view's text itself through a StaticLayout that is center-aligned across the current
 * width. Paint and layout are rebuilt from the TextView's text size, current color and text on
 * every size change and again on every draw, and because onDraw never calls super, the TextView's
 * own text drawing is replaced.
 */
package com.ralsario.imsdk.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

public class CenterTextView extends AppCompatTextView {

    private TextPaint textPaint;

    private StaticLayout staticLayout;

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateLayout() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        // Wraps at getWidth() with a 1.1 line spacing multiplier and no extra spacing; the layout
        // is drawn from the canvas origin, so padding and gravity do not move it.
        staticLayout = new StaticLayout(getText(), textPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.1f, 0.0f, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text is drawn only through the centered layout
        updateLayout();
        staticLayout.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }
}
