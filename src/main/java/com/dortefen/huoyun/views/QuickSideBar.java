/*
 * Draws a vertical column of index letters, highlights the one under the finger and reports it to
 * a LetterListener. Letters come from a string-array resource at construction or from setLetters,
 * and colors and text sizes from resources, which styled attributes can override.
 * calculateCellSize splits the view height into equal cells, sets a half-cell top offset and
 * measures text height, and onDraw draws nothing until that has given cellHeight a positive value.
 * dispatchTouchEvent maps the touch y back to a cell index with the same geometry, so
 * choosePosition is the state shared between touch handling and drawing.
 */
package com.dortefen.huoyun.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.ToastUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 快速索引条
 * 
 */
public class QuickSideBar extends View {

	// 触摸事件
	private LetterListener listener;
	// 字母列表
	private List<String> letters;
	/**
	 * Index of the highlighted letter; -1 means none, and it is set back to -1 when the finger
	 * lifts or the gesture is cancelled.
	 */
	private int choosePosition = -1;
	private Paint normalPaint, choosePaint;

	private float textSize;
	private float chooseTextSize;
	private int normalTextColor;
	private int chooseTextColor;
	private int width, height, centerX;

	// 每个字母高度(包括上下间距)
	private float cellHeight;
	// 普通字高
	private float normalTextHeight;
	// 选择字高
	private float chooseTextHeight;
	// 字母索引顶部的偏移
	private float marginTop;

	/**
	 * Set only by calculateCellSize, so onSizeChanged recomputes cells only after a first
	 * calculation (from setLetters) has run.
	 */
	private boolean ready = false;

	@TargetApi(11)
	public QuickSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public QuickSideBar(Context context) {
		this(context, null);
	}

	public QuickSideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context, AttributeSet attrs) {
		letters = Arrays
				.asList(context.getResources().getStringArray(R.array.quickSideBarLetters));
		normalTextColor = context.getResources().getColor(android.R.color.black);
		chooseTextColor = context.getResources().getColor(android.R.color.black);
		textSize = context.getResources().getDimensionPixelSize(R.dimen.textSize_quicksidebar);
		chooseTextSize = context.getResources().getDimensionPixelSize(
				R.dimen.textSize_quicksidebar_choose);
		// Styled attributes are read by position (0, 2, 3, 4) and each falls back to the resource
		// value already loaded; the TypedArray must be recycled after the last read.
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.QuickSideBarView);
			normalTextColor = a.getColor(0,
					normalTextColor);
			chooseTextColor = a.getColor(2,
					chooseTextColor);
			textSize = a.getDimension(3, textSize);
			chooseTextSize = a.getDimension(4,
					chooseTextSize);
			a.recycle();
		}
		initPaints();
	}

	private void initPaints() {
		// 普通字的画笔
		normalPaint = new Paint();
		normalPaint.setAntiAlias(true);
		normalPaint.setColor(normalTextColor);
		normalPaint.setTextSize(textSize);
		normalPaint.setTextAlign(Paint.Align.CENTER);
		// 选择字的画笔
		choosePaint = new Paint();
		choosePaint.setAntiAlias(true);
		choosePaint.setColor(chooseTextColor);
		choosePaint.setTextSize(chooseTextSize);
		choosePaint.setTypeface(Typeface.DEFAULT_BOLD);
		choosePaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Skips drawing until cells are computed, since every baseline and the touch mapping
		// depend on cellHeight.
		if (!(cellHeight > 0)) {
			return;
		}
		if (letters != null && letters.size() > 0) {
			drawLetters(canvas);
		}
	}

	// 画出所有的字母索引
	private void drawLetters(Canvas canvas) {
		int size = letters.size();
		for (int i = 0; i < size; i++) {
			// 选中是用 选择字的画笔
			if (i == choosePosition) {
				// Centers the text vertically in cell i: e.g. cellHeight 20, marginTop 10, i = 2,
				// text height 8 gives 10 + 50 + 4 = 64.
				float baseLine = marginTop + (float) (cellHeight * (i + 0.5) + chooseTextHeight / 2);
				canvas.drawText(letters.get(i), centerX, baseLine, choosePaint);
			} else {
				// 没选中用 普通字的画笔
				float baseLine = marginTop + (float) (cellHeight * (i + 0.5) + normalTextHeight / 2);
				canvas.drawText(letters.get(i), centerX, baseLine, normalPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both dimensions are derived from a 15dp size together with the parent's spec through
		// ToastUtils.measureSize.
		setMeasuredDimension(ToastUtils.measureSize(ToastUtils.dipToPx(getContext(), 15.0F),
				widthMeasureSpec), ToastUtils.measureSize(
				ToastUtils.dipToPx(getContext(), 15.0F), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		centerX = width / 2;
		if (ready) {
			// Zeroing cellHeight makes calculateCellSize derive it again from the new height
			// instead of keeping the old value.
			cellHeight = 0;
			// 计算每个字母的间隔
			calculateCellSize();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (letters == null || letters.size() <= 0) {
			// 字母列表为空的情况下 不做任何事件响应
			return false;
		} else if (listener == null) {
			// 没有监听事件的时候 调用默认事件
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Inverse of the drawing geometry, truncated toward zero: with cellHeight 20 and
			// marginTop 10, y = 55 gives 2.25, so index 2; y = 5 gives -0.25, which truncates to
			// 0.
			int choosePosition = (int) ((ev.getY() - marginTop) / cellHeight);
			if (this.choosePosition != choosePosition) {
				// Indices outside the list are ignored, but the view is still invalidated.
				if (choosePosition >= 0 && choosePosition < letters.size()) {
					this.choosePosition = choosePosition;
					// 监听不为空的情况下 通知选中的字母
					if (listener != null) {
						listener.openOrderDetail(letters.get(choosePosition));
					}
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.choosePosition = -1;
			invalidate();
			break;
		}
		// Consumes every event of the gesture once letters exist and a listener is set.
		return true;
	}

	public LetterListener getListener() {
		return listener;
	}

	/**
	 * 设置触摸事件
	 * 
	 */
	public void setListener(LetterListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置字母内容
	 * 
	 * @param l
	 */
	public void setLetters(List<String> l) {
		letters = l;
		// Forces calculateCellSize to recompute cell height for the new letter count.
		cellHeight = 0;
		calculateCellSize();
		invalidate();
	}

	// 计算字母高宽
	private void calculateCellSize() {
		if (letters == null || letters.size() <= 0) {
			return;
		}
		if (cellHeight <= 0) {
			// Integer division, with one extra cell that supplies half-cell margins above and
			// below: height 540 with 26 letters gives 540 / 27 = 20, and 550 also gives 20 because
			// the remainder is dropped.
			cellHeight = height / (letters.size() + 1);
		}
		// 顶部偏移为半个字母格高
		marginTop = cellHeight / 2;
		// 测量第一个字母的字高
		Rect r = new Rect();
		// Only the first letter is measured; its height is used to center every letter.
		normalPaint.getTextBounds(letters.get(0), 0, letters.get(0).length(), r);
		normalTextHeight = r.bottom - r.top;

		choosePaint.getTextBounds(letters.get(0), 0, letters.get(0).length(), r);
		chooseTextHeight = r.bottom - r.top;

		ready = true;
	}

	public interface LetterListener {

		void openOrderDetail(String selectedCity);

	}
}
