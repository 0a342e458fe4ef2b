/*
 * Arranges child views in rows from left to right and starts a new row when the next child would
 * overflow the width left after padding. Measuring runs a wrap pass over the children to size the
 * group, and layout uses the same wrap rule to place each child at the top of its row. TagView is
 * a text child that paints a rounded background and an inset rounded border, colored by its
 * checked and pressed flags. Touch events drive the pressed flag. The checked-tag lookups scan the
 * children for the first checked TagView.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.huoyun.bean.TagGroupBean;

public class TagGroup extends ViewGroup {
	
	/**
	 * Gaps in pixels. horizontalSpacing is added after every visible child in a row, and
	 * verticalSpacing is added between rows, both when measuring and when laying out.
	 */
	private int horizontalSpacing;
	private int verticalSpacing;
	
	private int normalBackgroundColor;
	private int normalTextColor;
	private int normalBorderColor;
	
	private int checkedBackgroundColor;
	private int checkedTextColor;
	private int checkedBorderColor;
	
	private int pressedBorderColor;
	
	private float borderWidth;
	private OnTagClickListener tagClickListener;
	
	public static interface OnTagClickListener {
    }
	
	public class TagView extends TextView {
		
		private boolean checked;
		private boolean pressed;
		private Paint backgroundPaint;
		private Paint borderPaint;
		private Rect drawingRect;

		private TagGroupBean tagGroupBean;

		public TagGroupBean getmTagGroupBean() {
			return tagGroupBean;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
			updateColors();
		}

		/**
		 * Checked picks the background, text and border colors. Pressed then overrides only the
		 * border, so a pressed checked tag keeps its checked background. It runs after each change
		 * to checked or pressed, and the touch handler also invalidates so the new colors are
		 * drawn.
		 */
		private void updateColors() {
			backgroundPaint.setPathEffect(null);
			
			if (checked) {
				backgroundPaint.setColor(checkedBackgroundColor);
				borderPaint.setColor(checkedBorderColor);
				setTextColor(checkedTextColor);
			} else {
				backgroundPaint.setColor(normalBackgroundColor);
				borderPaint.setColor(normalBorderColor);
				setTextColor(normalTextColor);
			}
			
			if (pressed) {
				borderPaint.setColor(pressedBorderColor);
			}
		}
		
		@Override
		protected int[] onCreateDrawableState(int extraSpace) {
			int[] drawableState = super.onCreateDrawableState(extraSpace);
			return drawableState;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// The background is inset 2 px on every side with a corner radius of 10. For example,
			// a 100x40 tag with borderWidth 2 gets a background of (2,2,98,38) and a border of
			// (4,4,96,36). super.onDraw runs last, so the text sits over both shapes.
			int leftTop = 2;
			int rightBottom = getWidth() - 2;
			
			RectF rect = new RectF(leftTop, leftTop, rightBottom, getHeight() - 2);
			canvas.drawRoundRect(rect, 10f, 10f, backgroundPaint);
			
			// The border is drawn inset by the border width over the background
			rect = new RectF(leftTop + borderWidth, leftTop + borderWidth,
					rightBottom - borderWidth, getHeight() - 2 - borderWidth);
			canvas.drawRoundRect(rect, 10f, 10f, borderPaint);
			
			super.onDraw(canvas);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// On down, the view's drawing rect is captured so later moves can tell whether the
			// finger left the tag; leaving it clears the pressed look. Up or cancel always clears
			// it. TextView's result is returned unchanged, so its own click handling still runs.
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					getDrawingRect(drawingRect);
					pressed = true;
					updateColors();
					invalidate();
					break;
				}
			
				case MotionEvent.ACTION_MOVE: {
					if (!drawingRect.contains((int) ev.getX(), (int) ev.getY())) {
						pressed = false;
						updateColors();
						invalidate();
					}
					break;
				}
			
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					pressed = false;
					updateColors();
					invalidate();
					break;
				}
			}
			
			return super.onTouchEvent(ev);
		}

		protected TagView() {
			super(null);
		}
	}
	
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Children are measured first, so their measured sizes are valid for the wrap pass below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        
        int widthSize = 0;
        int maxHeight = 0;
        int totalHeight = 0;
        int childCount = getChildCount();
    	int lines = 0;

        // Example: available width 300, spacing 10, three children each 100 wide. widthSize runs
        // to 110, then 220. Then 220+100 exceeds 300, so lines becomes 1 and the first row's
        // height plus spacing is moved into totalHeight.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (child.getVisibility() != View.GONE) {
                // Wrap to a new line when the child no longer fits
                if ((widthSize + childWidth) > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                	lines++;
                    widthSize = childWidth;
                    totalHeight += verticalSpacing + maxHeight;
                    maxHeight = childHeight;
                } else {
                    widthSize += childWidth;
                    maxHeight = Math.max(maxHeight, childHeight);
                }
                widthSize += horizontalSpacing;
            }
        }

        // With no wrap, the width is the single row plus padding, which includes one trailing
        // horizontalSpacing. After any wrap the full spec width is used. The height adds the last
        // row's maxHeight, which the loop never folds into totalHeight. An EXACTLY spec overrides
        // either value.
        int width = lines == 0 ? widthSize + getPaddingLeft() + getPaddingRight() : sizeWidth;
        
        int height = totalHeight + maxHeight + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int width = r - l - getPaddingRight();
        final int height = b - t - getPaddingBottom();

        int count = getChildCount();
        
        int xpos = paddingLeft;
        int xposNew = xpos;

        int ypos = paddingTop;
        // ymax tracks the tallest child in the current row, so the next row starts below it plus
        // verticalSpacing.
        int ymax = 0;
        
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();
            
            if (child.getVisibility() == View.GONE) {
            	continue;
            }
            
            if ((xpos + childw) > width) {
            	xpos = paddingLeft;
            	ypos += ymax + verticalSpacing;
            	ymax = childh;
            } else {
            	ymax = Math.max(ymax, childh);
            }
            
            xposNew = xpos + childw;

            // Each item will be aligned top
            child.layout(xpos, ypos, xpos + childw, ypos + childh);
            xpos = xposNew + horizontalSpacing;
        }
	}
	
	protected TagView getCheckedTag() {
		int index = getCheckedTagIndex();
		if (index != -1) {
			View tag = getChildAt(index);
			if (tag instanceof TagView) {
				return (TagView) tag;
			}
		}
		return null;
	}
	
	/**
	 * Returns the index of the first checked TagView, or -1 when none is checked. Children that
	 * are not TagViews are skipped but still count toward the index.
	 */
	protected int getCheckedTagIndex() {
		int count = getChildCount();
		
		for (int i = 0; i < count; i++) {
			View tag = getChildAt(i);
			if (tag instanceof TagView) {
				if (((TagView) tag).checked) {
					return i;
				}
			}
		}
		
		return -1;
	}

	/**
	 * 在调用getCheckedTagID方法时，如果当前checked的标签为空，那么返回空字符串
	 */
	public String getCheckedTagID(){
		// An empty string is also returned when the checked tag carries no bean.
		TagView tag = getCheckedTag();
		if (tag == null){
			return "";
		}
		TagGroupBean tagBean = tag.getmTagGroupBean();
		if (tagBean == null){
			return "";
		}
		return tagBean.getId();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(this.getContext(), attrs);
	}
	
	public void setOnTagClickListener(OnTagClickListener listener)
    {
        this.tagClickListener = listener;
    }

	protected TagGroup() {
		super(null);
	}

}
