/*
 * Grid view measured against a very large AT_MOST height, so it takes the height of all its rows
 * instead of scrolling.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.widget.GridView;

public class ScrollGridView extends GridView {
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
		        MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}


	protected ScrollGridView() {
		super(null);
	}
}
