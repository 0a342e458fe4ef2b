/*
 * A progress bar that draws the showContent string over itself, centered, in bold at 16sp and in
 * textColor.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.ProgressBar;

import com.dortefen.huoyun.utils.ToastUtils;

/**
 * 带文字的ProgressBar
 */
public class TxtProgressBar extends ProgressBar {
    
    protected int textColor;
    protected String showContent;
    protected Context context;
    private Paint textPaint = new Paint();
    private Rect textBounds = new Rect();
    
    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(ToastUtils.sp2px(context, 16.0F));
        // showContent must be set before the first draw, because its length is read here.
        // Centering subtracts the text bounds' center: a width of 200 with bounds 0..60 gives x =
        // 100 - 30 = 70.
        textPaint.getTextBounds(showContent, 0, showContent.length(), textBounds);

        // Center the text in the bar
        int x = (this.getWidth() / 2) - textBounds.centerX();
        int y = (this.getHeight() / 2) - textBounds.centerY();
        canvas.drawText(showContent, x, y, textPaint);
    }

    protected TxtProgressBar() {
        super(null);
    }

}
