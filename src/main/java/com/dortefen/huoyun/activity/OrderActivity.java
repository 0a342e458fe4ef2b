/*
 * Lists the guest's orders five per page from api/guest/order/list. loadOrders records the
 * requested page in loadingPage and starts the request. OrderListCallback later reads that field
 * to choose between replacing the adapter's orders (page 1) and appending them, then toggles the
 * empty view. openOrderList loads page 1, and onLoadMore derives the next page from the adapter's
 * count.
 */
package com.dortefen.huoyun.activity;

import android.widget.LinearLayout;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.OrderBean;
import com.dortefen.huoyun.model.ServiceResponse;
import com.dortefen.huoyun.net.ApiRequestTask;
import com.dortefen.huoyun.net.ServiceTask;
import com.dortefen.huoyun.toolbox.LoadingDialogManager;
import com.dortefen.huoyun.util.StatisticsHelper;
import com.dortefen.huoyun.views.XListView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderActivity extends BaseActivity implements XListView.OnXListViewListener {

	private XListView listView;

	private LinearLayout emptyLayout;

	com.dortefen.huoyun.adapter.OrderAdapter orderAdapter;

	private com.dortefen.huoyun.views.RequestLoadingController loadingView;

	private ApiRequestTask orderRequest;

	private int loadingPage;

	/**
	 * The callback calls this first on every reply, failures included, so the list's refresh and
	 * load-more states always end.
	 */
	final void finishRefresh() {
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime("刚刚");
		}
	}

	/**
	 * loadingPage is overwritten by each call, so a reply is handled against the page of the
	 * latest request.
	 */
	private void loadOrders(String uid, int page, int pageSize) {
		LoadingDialogManager.getInstance().reset();
		loadingPage = page;

		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("uid", uid);
		params.put("page", page);
		params.put("pagesize", pageSize);
		orderRequest = new ApiRequestTask(this, params, "api/guest/order/list", new OrderListCallback(this));
		orderRequest.start(new String[] {});

	}

	@Override
	protected void initTitle() {
		titleText.setText(R.string.orderlist_title);
	}

	/**
	 * Turns pull-to-load-more off; any error here is printed and reported, not rethrown.
	 */
	private void initListView() {
		try {
			if (listView != null) {
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setXListViewListener(this);
				listView.setPullLoadEnable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StatisticsHelper.reportError(this, e);
		}
	}

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_order);
		listView = (XListView) findViewById(R.id.order_list);
		emptyLayout = (LinearLayout) findViewById(R.id.layout_noorder);
		loadingView = new com.dortefen.huoyun.views.RequestLoadingController(getWindow());
		orderAdapter = new com.dortefen.huoyun.adapter.OrderAdapter(this);
		listView.setAdapter(orderAdapter);
		listView.setXListViewListener(this);
		initListView();
	}

	@Override
	public void openOrderList() {
		loadOrders(userManager.getUid(), 1, 5);
	}

	@Override
	public void onLoadMore() {
		// Rounds the count up to whole pages of 5 and asks for the next one: 12 orders give
		// 12/5=2, remainder 2 makes 3, so page 4 is requested; 10 orders give page 3.
		int currentPage = orderAdapter.getCount() / 5;
		if (orderAdapter.getCount() % 5 > 0)
			currentPage++;
		currentPage++;

		loadOrders(userManager.getUid(), currentPage, 5);
	}

	/**
	 * Reply of api/guest/order/list: the first page replaces the list, later pages are appended;
	 * the empty view shows while the list holds no order.
	 */
	static class OrderListCallback implements ServiceTask.ServiceTaskListener {

		private final OrderActivity activity;

		OrderListCallback(OrderActivity activity) {
			this.activity = activity;
		}

		@Override
		public void ComTaskResult(ServiceResponse response) {
			activity.finishRefresh();
			// A null response, network error or non-zero code leaves the list and empty view
			// untouched.
			if (response == null || response.isNetworkError() || response.getCode() != 0) {
				return;
			}
			List<OrderBean> orders = new ArrayList<OrderBean>();
			try {
				Object data = response.getJsonTokener().nextValue();
				// A reply that isn't a JSON array yields an empty list, which on page 1 clears the
				// adapter.
				JSONArray list = data instanceof JSONArray ? (JSONArray) data : null;
				for (int i = 0; list != null && i < list.length(); i++) {
					orders.add(new OrderBean(list.getJSONObject(i)));
				}
			} catch (Exception e) {
				StatisticsHelper.reportError(activity, e);
				return;
			}
			if (activity.loadingPage == 1) {
				activity.orderAdapter.setOrders(orders);
			} else {
				activity.orderAdapter.appendOrders(orders);
			}
			activity.emptyLayout.setVisibility(activity.orderAdapter.getCount() > 0 ? android.view.View.GONE : android.view.View.VISIBLE);
		}
	}
}
