/*
 * A view that paints a badge. onDraw fills a background shape chosen by shape, then draws text
 * centred over it. Both steps read the stored width, height, paints, rect and font metrics.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class BadgeView extends View {

	private Paint textPaint, backgroundPaint;
	private float width, height;
	private RectF rect;
	private String text;
	private float textHeight;
	private int badgeCount;
	private float radius;
	private boolean hideZero;
	private int shape;

	private Paint.FontMetrics fontMetrics;

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawShape(canvas);
		drawText(canvas);
	}

	private void drawText(Canvas canvas) {
		if (TextUtils.isEmpty(text)) return;
		// Text of "0" is skipped only when hideZero is set, and the shape behind it is still
		// drawn.
		if (TextUtils.equals("0", text) && hideZero) return;

		float x = width / 2;
		// This is the baseline that centres the text vertically. For example, height 40,
		// textHeight 20 and descent 5 give y = 20 + (10 - 5) = 25.
		float y = height / 2 + (textHeight / 2 - fontMetrics.descent);
		canvas.drawText(this.text, x, y, textPaint);
	}

	// shape: 1 = circle, 2 = rounded rectangle
	private void drawShape(Canvas canvas) {
		// Any shape value other than 1 or 2 draws no background.
		switch (shape){
			case 1:
				canvas.drawCircle(width / 2, height / 2, width / 2, backgroundPaint);
				break;

			case 2:
				canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
				break;
		}
	}

	public int getBadgeCount() {
		return badgeCount;
	}
}
