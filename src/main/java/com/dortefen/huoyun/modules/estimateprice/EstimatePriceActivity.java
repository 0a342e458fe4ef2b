/*
 * Shows the estimated fare for an order passed in the launching intent. It draws the order's route
 * on the map, renders the fare breakdown through PriceDetailView, and lets the user pick a coupon,
 * logging in first when needed. Choosing a coupon calls applyCoupon, which asks OrderHelper for a
 * fresh estimate. The PriceChangeEvent handled in onEventMainThread then feeds handlePriceResult,
 * which builds a new OrderPriceBean on the shared orderDetails and redraws it. The loading
 * controller's retry button repeats both the estimate and the route, and back navigation reports
 * the chosen coupon and its origin once a price has loaded.
 */
package com.dortefen.huoyun.modules.estimateprice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.map.SYMapView;
import com.eldabex.lib.map.bean.SYMapLatLng;
import com.eldabex.lib.map.bean.RouteOptions;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.activity.ChooseCouponsActivity;
import com.dortefen.huoyun.activity.PriceStandardActivity;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.CouponsBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderPriceBean;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.event.PriceChangeEvent;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.JsonHelper;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.MapContainer;
import com.dortefen.huoyun.views.RequestLoadingController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预估价详情页
 * 预估价计算
 */

public class EstimatePriceActivity extends BaseActivity implements PriceDetailView.CouponsClickListener {

