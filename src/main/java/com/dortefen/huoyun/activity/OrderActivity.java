package com.dortefen.huoyun.activity;

import android.widget.LinearLayout;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.net.ApiRequestTask;
import com.dortefen.huoyun.toolbox.LoadingDialogManager;
import com.dortefen.huoyun.util.StatisticsHelper;
import com.dortefen.huoyun.views.XListView;

import java.util.HashMap;
import java.util.Map;

public class OrderActivity extends BaseActivity implements XListView.OnLoadListener {

	private XListView listView;

	private LinearLayout emptyLayout;

	com.dortefen.huoyun.adapter.OrderAdapter orderAdapter;

	private com.dortefen.huoyun.views.LoadingView loadingView;

	private ApiRequestTask orderRequest;

	final void finishRefresh() {
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime("刚刚");
		}
	}

	private void loadOrders(String uid, int page, int pageSize) {
		LoadingDialogManager.getInstance().reset();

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

	private void initListView() {
		try {
			if (listView != null) {
				listView.resetState();
				listView.setListener(this);
				listView.setLoadMoreEnabled(false);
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
		loadingView = new com.dortefen.huoyun.views.LoadingView(getWindow());
		orderAdapter = new com.dortefen.huoyun.adapter.OrderAdapter(this);
		listView.setAdapter(orderAdapter);
		listView.setListener(this);
		initListView();
	}

	@Override
	public void onRefresh() {
		loadOrders("12345", 1, 5);
	}

	@Override
	public void onLoadMore() {
		int currentPage = orderAdapter.getCount() / 10;
		if (orderAdapter.getCount() % 10 > 0)
			currentPage++;
		currentPage++;

		loadOrders("12345", currentPage, 5);
	}
}
