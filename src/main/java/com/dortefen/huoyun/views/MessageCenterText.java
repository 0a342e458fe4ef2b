/*
 * Badge text view that shows an unread count or, in dot mode, a bare dot. updateCount sets the
 * text and visibility and then calls requestLayout. onMeasure then picks the background and size
 * from the stored count and type, overriding the size super.onMeasure produced.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.ToastUtils;

public class MessageCenterText extends TextView {
	/**
	 * 标红 tip 的样式
	 */
	private Type type = Type.TEXT_COUNT;

	public static enum Type {
		TEXT_COUNT, // 显示消息个数的标红tip
		TEXT_DOT;// 只显示红点
	}
	
	private Context context;

	public MessageCenterText(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public MessageCenterText(Context context, int count) {
		super(context);
		this.context = context;
		this.count = count;
		initView();
	}

	public MessageCenterText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {

	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthModle = MeasureSpec.getMode(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int heightModle = MeasureSpec.getMode(heightMeasureSpec);
		// Count mode starts from a 15dp box. Counts 10 to 99 keep that width with the wider
		// background, and counts above 99 widen it to 28dp.
		if (Type.TEXT_COUNT == type) {
			int textWidth = ToastUtils.dp2px(context, 15);
			int textHeight = ToastUtils.dp2px(context, 15);
			if (count > 9 && count < 100) {
				textWidth = ToastUtils.dp2px(context, 15);
				setBackgroundResource(R.drawable.message_center_double_bg);
			} else if (count > 99) {
				textWidth = ToastUtils.dp2px(context, 28);
				setBackgroundResource(R.drawable.message_center_double_bg);
			} else if (count < 10) {
				setBackgroundResource(R.drawable.message_center_one_bg);
			}
			if (widthModle != MeasureSpec.EXACTLY) {
				width = textWidth + getPaddingLeft() + getPaddingRight();
			}
			if (heightModle != MeasureSpec.EXACTLY) {
				height = textHeight + getPaddingTop() + getPaddingBottom();
			}
			// For counts under 10 the badge becomes a square of the shorter side: with no padding
			// and no exact spec it is 15dp by 15dp.
			int length = Math.min(width, height);
			// 固定尺寸
			if (widthModle == MeasureSpec.EXACTLY
					|| heightModle == MeasureSpec.EXACTLY) {
				setMinWidth(length);
				setMinHeight(length);
			}
			if (count < 10) {
				setMeasuredDimension(length, length);
			} else {
				setMeasuredDimension(width, height);
			}
			setTextSize(ToastUtils.dp2px(context, 2.0f));
			setTextColor(Color.parseColor("#E6454A"));
		} else {
			// Dot mode ignores the spec and the text and always measures 7dp by 7dp.
			setBackgroundResource(R.drawable.message_center_one_bg);
			setMeasuredDimension(ToastUtils.dp2px(context, 7), ToastUtils.dp2px(context, 7));
		}
		setGravity(Gravity.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void setType(Type type) {
		this.type = type;
	}

	public Type getType() {
		return this.type;
	}

	private int count = 0;
	private long lastUpdateTime = 0;


	public void updateCount(int count, long updateTime) {
		this.count = count;
		// An update whose time is not newer than the last applied one changes neither the text nor
		// the visibility.
		if (lastUpdateTime < updateTime) {
			lastUpdateTime = updateTime;
			this.count = count;
			if (count > 0) {
				if (Type.TEXT_COUNT == type) {
					// Counts above 99 read 99+, while zero or negative counts clear the text and
					// hide the badge.
					String msg = String.valueOf(count > 99 ? "99+" : count);
					this.setText(msg);
				}
				if (Type.TEXT_DOT == type) {
					this.setText("");
				}
				setVisibility(View.VISIBLE);
			} else {
				this.setText("");
				setVisibility(View.GONE);
			}
			requestLayout();
		}
	}
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
	}

}
