/*
 * Ties the abstract slide-expand adapter to concrete row layouts: both views are looked up inside
 * each row through the resource ids given at construction.
 */
package com.dortefen.medusa.expandablelistlib;

import android.view.View;
import android.widget.ListAdapter;

/**
 * 按id在行内找开关按钮和可展开区域
 */
public class SlideExpandableAdapter extends AbstractSlideExpandableListAdapter {
	private final int toggleButtonId;
	private final int expandableViewId;

	public SlideExpandableAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
		super(wrapped);
		this.toggleButtonId = toggleButtonId;
		this.expandableViewId = expandableViewId;
	}

	@Override
	public View getExpandToggleButton(View parent) {
		// findViewById searches the row and its descendants and returns null when the layout has
		// no view with this id.
		return parent.findViewById(toggleButtonId);
	}

	@Override
	public View getExpandableView(View parent) {
		return parent.findViewById(expandableViewId);
	}
}
