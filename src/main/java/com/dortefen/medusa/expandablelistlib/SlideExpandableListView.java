/*
 * A ListView whose rows expand in place and which asks for the next page when the user scrolls to
 * its end. Callers store the plain adapter and row ids with setupSlide and then call initSlide,
 * which wraps the adapter and installs the scroll watcher. The watcher calls onLoadMore once and
 * raises isLoading. setData lowers isLoading again, records whether more pages exist and hands
 * non-empty pages to the listener's appendData.
 */
package com.dortefen.medusa.expandablelistlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 行可展开的列表，滚到底部时通过PagingableListener加载下一页
 */
public class SlideExpandableListView extends ListView {

	public interface PagingableListener {
		void onLoadMore();

		void appendData(List<? extends Object> result);
	}

	private ListAdapter listAdapter;
	private int toggleButtonId;
	private int expandableViewId;
	private SlideExpandableAdapter slideAdapter;
	private PagingableListener pagingableListener;
	private boolean isLoading;
	/**
	 * Starts false, so no page is requested until setData has been called once with hasMoreItems
	 * true.
	 */
	private boolean hasMoreItems;

	public SlideExpandableListView(Context context) {
		super(context);
	}

	public SlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setupSlide(ListAdapter adapter, int toggleButtonId, int expandableViewId) {
		this.listAdapter = adapter;
		this.toggleButtonId = toggleButtonId;
		this.expandableViewId = expandableViewId;
	}

	public void initSlide() {
		// Must follow setupSlide: before it, the stored adapter is null and both ids are 0.
		setAdapter(createSlideAdapter(listAdapter, toggleButtonId, expandableViewId));
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int lastVisibleItem = firstVisibleItem + visibleItemCount;
				// Example: firstVisibleItem 10 plus 5 visible gives 15, equal to a total of 15, so
				// the last row is on screen and a load starts. totalItemCount > 0 keeps an empty
				// list from firing.
				if (!isLoading && hasMoreItems && totalItemCount > 0 && lastVisibleItem == totalItemCount) {
					if (pagingableListener != null) {
						// Raised before the call, so further scroll events during the load do not
						// call onLoadMore again; only setData lowers it.
						isLoading = true;
						pagingableListener.onLoadMore();
					}
				}
			}
		});
	}

	/**
	 * 与setupSlide相同的adapter和id返回同一个包装，展开回调因此对应本列表的行
	 */
	public SlideExpandableAdapter createSlideAdapter(ListAdapter adapter, int toggleButtonId, int expandableViewId) {
		// The wrapper is rebuilt only when the adapter or either id differs from the stored ones;
		// initSlide passes the stored values, so repeated calls return the same wrapper.
		if (slideAdapter == null || adapter != listAdapter || toggleButtonId != this.toggleButtonId
				|| expandableViewId != this.expandableViewId) {
			slideAdapter = new SlideExpandableAdapter(adapter, toggleButtonId, expandableViewId);
		}
		return slideAdapter;
	}

	public void setPagingableListener(PagingableListener listener) {
		this.pagingableListener = listener;
	}

	/**
	 * 一页数据返回：交给监听者追加，并记下是否还有下一页
	 */
	public void setData(boolean hasMoreItems, List<? extends Object> newItems) {
		this.hasMoreItems = hasMoreItems;
		// Lowered even when the page is null or empty, so with hasMoreItems true the next scroll
		// to the end asks again.
		this.isLoading = false;
		if (pagingableListener != null && newItems != null && !newItems.isEmpty()) {
			pagingableListener.appendData(newItems);
		}
	}
}
