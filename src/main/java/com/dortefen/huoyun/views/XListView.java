/*
 * A ListView with a pull-down header for refreshing and a pull-up footer for loading more. Drags
 * stretch the header's visible height or the footer's bottom margin. On release, a header taller
 * than its content starts a refresh and a footer margin past the trigger starts a load. A
 * Scroller, stepped in computeScroll, then animates the stretch back. The view registers itself as
 * its own scroll listener, forwards events to the caller's listener, and caches the item count to
 * detect the last row. Callers end each state with stopRefresh or stopLoadMore.
 */
package com.dortefen.huoyun.views;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {
	private float lastY = -1;
	private Scroller scroller;
	private OnScrollListener scrollListener;
	private OnXListViewListener listViewListener;
	private XListViewHeader headerView;
	private RelativeLayout headerContent;
	private TextView headerTime;
	private int headerHeight;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private XListViewFooter footerView;
	private boolean loading;
	private boolean refreshing = false;
	private int scrollBack;
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400;
	private final static int PULL_LOAD_TRIGGER = 50;
	private final static float OFFSET_RADIO = 1.8f;
	private int totalItemCount;
	private boolean footerAdded = false;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);

		headerView = new XListViewHeader(context);
		headerContent = (RelativeLayout) headerView
				.findViewById(R.id.xlistview_header_content);

		headerTime = (TextView) headerView
				.findViewById(R.id.xlistview_header_time);
		// headerHeight is read from the header content after its first layout, and the listener
		// then unregisters. It is the threshold that switches the header between states 0 and 1,
		// and the height held while refreshing.
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						headerHeight = headerContent.getHeight();
						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
		addHeaderView(headerView);

		footerView = new XListViewFooter(context);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The guard keeps the footer from being added again when setAdapter is called more than
		// once.
		if (footerAdded == false) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!pullRefreshEnable) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!pullLoadEnable) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			loading = false;
			XListViewFooter footer = footerView;
			if (!((Object) footer instanceof Dialog)) {
				footer.show();
			} else {
				VdsAgent.showDialog((Dialog) (Object) footer);
			}
			footerView.setState(0);
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					footerView.setEnabled(false);
					startLoadMore();
				}
			});
		}
	}

	public void stopRefresh() {
		if (refreshing == true) {
			refreshing = false;
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (loading == true) {
			loading = false;
			footerView.setState(0);
		}
		footerView.setEnabled(true);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private void invokeOnScrolling() {
		if (scrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) scrollListener;
			l.onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		// The scaled drag is added to the header's visible height. setSelection(0) keeps the list
		// pinned to the top while the header grows.
		headerView.setVisiableHeight((int) delta
				+ headerView.getVisiableHeight());

		if (pullRefreshEnable && !refreshing) {
			if (headerView.getVisiableHeight() > headerHeight) {
				headerView.setState(1);

			} else {
				headerView.setState(0);
			}
		}
		setSelection(0);
	}

	/**
	 * Animates the header back, to 0 when idle or to headerHeight while refreshing. For example,
	 * refreshing at height 180 with headerHeight 120 scrolls from 180 by -60. A collapsed header,
	 * or a refreshing header at or below headerHeight, is left as is.
	 */
	private void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		if (height == 0)
			return;
		if (refreshing && height <= headerHeight) {
			return;
		}
		int finalHeight = 0;
		if (refreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollBack = SCROLLBACK_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height,
				SCROLL_DURATION);
		invalidate();
	}

	/**
	 * An upward pull grows the bottom margin. For example, a margin of 40 plus a 36 px drag scaled
	 * to 20 gives 60, which is past the trigger of 50, so state 1 is set.
	 */
	private void updateFooterHeight(float delta) {
		int height = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnable && !loading) {
			if (height > PULL_LOAD_TRIGGER) {
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		}
		footerView.setBottomMargin(height);
	}

	/**
	 * A refresh started in code expands the header by headerHeight and notifies the listener.
	 * resetHeaderHeight then trims anything above headerHeight.
	 */
	public void startRefresh() {
		if (!refreshing) {
			refreshing = true;
			headerView.setState(2);
			updateHeaderHeight(headerHeight);
			OnXListViewListener listViewListenerTemp = listViewListener;
			if (listViewListenerTemp != null) {
				listViewListenerTemp.openOrderList();
			}
			resetHeaderHeight();
		}
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollBack = SCROLLBACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		if (!loading) {
			loading = true;
			footerView.setState(2);
			OnXListViewListener listViewListenerTemp = listViewListener;
			if (listViewListenerTemp != null) {
				listViewListenerTemp.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A lastY of -1 means no gesture is tracked yet, so the first event seeds it even when no
		// down event reached this view. Drags are divided by OFFSET_RADIO, so a 90 px drag moves
		// the header 50 px.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Any other action, such as up or cancel, ends the gesture. A header taller than
		// headerHeight starts a refresh and a footer margin past PULL_LOAD_TRIGGER starts a load;
		// both then animate back.
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnable && !refreshing
						&& headerView.getVisiableHeight() > headerHeight) {
					refreshing = true;
					headerView.setState(2);
					OnXListViewListener listViewListenerTemp = listViewListener;
					if (listViewListenerTemp != null) {
						listViewListenerTemp.openOrderList();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				if (pullLoadEnable
						&& footerView.getBottomMargin() > PULL_LOAD_TRIGGER) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each animation frame is applied to whichever part scrollBack names, and postInvalidate
		// keeps frames coming until the scroller finishes.
		if (scroller.computeScrollOffset()) {
			if (scrollBack == SCROLLBACK_HEADER) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		OnScrollListener scrollListenerTemp = scrollListener;
		if (scrollListenerTemp != null) {
			scrollListenerTemp.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Cached for the last-row check in onTouchEvent. The list supplies this count, so it
		// includes the header and footer views.
		this.totalItemCount = totalItemCount;
		OnScrollListener scrollListenerTemp = scrollListener;
		if (scrollListenerTemp != null) {
			scrollListenerTemp.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	public void setXListViewListener(OnXListViewListener l) {
		listViewListener = l;
	}

	public interface OnXScrollListener extends OnScrollListener {
		public void onXScrolling(View view);
	}

	/**
	 * openOrderList is called when a refresh starts, whether from a release or from startRefresh;
	 * onLoadMore is called when loading starts.
	 */
	public interface OnXListViewListener {
		public void openOrderList();

		public void onLoadMore();
	}
}
