/*
 * Draws a card-shaped viewfinder: getCropRect gives the frame as fractions of the view,
 * getGuideRect scales it to pixels, and onDraw dims everything outside it at scale 1. While
 * drawLine is set, every frame draws a scan line and schedules another redraw 16 ms later, so the
 * line keeps sweeping until drawLine is cleared. A subclass that overrides getCropRect changes
 * both the drawing and getGuideRect.
 */
package com.dortefen.financial.ocrlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 竖屏扫描框：身份证比例的取景框，框外半透明遮罩，框内可画一条来回移动的扫描线
 */
public class IDCardGuide extends View {
    /**
     * Card width over height, about 1.585.
     */
    static final float CARD_RATIO = 85.6f / 54f;

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private boolean drawLine;
    private float lineProgress;

    public IDCardGuide(Context context) {
        this(context, null);
    }

    public IDCardGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        linePaint.setColor(0xff4a90e2);
        linePaint.setStrokeWidth(3);
    }

    /**
     * 取景框占视图的比例位置（0~1）；scale 大于1时框缩小
     */
    public RectF getCropRect(int scale) {
        float s = Math.max(1, scale);
        float w = 0.8f / s;
        // Frame width in pixels divided by the ratio, then by the view height; a 1000x2000 view
        // gives w 0.8 and h = 0.8*1000/1.585/2000 ≈ 0.252. The max keeps a zero height from
        // dividing.
        float h = w * getWidth() / CARD_RATIO / Math.max(1, getHeight());
        float left = (1 - w) / 2;
        float top = (1 - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    /**
     * 取景框在视图中的像素位置
     */
    public RectF getGuideRect(int scale) {
        RectF crop = getCropRect(scale);
        return new RectF(crop.left * getWidth(), crop.top * getHeight(), crop.right * getWidth(), crop.bottom * getHeight());
    }

    public void startDrawLine() {
        drawLine = true;
        invalidate();
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = getGuideRect(1);
        // Full-width bands above and below, then left and right strips at the frame's height, so
        // no area is dimmed twice.
        canvas.drawRect(0, 0, getWidth(), rect.top, maskPaint);
        canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, maskPaint);
        canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, maskPaint);
        canvas.drawRect(rect, framePaint);
        if (drawLine) {
            drawScanLine(canvas, rect);
        }
    }

    void drawScanLine(Canvas canvas, RectF rect) {
        // Advances 1% per frame and wraps to the top, so one sweep takes 100 frames, about 1.6 s.
        lineProgress = (lineProgress + 0.01f) % 1f;
        float y = rect.top + rect.height() * lineProgress;
        canvas.drawLine(rect.left, y, rect.right, y, linePaint);
        postInvalidateDelayed(16);
    }
}
