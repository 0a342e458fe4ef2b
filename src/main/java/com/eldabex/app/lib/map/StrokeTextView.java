/*
 * Draws text with a white outline by pairing this view with a helper TextView whose paint strokes
 * the glyphs. Measure copies the text size, typeface, compound padding and gravity into the
 * helper, and layout gives the helper the same bounds as this view. onDraw copies the text if it
 * has changed, draws the helper's stroked text and then the normal fill on top. The result is a
 * white border around letters drawn in this view's own colour.
 */
package com.eldabex.app.lib.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends AppCompatTextView {

    /**
     * Never added to a parent; this view measures, lays out and draws it by hand from its own
     * callbacks.
     */
    private TextView strokeView = null;

    public StrokeTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        setupStrokePaint();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);
        setupStrokePaint();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeView = new TextView(context, attrs, defStyleAttr);
        setupStrokePaint();
    }

    public void setupStrokePaint() {
        TextPaint paint = strokeView.getPaint();
        // The stroke is 4 px wide, and STROKE style paints only the outline of each glyph, not its
        // inside.
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(Color.WHITE);
        // Gravity is copied here and again before each measure and draw, so later setGravity calls
        // reach the outline.
        strokeView.setGravity(getGravity());
    }

    private void syncStrokeView() {
        // The size is set in pixels because getTextSize already returns pixels, which avoids
        // scaling it twice.
        strokeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        strokeView.setTypeface(getTypeface());
        // Compound paddings include the drawables and their padding, which the outline view lacks.
        strokeView.setPadding(getCompoundPaddingLeft(), getCompoundPaddingTop(),
                getCompoundPaddingRight(), getCompoundPaddingBottom());
        strokeView.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        syncStrokeView();
        // Syncing comes before measure so the helper is measured with the current size, typeface
        // and padding, using the same specs as this view.
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The same bounds are used as for this view, so the helper has the same width and height
        // and its text lines up with the fill.
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence strokeViewString = strokeView.getText();
        // The text is copied at draw time, so the helper follows setText without any extra
        // override; when the text has changed, postInvalidate asks for another frame.
        if (strokeViewString == null || !strokeViewString.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        strokeView.setGravity(getGravity());
        strokeView.draw(canvas);
        // The fill is drawn after the stroke, so it covers the inner half of the outline and only
        // the outer edge stays white.
        super.onDraw(canvas);
    }

}
