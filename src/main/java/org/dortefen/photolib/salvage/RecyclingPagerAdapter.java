/*
 * Pages come from a per-type scrap pool in instantiateItem and return to it in destroyItem, so a
 * subclass only implements getView and binds into the reused view when one is offered. Types
 * reported as ITEM_VIEW_TYPE_IGNORE are never pooled.
 */
package org.dortefen.photolib.salvage;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that reuses the views of destroyed pages, one scrap list per view type, the way
 * ListView adapters do through getView(position, convertView, parent).
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
	/**
	 * Keyed by view type; each list holds detached views waiting to be reused.
	 */
	private final SparseArray<List<View>> scrap = new SparseArray<List<View>>();

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		int viewType = getItemViewType(position);
		View view = null;
		if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
			List<View> views = scrap.get(viewType);
			if (views != null && !views.isEmpty()) {
				// Takes from the end of the list, which is the most recently destroyed view.
				view = views.remove(views.size() - 1);
			}
		}
		view = getView(position, view, container);
		container.addView(view);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		int viewType = getItemViewType(position);
		if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
			List<View> views = scrap.get(viewType);
			if (views == null) {
				views = new ArrayList<View>();
				scrap.put(viewType, views);
			}
			views.add(view);
		}
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// The page object is the view itself, because instantiateItem returns the view.
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		// Pooled views are dropped on a data change, so views bound under the old data are not
		// handed out afterwards.
		scrap.clear();
		super.notifyDataSetChanged();
	}

	public int getItemViewType(int position) {
		return 0;
	}

	public abstract View getView(int position, View convertView, ViewGroup container);
}
