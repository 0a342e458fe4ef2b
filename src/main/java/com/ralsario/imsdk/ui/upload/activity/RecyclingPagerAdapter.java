/*
 * Base PagerAdapter that reuses page views. A destroyed page's view is parked in a RecycleBin by
 * position and view type, then handed back to getView as convertView when a page of that type is
 * created again.
 */
package com.ralsario.imsdk.ui.upload.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import unnamed.RecycleBin;

public abstract class RecyclingPagerAdapter extends PagerAdapter {
	private final RecycleBin recycleBin;

	public RecyclingPagerAdapter() {
		this(new RecycleBin());
	}

	/**
	 * Calls the overridable getViewTypeCount during construction, so overrides must not rely on
	 * subclass fields.
	 */
	RecyclingPagerAdapter(RecycleBin recycleBin) {
		this.recycleBin = recycleBin;
		recycleBin.setViewTypeCount(getViewTypeCount());
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View v = (View) object;
		container.removeView(v);
		int viewType = getItemViewType(position);
		// Views of type ITEM_VIEW_TYPE_IGNORE are never recycled.
		if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
			recycleBin.addScrapView(v, position, viewType);
		}
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		int viewType = getItemViewType(position);
		View view = null;
		if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
			view = recycleBin.getScrapView(position, viewType);
		}
		view = getView(position, view, container);
		container.addView(view);
		return view;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public void notifyDataSetChanged() {
		// Dropping parked views keeps views built for the old data from being reused.
		recycleBin.clear();
		super.notifyDataSetChanged();
	}

	public int getViewTypeCount() {
		return 1;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	public abstract View getView(int position, View convertView, ViewGroup container);
}
