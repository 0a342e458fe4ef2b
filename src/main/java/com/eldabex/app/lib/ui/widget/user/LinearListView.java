/*
 * A LinearLayout that shows every adapter item at once, with no view reuse. setAdapter registers
 * an observer and rebuilds the children, and each data change clears and rebuilds them again.
 * populateViews adds the optional header, then each item wired to the click and long-click
 * listeners with a divider view between neighbours, then the optional footer. Listeners, header
 * and footer are read only during a rebuild, so changing them takes effect at the next setAdapter
 * call or data change.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class LinearListView extends LinearLayout {

	protected BaseAdapter adapter;

	protected Drawable divider;
	/**
	 * Starts at 0, which still passes the divider check below, so zero-height divider views go
	 * between items unless it is set negative.
	 */
	protected int dividerHeight;

	protected OnItemClickListener onItemClickListener;
	protected OnItemLongClickListener onItemLongClickListener;
	private LayoutInflater inflater;
	protected View headerView;
	protected View footerView;
	private DataSetObserver dataSetObserver;
	private int removeFooterThreshold;

	public interface OnItemClickListener {
		void onItemClick(Object data, View itemView, int position);
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(Object data, View itemView, int position);
	}

	protected LinearListView() {
		super(null);
	}

	/**
	 * register a callback to be invoked when an item in this ListView has been
	 * clicked.<br>
	 * 注册一个回调接口当list view 中的item被点击时执行
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	/**
	 * 长按item时的事件
	 */
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.onItemLongClickListener = listener;
	}

	public void setHeaderView(View headerView) {
		// Only stores the view; it appears above the items at the next rebuild.
		this.headerView = headerView;

	}

	public void setHeaderView(int layoutResID) {
		// This view is passed as the parent only to get layout params; the header is not attached
		// until populateViews adds it.
		this.headerView = LayoutInflater.from(getContext()).inflate(layoutResID, this, false);
	}

	public void setFooterView(View footerView) {
		this.footerView = footerView;
	}

	public void setFooterView(int layoutResID) {
		this.footerView = LayoutInflater.from(getContext()).inflate(layoutResID, this, false);
	}

	/**
	 * Makes the LineraListView display the data in the specified list.<br>
	 * ListView通过list显示数据。
	 */
	public void setAdapter(BaseAdapter adapter) {
		// Null is rejected with a NullPointerException rather than clearing the list.
		if (adapter == null) {
			throw new NullPointerException("Adapter may not be null");
		}

		if (this.adapter != null && dataSetObserver != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		// A new observer is made for each adapter; the old one was unregistered above, so the
		// previous adapter no longer triggers rebuilds.
		dataSetObserver = new AdapterDataObserver();
		this.adapter.registerDataSetObserver(dataSetObserver);

		clearViews();// 清空所有视图
		populateViews();// 通过数据源创建item及其他视图
	}

	/**
	 * 逐个加入界面
	 */
	protected void populateViews() {
		if (headerView != null) {
			addView(headerView);
		}

		int size = adapter.getCount();
		for (int i = 0; i < size; i++) {
			// The convertView is null, so each rebuild creates fresh item views.
			final View itemView = adapter.getView(i, null, this);
			if (onItemClickListener != null) {
				// Each handler captures its own index and calls adapter.getItem when clicked, so
				// it reports whatever the adapter holds at that moment.
				final int position = i;
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						onItemClickListener.onItemClick(
								adapter.getItem(position), itemView, position);
					}
				});
			}

			if (onItemLongClickListener != null) {
				final int position = i;
				itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return onItemLongClickListener.onItemLongClick(
								adapter.getItem(position), itemView, position);
					}
				});
			}
			addView(itemView);

			/**
			 * 除了最后一个项目之后都加上分割线
			 */
			if (dividerHeight >= 0 && i != size - 1) {
				// Three items give item, divider, item, divider, item.
				View dividerView = new View(getContext());
				// Each divider has the width of this layout and a height of dividerHeight; with a
				// null divider drawable the gap has no background.
				dividerView.setBackgroundDrawable(divider);

				LayoutParams lp = new LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
				addView(dividerView, lp);
			}

		}
		if (footerView != null) {
			addView(footerView);
		}
	}

	private void clearViews() {
		removeAllViews();
		invalidate();
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setMaxCountForRemoveFooterView(final int maxCount) {
		removeFooterThreshold = maxCount;
	}

	private class AdapterDataObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			super.onChanged();
			// clearViews also removes the header and footer, and populateViews adds them back in
			// order.
			clearViews();
			populateViews();
		}
	}
}
