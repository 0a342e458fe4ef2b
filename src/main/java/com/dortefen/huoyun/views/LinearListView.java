package com.dortefen.huoyun.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;

/**
 * A vertical LinearLayout that creates a child view for every adapter item at once, with no
 * recycling, and rebuilds all children whenever the adapter reports a change.
 */
public class LinearListView extends LinearLayout {
	// listener
	protected OnItemClickListener onItemClickListener;
	protected OnItemLongClickListener onItemLongClickListener;
	// inflater
	private final LayoutInflater inflater = LayoutInflater
			.from(getContext());
	// draw divider view
	protected int dividerHeight;
	protected Drawable divider;
	protected View headerView;
	protected View footerView;
	private int maxCountForRemoveFooterView = -1;
	private DataSetObserver dataObserver;
	protected BaseAdapter adapter;

	public LinearListView(Context context) {
		this(context, null);
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		// Vertical orientation is forced here, after the super constructor has applied any
		// orientation set in XML.
		this.setOrientation(VERTICAL);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.JustListView);

		// TypedArray values are read by position in the JustListView styleable, so these indices
		// must match the order in which its attributes are declared.
		dividerHeight = ta.getDimensionPixelOffset(1, 0);
		divider = ta.getDrawable(0);
		ta.recycle();
	}

	/**
	 * Interface definition for a callback to be invoked when an item in this
	 * view has been clicked.
	 */
	public interface OnItemClickListener {
		/**
		 * Callback method to be invoked when an item in this view has
		 * been clicked.
		 * 
		 * @param item
		 *            The adapter item at the clicked position.
		 * @param view
		 *            The view that was clicked (this will be a view provided
		 *            by the adapter)
		 * @param position
		 *            The position of the view in the adapter.
		 */
		void onItemClick(Object item, View view, int position);
	}

	/**
	 * Interface definition for a callback to be invoked when an item in this
	 * view has been clicked and held.
	 */
	public interface OnItemLongClickListener {
		/**
		 * Callback method to be invoked when an item in this view has been
		 * clicked and held.
		 * 
		 * @param item
		 *            The adapter item at the clicked position
		 * @param view
		 *            The view that was clicked
		 * @param position
		 *            The position of the view in the list
		 * 
		 * @return true if the callback consumed the long click ,false otherwise
		 */
		boolean onItemLongClick(Object item, View view, int position);
	}

	/**
	 * this method is used to set listener when a item in this view has been
	 * clicked
	 * 
	 * @param listener
	 *            the OnItemClickListener instance
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		// The listener is bound to item views only when they are populated, so set it before
		// setAdapter.
		this.onItemClickListener = listener;
	}

	/**
	 * this method is used to set listener when a item in this view has been
	 * clicked and held
	 * 
	 * @param listener
	 *            the OnItemLongClickListener instance
	 */
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.onItemLongClickListener = listener;
	}
	/**
	 * 设置headerview
	 * @param view headerview
	 */
	public void setHeaderView(View view) {
		this.headerView = view;
	}
	/**
	 * 设置headerview
	 * @param resLayout headerview res layout
	 */
	public void setHeaderView(int resLayout) {
		// The parent supplies layout params, but attachToRoot is false, so the view is not added
		// yet. populateItems adds it.
		this.headerView = inflater.inflate(resLayout, this,
				false);
	}
	/**
	 * this method is used to set the footerview
	 * 
	 * @param view
	 *            footerview
	 */
	public void setFooterView(View view) {
		this.footerView = view;
	}

	/**
	 * this method is used to set the footerview
	 * 
	 * @param resLayout
	 *            footerview res layout
	 */
	public void setFooterView(int resLayout) {
		this.footerView = inflater.inflate(resLayout, this,
				false);
	}

	 /**
     * Sets the adapter that provides the data and the views to represent the data in this widget.
     * @param adapter The BaseAdapter which is responsible for maintaining the data 
     *        backing this list and for producing a view to represent an item in that data set.
     */
	public void setAdapter(BaseAdapter adapter) {
		// A null adapter is rejected before the old adapter is touched.
		if (adapter == null) {
			throw new NullPointerException("Adapter may not be null");
		}
		// Unregistering the previous adapter's observer stops that adapter from triggering
		// rebuilds of this view.
		if (this.adapter != null && dataObserver != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;

		dataObserver = new AdapterDataObserver();
		this.adapter.registerDataSetObserver(dataObserver);

		// Children are cleared first; otherwise a second setAdapter call would append a duplicate
		// set of rows.
		resetViews();
		populateItems();
	}

	/**
	 * 往view中添加view
	 */
	protected void populateItems() {
		if (headerView != null) {
			addView(headerView);
		}

		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			final View itemView = adapter.getView(i, null, this);
			if (onItemClickListener != null) {
				final int position = i;
				itemView.setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// The item is fetched at click time, but the position was fixed when the
						// rows were populated.
						onItemClickListener.onItemClick(adapter
								.getItem(position), itemView, position);
					}
				});
			}
			if (onItemLongClickListener != null) {
				final int position = i;
				itemView.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						return onItemLongClickListener.onItemLongClick(adapter
								.getItem(position), itemView, position);
					}
				});
			}
			addView(itemView);
			// Dividers go only between items, never after the last one. A height of 0 still adds a
			// zero-height view.
			if (dividerHeight >= 0 && i != count - 1) {
				View dividerView = new View(getContext());
				dividerView.setBackgroundDrawable(divider);
				addView(dividerView, new LayoutParams(LayoutParams.MATCH_PARENT,
						dividerHeight));
			}
		}

		if (footerView != null) {
			addView(footerView);
		}
	}

	/**
	 * remove all views
	 */
	private void resetViews() {
		removeAllViews();
		invalidate();
	}

	/**
	 * Every notifyDataSetChanged removes and re-creates all rows. onInvalidated is not overridden,
	 * so invalidation does not rebuild the rows.
	 */
	class AdapterDataObserver extends DataSetObserver {
		// the adapter data has been changed
		@Override
		public void onChanged() {
			super.onChanged();
			resetViews();
			populateItems();
		}
	}

	public BaseAdapter getAdapter() {
		return this.adapter;
	}

	public void setMaxCountForRemoveFooterView(int max) {
		this.maxCountForRemoveFooterView = max;
	}
	
	public void showFooterButton() {
		if (footerView != null) {
			// This is a no-op when the footer has no view with this id.
			View btnNextAddr = footerView
					.findViewById(R.id.btn_add_next_address);
			if (btnNextAddr != null) {
				// isShown() is also false when an ancestor is hidden; setting VISIBLE in that case
				// still does not make the button appear.
				if (!btnNextAddr.isShown()) {
					btnNextAddr.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void hideFooterButton() {
		if (footerView != null) {
			View btnNextAddr = footerView
					.findViewById(R.id.btn_add_next_address);
			if (btnNextAddr != null) {
				btnNextAddr.setVisibility(View.GONE);
			}
		}
	}

	public int getMaxCountForRemoveFooterView() {
		return maxCountForRemoveFooterView;
	}
}
