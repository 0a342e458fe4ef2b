/*
 * Draws a button's left compound drawable and its text as one centred block. onDraw adds text
 * width, icon width and drawable padding, pads the right side by the leftover width, and shifts
 * the canvas by half of it.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.Button;

/**
 * 图标和文字居中显示的Button
 * 
 */
public class DrawableCenterButton extends Button {
	protected DrawableCenterButton() {
		super(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
			Drawable leftDrawable = drawables[0];
			if (leftDrawable != null) {
				float textWidth = getPaint().measureText(getText()
						.toString());
				int drawablePadding = getCompoundDrawablePadding();
				int drawableWidth = 0;
				drawableWidth = leftDrawable.getIntrinsicWidth();
				float bodyWidth = textWidth + drawableWidth + drawablePadding;
				setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
				// With width 200, text 60, icon 24 and padding 16, the body is 100 wide, the right
				// padding is 100 and the canvas moves 50.
				canvas.translate((getWidth() - bodyWidth) / 2, 0);
			}
		}
		super.onDraw(canvas);
	}
}
