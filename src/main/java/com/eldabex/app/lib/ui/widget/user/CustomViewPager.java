/*
 * A pager that sizes itself to its tallest child and hands a drag back to its parent once the drag
 * is clearly vertical. onMeasure measures every child at the offered width with unbounded height
 * and fixes its own height to the largest result. dispatchTouchEvent adds up absolute movement
 * since the press in totalDx and totalDy and switches the parent's interception before passing
 * each event on.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomViewPager extends BounceBackViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// With no children the height stays 0, so the pager is measured as zero-height.
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight();
			if (h > height) height = h;
		}

		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Pointer position from the previous press or move, so each move adds only the step since the
	 * last event.
	 */
	int lastX, lastY;
	int totalDx, totalDy;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		int x = (int) ev.getX();
		int y = (int) ev.getY();

		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			totalDx = totalDy = 0;
			lastX = x;
			lastY = y;

			getParent().requestDisallowInterceptTouchEvent(true);// 按下的时候父布局不拦截
			break;

		case MotionEvent.ACTION_MOVE:
			int dx = x - lastX;
			int dy = y - lastY;

			totalDx += Math.abs(dx);
			totalDy += Math.abs(dy);

			// The parent may intercept only when vertical travel is more than twice the
			// horizontal: totals dx 10 and dy 25 give 20 < 25, so the parent may take over; with
			// dy 18 the pager keeps the gesture.
			if (totalDx * 2 < totalDy) {
				getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			lastX = x;
			lastY = y;
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

}
