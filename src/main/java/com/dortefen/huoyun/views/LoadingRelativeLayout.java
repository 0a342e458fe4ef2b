/*
 * Relative layout that consumes every touch reaching it, so touches on its empty area never pass
 * to views beneath it.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class LoadingRelativeLayout extends RelativeLayout {


	public LoadingRelativeLayout(Context context) {
		super(context);
	}

	public LoadingRelativeLayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	   // Returning true claims the gesture even when no child handled it.
	   return true;
	}

}
