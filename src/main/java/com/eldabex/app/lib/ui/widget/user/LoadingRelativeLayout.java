/*
 * A relative layout that consumes every touch that reaches it, so touches never fall through to
 * views behind it.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class LoadingRelativeLayout extends RelativeLayout {
	protected LoadingRelativeLayout() {
		super(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
