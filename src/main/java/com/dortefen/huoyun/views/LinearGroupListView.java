package com.dortefen.huoyun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.adapter.GroupAdapter;

/**
 * 分组ListView
 *
 */
public class LinearGroupListView extends LinearListView{
	/**
	 * Sets the adapter that provides the data and the views to represent the
	 * data in this widget.
	 * 
	 * @param adapter
	 *            The BaseAdapter which is responsible for maintaining the data
	 *            backing this list and for producing a view to represent an
	 *            item in that data set.
	 */
	@Override
	public void setAdapter(BaseAdapter adapter) {
		// populateItems casts the adapter to GroupAdapter to build group headers, so any other
		// adapter is rejected here, before it is stored.
		if (!(adapter instanceof GroupAdapter)) {
			throw new IllegalArgumentException(
					"adapter must be the instance of GroupAdapter");
		}
		super.setAdapter(adapter);
	}

	/**
	 * Child order is the header, then for each item an optional group view, the item and a
	 * divider, and finally the footer.
	 */
	@Override
	protected void populateItems() {
		if (headerView != null) {
			addView(headerView);
		}

		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Item views are never recycled, because convertView is always null.
			final View itemView = adapter.getView(i, null, this);
			if (onItemClickListener != null) {
				final int position = i;
				// Listeners are attached only while items are populated. A listener set later
				// takes effect only after the next setAdapter call or data change.
				itemView.setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						onItemClickListener
								.onItemClick(
										adapter.getItem(position),
										itemView,
										position);
					}
				});
			}
			if (onItemLongClickListener != null) {
				final int position = i;
				itemView.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						return onItemLongClickListener
								.onItemLongClick(
										adapter.getItem(position),
										itemView,
										position);
					}
				});
			}

			// 创建分组header view
			View groupView = ((GroupAdapter)adapter)
					.createItemView(i, this);
			if (groupView != null) {
				addView(groupView);
			}

			addView(itemView);

			// Dividers go only between items, never after the last one. A height of 0 still adds a
			// zero-height view.
			if (dividerHeight >= 0 && i != count - 1) {
				View dividerView = new View(getContext());
				dividerView.setBackgroundDrawable(divider);
				addView(
						dividerView,
						new LayoutParams(LayoutParams.MATCH_PARENT,
								dividerHeight));
			}
		}

		if (footerView != null) {
			addView(footerView);
		}
	}

	public LinearGroupListView(Context context) {
		super(context);
	}

	public LinearGroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
