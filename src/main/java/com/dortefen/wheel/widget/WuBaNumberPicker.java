/*
 * A vertical wheel drawn as text: the current item sits in the middle of five rows, with its
 * neighbours above and below in grey. Dragging builds up a pixel offset, and each full row height
 * of offset moves the current item one step. On release, an offset past half a row moves it one
 * more step. Changes made by dragging or by callers go through setCurrentItem, which clamps to the
 * adapter's range and notifies the listeners.
 */
package com.dortefen.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：居中的一项为当前项，上下拖动切换
 */
public class WuBaNumberPicker extends View {

	private static final int VISIBLE_ITEMS = 5;

	/**
	 * 17 dp converted to pixels; it also fixes the row height, which is twice this value.
	 */
	public float textSize;

	private ArrayWheelAdapter<?> adapter;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	private float scrollOffset;

	public WuBaNumberPicker(Context context) {
		this(context, null);
	}

	public WuBaNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = 17 * context.getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		refresh();
	}

	public ArrayWheelAdapter getAdapter() {
		return adapter;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// With no adapter or an empty one, nothing changes and no redraw is requested.
		if (count == 0) {
			return;
		}
		// Example with 10 items: index 12 becomes 9 and index -3 becomes 0.
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	/**
	 * 数据变化后调用：当前项超出范围时退回最后一项，并重绘
	 */
	public void refresh() {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Listeners are not told when refresh pulls the index back.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollOffset = 0;
		invalidate();
	}

	private float itemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example at density 2: text 34 px, rows 68 px, five rows 340 px plus padding.
		int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		paint.setTextSize(textSize);
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		// i runs from -2 to 2 because 5 / 2 is 2. getItem returns null past either end, so those
		// rows stay blank near the first and last item.
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// ascent is negative, so subtracting half of descent plus ascent moves the baseline
			// down and centres the glyphs on the row line.
			float y = centerY + i * itemHeight() + scrollOffset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// Keeps parent containers from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				scrollOffset += event.getY() - lastY;
				lastY = event.getY();
				// The cast truncates toward zero. Example with 68 px rows: offset 150 gives 2
				// steps and leaves 14, and dragging down moves to earlier items. An offset of -150
				// gives -2.
				int steps = (int) (scrollOffset / itemHeight());
				if (steps != 0) {
					scrollOffset -= steps * itemHeight();
					setCurrentItem(currentItem - steps);
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Example: leftover offset 40 is more than 34, so one more step is taken, against
				// the drag direction's sign. The offset is then reset to 0.
				if (Math.abs(scrollOffset) > itemHeight() / 2) {
					setCurrentItem(currentItem - (int) Math.signum(scrollOffset));
				}
				scrollOffset = 0;
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}
}
