/*
 * Stops the ScrollView given to setScrollView from taking over a gesture that starts inside this
 * container, and releases it on ACTION_UP; setScrollView must be called before touches arrive.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MapContainer extends LinearLayout {

	private ScrollView scrollView;

	public MapContainer(Context context) {
		super(context);
	}

	public MapContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP) {
			scrollView.requestDisallowInterceptTouchEvent(false);
		} else {
			scrollView.requestDisallowInterceptTouchEvent(true);
		}
		// Returning false keeps events flowing to the children.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

}
