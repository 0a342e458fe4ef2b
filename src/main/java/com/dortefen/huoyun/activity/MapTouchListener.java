package com.dortefen.huoyun.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the page from scrolling while the map is dragged; the map still gets the gesture.
 */
class MapTouchListener implements View.OnTouchListener {

	private final EstimatePriceActivity activity;

	MapTouchListener(EstimatePriceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.mapView.getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}
}