	private SYMapView mapView; // 地图view
	private ScrollView scrollView;
	private MapContainer mapContainer;
	private PriceDetailView priceDetailView; // 订单费用明细信息
	private TextView orderPriceText; // 订单价格
	private TextView orderPriceFlagText; //订单价格条目
	/**
	 * Shared order model: every request and the route read from it, and handlePriceResult and
	 * onEventMainThread update it in place before it is re-rendered.
	 */
	private OrderDetailsBean orderDetails = null;
	/**
	 * Mode-specific section of the last successful estimate; when orderMode is neither "0" nor "1"
	 * it keeps its previous value.
	 */
	private JSONObject priceJson;
	private int fromWhere = 0; // 登录后选择优惠券时为1
	private CouponsBean selectedCoupon; // 已选优惠券
	private RequestLoadingController windowTouchHelper; // 获取预估价的进度条
	private String orderMode = "0"; // 默认是自选模式
	private boolean needsPriceRefresh = false;
	private boolean priceLoaded = false; // 是否已有预估价结果
	/**
	 * Kept in a field because initContentView takes no arguments yet must hand this bundle to
	 * mapView.onCreate.
	 */
	Bundle savedState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		savedState = savedInstanceState;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_price_estimate);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		mapContainer = (MapContainer) findViewById(R.id.map_container);
		mapContainer.setScrollView(scrollView);
		mapView = (SYMapView) findViewById(R.id.syMapView);
		mapView.onCreate(savedState);
		priceDetailView = (PriceDetailView) findViewById(R.id.priceDetailView);
		orderPriceText = (TextView) findViewById(R.id.txtOrderPrice);
		orderPriceFlagText = (TextView) findViewById(R.id.txtOrderPriceFlag);
		windowTouchHelper = new RequestLoadingController(getWindow());
	}

	@Override
	protected void onViewReady() {
		// The extra key must match the one written by newIntent. Without the bean nothing is
		// rendered, and the coupon and retry paths assume it is present.
		orderDetails = (OrderDetailsBean) getIntent().getSerializableExtra("orderDetailsBean");
		priceDetailView.setCouponsViewClickListener(this);
		if (orderDetails != null) {
			showOrderDetails(orderDetails);
			// Taken from the order so the estimate request and the mode section parsed in
			// handlePriceResult agree.
			orderMode = orderDetails.getmOrderMode();
			if (orderDetails.getAddressList() != null) {
				drawRoute();
			}
		}
	}

	@Override
	protected void registerHandlers() {
		rightButton.setOnClickListener(this);
		mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Stops ancestor views, including the scroll view, from intercepting drags that
				// start on the map so it can pan; returning false still lets the map handle the
				// event.
				mapView.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		// 重试
		windowTouchHelper.setRetryListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				needsPriceRefresh = false;
				windowTouchHelper.showLoading();
				// Re-requests the estimate with the coupon currently on the order and redraws the
				// route; applyCoupon does nothing if the order has no coupon.
				applyCoupon(orderDetails.getCoupons());
				drawRoute();
			}
		});
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
			case R.id.right_btn:    //显示标准按钮
				startActivity(new Intent(this, PriceStandardActivity.class));
				break;
		}
	}

	private void startChooseCoupons(int showWhich) {

		if (!UserHelper.newInstance().isLogin()) {
			startLogin(14);
		} else {
			// The chooser gets the floating price only when the order has one and
			// handlePriceResult has set a non-zero zone id; otherwise it gets the plain total.
			BigDecimal total = (orderDetails.hasFloatingPrice() && orderDetails.getZoneId() != 0) ? orderDetails.getPriceBean().getFloatingPrice() : orderDetails.getTotalPrice();
			// Request code 101 is matched in onActivityResult; the order mode string must parse as
			// an integer.
			startActivityForResult(ChooseCouponsActivity.createIntent(this, orderDetails.getFormatedExecuteTime(),
					orderDetails.getCarTypeId(), String.valueOf(total), showWhich, Integer.parseInt((orderDetails.getmOrderMode()))), 101);
		}
	}

	private void startLogin(int requestCode) {
		Bundle bundle = new Bundle();
		WebBundleBean bundleBean = new WebBundleBean(getString(R.string.login_text), getString(R.string.morefragment_login_text));
		bundleBean.setLoginfrom("order_login");
		bundle.putSerializable("webkey", bundleBean);
		bundle.putString("phone", orderDetails.getStartContact().getPhone());
		// Request code 14 returns to onActivityResult, which reopens the coupon chooser after a
		// successful login.
		SYRouter.getInstance().autoLink(this, "/login/loginPage", bundle, requestCode);
	}

	/**
	 * 更新标题
	 */
	@Override
	protected void updateTitle() {
		titleText.setText(getString(R.string.probaply_price_title_tv));
		rightButton.setText(getString(R.string.user_price));
		rightButton.setVisibility(View.VISIBLE);
	}

	//画路线
	private void drawRoute() {
		List<AddressBean> results = orderDetails.getAddressList();
		// Needs at least an origin and a destination; with fewer addresses nothing is drawn.
		if (results != null && results.size() >= 2) {
			try {
				RouteOptions routeOptions = new RouteOptions();
				routeOptions.setOrigin(new SYMapLatLng(results.get(0).getLat(), results.get(0).getLng()));
				routeOptions.setDestination(new SYMapLatLng(results.get(results.size() - 1).getLat(),
						results.get(results.size() - 1).getLng()));
				List<SYMapLatLng> mapPoints = new ArrayList<>();   //途经点，最多取15个
				// Only intermediate stops become waypoints, capped at 15. With 20 addresses,
				// indices 1 to 15 are used and 16 to 18 are dropped; with exactly 2 the loop never
				// runs and no points are set.
				for (int i = 1; i < 16 && i < results.size() - 1; i++) {
					mapPoints.add(new SYMapLatLng(results.get(i).getLat(), results.get(i).getLng()));
				}
				if (mapPoints.size() > 0) {
					routeOptions.setPoints(mapPoints);
				}
				routeOptions.setPageNum(Color.argb(255, 230, 69, 74));
				routeOptions.setPageSize(7);
				routeOptions.setMode(R.drawable.startaddresslocal);
				routeOptions.setStrategy(R.drawable.icon_end);
				mapView.searchRoute(this, routeOptions, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored for both request codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 14: //登录后返回
					// Marks that the coupon choice follows a login; onBackPressed reports this as
					// fromwhere.
					fromWhere = 1;
					startChooseCoupons(1);
					break;
				case 101:
					if (data != null) {
						// A null coupon extra leaves the estimate untouched, since applyCoupon
						// ignores null.
						selectedCoupon = (CouponsBean) data.getSerializableExtra("coupon");
						applyCoupon(selectedCoupon);
					}
					break;
			}
		}

	}

	/**
	 * 应用优惠券
	 *
	 * @param selectedCoupon 选中的优惠券
	 */
	private void applyCoupon(CouponsBean selectedCoupon) {
		// Only stores the pending coupon and sends the request. The order's own coupon is replaced
		// later, in onEventMainThread, and only on success.
		if (selectedCoupon != null) {
			this.selectedCoupon = selectedCoupon;
			//获取预估价  查询预估价传的是3
			OrderHelper.newInstance().getPrePriceList(false, this, orderDetails.getCarTypeId(),
					orderDetails.getAddressList(), (orderDetails.getEwaiyaoqiu()),
					selectedCoupon.getCouponsId(),
					orderDetails.getFormatedExecuteTime(),
					3,
					orderMode, orderDetails.getWeight());
		}
	}

	@Override
	protected boolean shouldInjectSuper() {
		return true;
	}

	public void onEventMainThread(PriceChangeEvent event) {
		// On success the pending coupon is committed to the order, so a failed request keeps the
		// previous coupon; the result is shown either way.
		if (!event.getCommonBean().isNull() && event.getCommonBean().getCode() == 0) {
			orderDetails.setCoupons(selectedCoupon);
		}
		handlePriceResult(event.getCommonBean());
	}

	private void handlePriceResult(CommonBean commonBean) {
		// isNull is checked first so a missing response shows the network error rather than an
		// estimate error.
		if (commonBean.isNull()) {
			ToastUtils.showToast(getString(R.string.net_work_fail));
		} else if (commonBean.getCode() != 0) {
			// Code 49 gets its own message; every other non-zero code gets the generic estimate
			// error.
			if (commonBean.getCode() == 49) {
				ToastUtils.showToast(getString(R.string.estimatederror1));
			} else {
				ToastUtils.showToast(getString(R.string.estimatederror2));
			}
		} else if (commonBean.getCode() == 0) {
			// Set before parsing, so back navigation reports the coupon even if the JSON below
			// cannot be read.
			priceLoaded = true;
			//获取预估价
			try {
				JSONObject jsonObject = new JSONObject(commonBean.getDataString());
				if (orderMode.equals("0")) {
					priceJson = jsonObject.optJSONObject("choose_mode");
				} else if (orderMode.equals("1")) {
					priceJson = jsonObject.optJSONObject("assign_mode");
				}
				if (priceJson != null) {
					OrderPriceBean orderPriceBean = new OrderPriceBean();
					// getDouble, getString and getInt throw when a key is missing, which abandons
					// the whole update. The optBigDecimal fields fall back to defaults instead;
					// floating_ratio defaults to 1, which PriceDetailView treats as no
					// market-price adjustment.
					orderPriceBean.setPredistance(priceJson.getDouble("distance"));
					orderPriceBean.setTotalPrice(JsonHelper.optBigDecimal(priceJson, "totalPrice", "0"));
					orderPriceBean.setBaseprice(JsonHelper.optBigDecimal(priceJson, "basePrice", "0"));
					orderPriceBean.setDistanceprice(JsonHelper.optBigDecimal(priceJson, "distancePrice", "0"));
					orderPriceBean.setWaitprice(JsonHelper.optBigDecimal(priceJson, "waitPrice", "0"));
					orderPriceBean.setBackprice(priceJson.getString("receiptPrice"));
					orderPriceBean.setOverdistance(priceJson.getString("over_distance"));
					orderPriceBean.setCouponFee(priceJson.getString("couponPrice"));
					orderPriceBean.setFloatingRatio(JsonHelper.optBigDecimal(priceJson, "floating_ratio", "1"));
					orderPriceBean.setFloatingPrice(JsonHelper.optBigDecimal(priceJson, "floating_price", "0"));
					orderPriceBean.setRealPayPrice(JsonHelper.optBigDecimal(priceJson, "realpay_price", "0"));
					orderPriceBean.setBasedistance(priceJson.getString("baseDistance"));
					// optDouble yields NaN when the key is absent.
					orderPriceBean.setOnlinePayMade(priceJson.optDouble("onlinePayMade"));
					orderDetails.setPriceBean(orderPriceBean);
					// startChooseCoupons uses the zone id to decide whether the floating price
					// goes to the coupon chooser.
					orderDetails.setZoneId(priceJson.getInt("zone_id"));
					showOrderDetails(orderDetails);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


	}

	/**
	 * 显示订单费用信息
	 */
	public void showOrderDetails(OrderDetailsBean order) {
		priceDetailView.setOrderDetailsBean(order);
		// Concatenating with an empty string turns the real-pay price into text whatever its type.
		orderPriceText.setText(order.getRealPayPrice() + "");
	}

	@Override
	public void onBackPressed() {
		// The result is always RESULT_OK. Only after a successful estimate does it carry
		// fromwhere, plus the coupon id when one was chosen.
		if (priceLoaded) {
			Intent data = new Intent();
			if (selectedCoupon != null) {
				data.putExtra("couponId", selectedCoupon.getCouponsId());
			}
			data.putExtra("fromwhere", fromWhere);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	protected void onPause() {
		// The map is bound in initContentView; these null checks guard the lifecycle forwarding
		// before that.
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}


	/**
	 * Writes the order under the extra key that onViewReady reads.
	 */
	public static Intent newIntent(Context context, OrderDetailsBean orderDetailsBean) {
		Intent intent = new Intent(context, EstimatePriceActivity.class);
		intent.putExtra("orderDetailsBean", orderDetailsBean);
		return intent;
	}

	@Override
	public void openOrderList() {
		LogReporter.getInstance().log("查看优惠券-车费预估");
		// Opens the chooser with showWhich 0, unlike the 1 used after login. It then records an
		// analytics event with the current city id and a mode label: "0" is the self-chosen mode
		// and anything else the assigned mode.
		startChooseCoupons(0);

		StringBuilder couponetext = new StringBuilder();
		String cityId = AppPrefs.getInstance().getString(AppPrefs.cityIdKey);
		String cm = TextUtils.equals("0", orderMode) ? "自选模式" : "指派模式";
		couponetext.append("城市:").append(cityId).append(", 模式:").append(cm);

		AnalyticsHelper.onEventWithParam(this, "UMENG_CHOOSECOUPUS_CHANGED", "点击修改优惠券", couponetext.toString());
	}
}
