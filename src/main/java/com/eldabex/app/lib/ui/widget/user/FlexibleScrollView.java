/*
 * A scroll view whose single child can be pulled past the top or bottom edge at half the finger
 * distance and springs back when released. onFinishInflate keeps the first child, and onLayout
 * records its normal bounds. dispatchTouchEvent moves that child directly with layout(), using
 * wasAtTop, wasAtBottom and startY to track the edge the drag started from. Every event still
 * reaches normal scrolling.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class FlexibleScrollView extends ScrollView {

	private View child;
	private Rect originalRect = new Rect();
	private boolean moved;

	private boolean wasAtTop;
	private boolean wasAtBottom;
	private float startY;

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			child = getChildAt(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (child != null) {
			originalRect.set(child.getLeft(), child.getTop(), child.getRight(),
					child.getBottom());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (child == null) {
			return super.dispatchTouchEvent(ev);
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				wasAtTop = isAtTop();
				wasAtBottom = isAtBottom();
				startY = ev.getY();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// If the drag began away from an edge, the start point and edge flags are sampled
				// again on each move, so the pull is measured from where the edge was reached.
				if (wasAtTop || wasAtBottom) {
					int deltaY = (int) (ev.getY() - startY);
					if ((wasAtTop && deltaY > 0)
							|| (wasAtBottom && deltaY < 0)
							|| (wasAtTop && wasAtBottom)) {
						// The child moves half the finger distance: a 40 px pull moves it 20 px.
						int offset = (int) (deltaY * 0.5f);
						child.layout(originalRect.left, originalRect.top
								+ offset, originalRect.right, originalRect.bottom
								+ offset);
						moved = true;
					}
				} else {
					startY = ev.getY();
					wasAtTop = isAtTop();
					wasAtBottom = isAtBottom();
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (moved) {
					// The layout snaps back at once while a 300 ms animation runs from the dragged
					// top to the recorded top, so the child is seen sliding back.
					TranslateAnimation a = new TranslateAnimation(0, 0,
							child.getTop(), originalRect.top);
					a.setDuration(300);
					child.setAnimation(a);
					child.layout(originalRect.left, originalRect.top,
							originalRect.right, originalRect.bottom);
					wasAtTop = false;
					wasAtBottom = false;
					moved = false;
				}
				break;
			}
			}
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * Content shorter than the viewport counts as being at the top as well as at the bottom.
	 */
	private boolean isAtTop() {
		return getScrollY() == 0
				|| child.getHeight() < getHeight() + getScrollY();
	}

	private boolean isAtBottom() {
		return child.getHeight() <= getHeight() + getScrollY();
	}

	protected FlexibleScrollView() {
		super(null);
	}
}
