/*
 * Button that centres a left icon together with its text. setDrawable places one drawable on a
 * chosen side at its intrinsic size, and onDraw shifts the left icon and text so the pair sits in
 * the middle.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 图标和文字居中显示的Button
 */
public class DrawableCenterButton extends Button {

	public DrawableCenterButton(Context context) {
		super(context);
	}

	public DrawableCenterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Puts the drawable on one side of the text: 0 left, 1 top, 2 right, 3 bottom.
	 */
	public void setDrawable(Drawable drawable, int side) {
		// Any side other than 0 to 3 leaves every slot null, which removes all drawables.
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		setCompoundDrawables(side == 0 ? drawable : null, side == 1 ? drawable : null,
				side == 2 ? drawable : null, side == 3 ? drawable : null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only the left drawable is centred; top, right and bottom drawables are drawn as the base
		// class places them.
		Drawable[] drawables = getCompoundDrawables();
		Drawable leftDrawable = drawables[0];
		if (leftDrawable != null) {
			float textWidth = getPaint().measureText(getText().toString());
			float bodyWidth = textWidth + leftDrawable.getIntrinsicWidth() + getCompoundDrawablePadding();
			// Right padding fills the width beyond icon, gap and text, so the content packs at the
			// left; left, top and bottom padding are set to 0.
			setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
			// Shifting by half the spare width centres the content: width 300, text 100, icon 40
			// and gap 10 give body 150, right padding 150, shift 75.
			canvas.translate((getWidth() - bodyWidth) / 2, 0);
		}
		super.onDraw(canvas);
	}
}
