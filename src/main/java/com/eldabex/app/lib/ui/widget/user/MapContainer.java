/*
 * A container that stops the given scroll view from intercepting touches during a gesture and
 * releases it on lift. It never intercepts itself, so its children still get events, and it
 * consumes whatever they leave. setScrollView must be called before the first touch.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MapContainer extends LinearLayout {
	private ScrollView scrollView;   

	
	public void setScrollView(ScrollView scrollView) {   
		this.scrollView = scrollView;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {   
        case MotionEvent.ACTION_UP:   
            scrollView.requestDisallowInterceptTouchEvent(false);
            break;   
        default:    
            scrollView.requestDisallowInterceptTouchEvent(true);   
            break;
        }
		return false;
	}
	
	protected MapContainer() {
		super(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
