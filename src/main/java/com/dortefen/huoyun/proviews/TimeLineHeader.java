/*
 * Draws one node of a vertical timeline: a line segment above, an icon, and a line segment below,
 * stacked in a vertical LinearLayout. The constructors create the three ImageViews and initViews
 * lays them out. setState then colors the segments and picks the icon from a Position ordinal, and
 * setEndState gives a node with both segments white.
 */
package com.dortefen.huoyun.proviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortefen.huoyun.R;

public class TimeLineHeader extends LinearLayout {

	public TimeLineHeader(Context context) {
		this(context, null);
	}

	public TimeLineHeader(Context context, AttributeSet attrs) {
		// -1 is passed as defStyle to the three-argument constructor, which forwards it to the
		// superclass and the children.
		this(context, attrs, -1);
	}

	@TargetApi(11)
	public TimeLineHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each child ImageView is built with the same attribute set and style as the container.
		startLine = new ImageView(context, attrs, defStyle);
		passIcon = new ImageView(context, attrs, defStyle);
		endLine = new ImageView(context, attrs, defStyle);

		initViews();
	}

	private ImageView startLine;
	private ImageView passIcon;
	private ImageView endLine;

	private void initViews() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		// The lines are 2px wide and fill the height with weight 1, so the two lines split the
		// space left over by the icon equally. The icon keeps its own size with 2px above and
		// below.
		LayoutParams layoutParams1 = new LayoutParams(2, LayoutParams.MATCH_PARENT, 1);
		LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 2, 0, 2);

		addView(startLine, layoutParams1);
		addView(passIcon, layoutParams2);
		addView(endLine, layoutParams1);

	}

	public void setState(int position) {
		Resources resources = getResources();

		// position is matched against Position ordinals (START 0, PASS 1, END 2), and any other
		// value leaves the colors as they were.
		if (position == Position.START.ordinal()) {
			startLine.setBackgroundColor(resources.getColor(R.color.cb1b8c1));
			passIcon.setBackgroundResource(R.drawable.timeline_pass);
			endLine.setBackgroundColor(resources.getColor(R.color.white));
		} else if (position == Position.PASS.ordinal()) {
			startLine.setBackgroundColor(resources.getColor(R.color.cb1b8c1));
			passIcon.setBackgroundResource(R.drawable.timeline_pass);
			endLine.setBackgroundColor(resources.getColor(R.color.cb1b8c1));
		} else if (position == Position.END.ordinal()) {

			startLine.setBackgroundColor(resources.getColor(R.color.white));
			passIcon.setBackgroundResource(R.drawable.timeline_end);
			endLine.setBackgroundColor(resources.getColor(R.color.cb1b8c1));
		}
	}

	/**
	 * Both segments white with the end icon, which differs from END, where the lower segment is
	 * colored.
	 */
	public void setEndState() {
		Resources resources = getResources();
		startLine.setBackgroundColor(resources.getColor(R.color.white));
		passIcon.setBackgroundResource(R.drawable.timeline_end);
		endLine.setBackgroundColor(resources.getColor(R.color.white));
	}

	/**
	 * setState compares ordinals, so reordering these constants changes which look each number
	 * selects.
	 */
	public enum Position {
		START, PASS, END
	}

}
