/*
 * Shows an order's estimated price and its driving route on a Baidu map, and lets the user switch
 * coupons, which fetches a new price. initData reads the order passed by newIntent, loads the
 * price page and coupon text, and then starts a driving search. The search callback draws markers
 * and polylines and zooms the map to them. Choosing a coupon first sends a logged-out user to
 * login (request 14), which reopens the coupon picker (request 101). The picked coupon feeds
 * requestPrice, whose callback reaches handlePriceResponse through onPriceResponse, rebuilds the
 * order's price bean and redraws the price. On back, the updated coupons, price bean, mode and raw
 * price JSON go back to the caller.
 */
package com.dortefen.huoyun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.CouponsBean;
import com.dortefen.huoyun.bean.OrderPriceBean;
import com.dortefen.huoyun.helper.PreferenceHelper;
import com.dortefen.huoyun.net.ApiRequest;
import com.dortefen.huoyun.model.LocationPoint;
import com.dortefen.huoyun.model.LoginPrompt;
import com.dortefen.huoyun.model.InprogressOrder;
import com.dortefen.huoyun.model.ServiceResponse;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.utils.JsonHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.PrefUtils;
import com.dortefen.huoyun.utils.SpanTextBuilder;
import com.dortefen.huoyun.views.RequestLoadingController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预估价格界面
 */
public class EstimatePriceActivity extends BaseActivity implements OnGetRoutePlanResultListener {

	MapView mapView;
	private RoutePlanSearch routeSearch;
	private BaiduMap baiduMap;
	private TextView couponAmountText;
	private RelativeLayout couponsLayout;
	private WebView priceWebView;
	RequestLoadingController statusBarTint;

	/**
	 * Order read from the "orderDetailsBean" extra. initData skips setup when it is null, but the
	 * click handlers, login and onBackPressed dereference it without checking.
	 */
	InprogressOrder orderDetails = null;
	/**
	 * Sent back to the caller as "fromwhere": it becomes 1 once coupon choice resumes after a
	 * successful login, and stays 0 otherwise.
	 */
	private int fromWhere = 0;
	/**
	 * Selects which section of the price response is read: "0" reads "choose_mode" and "1" reads
	 * "assign_mode". The same "0" test picks the mode label in the analytics event.
	 */
	private String orderMode = "0";
	boolean priceLoaded = false;
	/**
	 * Mode-specific section of the last successful price response, returned to the caller as a
	 * string on back.
	 */
	private JSONObject priceJson;
	/**
	 * Set once a response with code 0 arrives, and decides whether onBackPressed returns the
	 * updated order data or a bare RESULT_OK.
	 */
	private boolean priceReceived = false;

	/** Lets the price request callback hand its response back to this screen. */
	static void onPriceResponse(EstimatePriceActivity activity, ServiceResponse response) {
		activity.handlePriceResponse(response);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_price_estimate);
		couponAmountText = (TextView) findViewById(R.id.txt_couponsamount);
		routeSearch = RoutePlanSearch.newInstance();
		mapView = (MapView) findViewById(R.id.baiduplanmap);
		baiduMap = mapView.getMap();
		baiduMap.setMaxAndMinZoomLevel(19f, 13f);
		mapView.showZoomControls(false);
		couponsLayout = (RelativeLayout) findViewById(R.id.rl_coupons_choose);
		priceWebView = (WebView) findViewById(R.id.wv_pricelist);
		priceWebView.setWebViewClient(new PriceWebViewClient(this));
		// JavaScript is enabled for the price page that loadEstimateUrl loads into this view.
		priceWebView.getSettings().setJavaScriptEnabled(true);
		priceWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		statusBarTint = new RequestLoadingController(this.getWindow());
	}

	@Override
	protected void initData() {
		orderDetails = (InprogressOrder) this.getIntent().getSerializableExtra("orderDetailsBean");
		if (orderDetails != null) {
			// Runs before orderMode is copied from the order, which is harmless because the price
			// display never reads orderMode.
			showCouponPrice();
			orderMode = orderDetails.getOrderMode();
			List<LocationPoint> points = orderDetails.getLocations();
			if (points != null) {
				searchDrivingRoute();
			}
		}

	}

	/**
	 * Renders nothing until the order has a price bean. It runs at start and again after each
	 * parsed price response, reloading the page and coupon text together.
	 */
	private void showCouponPrice() {
		if (orderDetails.getPriceBean() != null) {
			loadEstimateUrl();
			couponAmountText.setText(buildCouponText());
		}
	}

	@Override
	protected void bindListeners() {
		rightButton.setOnClickListener(this);
		couponsLayout.setOnClickListener(this);
		routeSearch.setOnGetRoutePlanResultListener(this);
		mapView.getChildAt(0).setOnTouchListener(new MapTouchListener(this));
		statusBarTint.setRetryListener(new EstimateWindowListener(this));
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
			startActivity(new Intent(this, PriceStandardActivity.class));
			break;
		case R.id.rl_coupons_choose:
			// Passes 0 for a direct tap; onActivityResult passes 1 when the picker opens after a
			// login.
			chooseCoupons(0);
			StringBuilder builder = new StringBuilder();
			String cityid = PrefUtils.getString(HuoYunApplication.getInstance(), PreferenceHelper.KEY_CITYID);
			String mode = TextUtils.equals("0", orderMode) ? "自选模式" : "指派模式";
			builder.append("城市:").append(cityid).append(", 模式:").append(mode);
			AnalyticsHelper.onEventWithParam(this, "UMENG_CHOOSECOUPUS_CHANGED", "点击修改优惠券", builder.toString());
			break;

		default:
			break;
		}
	}

	/**
	 * A logged-out user is sent to login with request code 14, and this method runs again from
	 * onActivityResult once login succeeds. The price handed to the picker is realPayPrice only
	 * when the order has a floating price and a nonzero zone id. For example, a floating price
	 * with zone id 0 still uses getTotalPrice.
	 */
	private void chooseCoupons(int fromwhere) {
		if (!userManager.isLogin()) {
			startLogin(14);
			return;
		}

		BigDecimal orderPrice = orderDetails.hasFloatingPrice() && orderDetails.getZoneId() != 0 ? orderDetails
				.getPriceBean().getRealPayPrice() : orderDetails.getTotalPrice();
		this.startActivityForResult(
				ChooseCouponsActivity.createIntent(this, orderDetails.getServiceTime(), orderDetails.getCarTypeId(),
						String.valueOf(orderPrice), fromwhere, Integer.parseInt(orderDetails.getOrderMode())), 101);
	}

	private void startLogin(int ruquestCode) {
		Intent intent = new Intent(this, LogIn_PhoneActivity.class);
		LoginPrompt prompt = new LoginPrompt("登录", "输入手机号码登录");
		// Prefills the login screen with the phone of the order's start contact.
		prompt.setPhone(orderDetails.getStartContact().getPhone());
		prompt.setLoginType("order_login");
		intent.putExtra("webkey", prompt);
		startActivityForResult(intent, ruquestCode);
	}

	@Override
	protected void initTitle() {
		titleText.setText(this.getString(R.string.probaply_price_title_tv));
		rightButton.setText(this.getString(R.string.user_price));
		rightButton.setVisibility(View.VISIBLE);
	}

	/**
	 * The first location becomes the start, the last becomes the end, and any in between become
	 * pass-by nodes. For example, points p0, p1, p2 give start p0, passBy [p1] and end p2, while
	 * two points give an empty pass-by list. An empty list makes get(0) throw
	 * IndexOutOfBoundsException, and one point makes subList(1, 0) throw IllegalArgumentException.
	 * Both are caught, so no search starts and no route is drawn.
	 */
	final void searchDrivingRoute() {
		List<LocationPoint> points = orderDetails.getLocations();
		if (points == null)
			return;
		List<PlanNode> planNodes = new ArrayList<PlanNode>();
		for (LocationPoint point : points) {
			planNodes.add(PlanNode.withLocation(new LatLng(point.getLatitude(), point.getLongitude())));
		}
		try {
			PlanNode startPlanNode = planNodes.get(0);
			PlanNode endPlanNode = planNodes.get(planNodes.size() - 1);
			List<PlanNode> passlist = planNodes.subList(1, planNodes.size() - 1);
			routeSearch.drivingSearch(new DrivingRoutePlanOption().passBy(passlist).from(startPlanNode)
					.to(endPlanNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds start and end markers at zIndex 10 so they sit above the route polylines at zIndex 0.
	 * It returns null for a null route, which drawRoute treats as nothing to add.
	 */
	private List<OverlayOptions> buildRouteOverlays(DrivingRouteLine route) {
		if (route == null) {
			return null;
		}
		LatLng midLatLng = null;
		final List<DrivingRouteLine.DrivingStep> steps = route.getAllStep();
		final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
		if (route.getStarting() != null) {
			overlays.add(new MarkerOptions().position(route.getStarting().getLocation())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_startadd)).zIndex(10));
		}
		if (route.getTerminal() != null) {
			overlays.add(new MarkerOptions().position(route.getTerminal().getLocation())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_endadd)).zIndex(10));
		}

		if (steps == null || steps.size() == 0) {
			return overlays;
		}
		for (DrivingRouteLine.DrivingStep step : steps) {
			if (step.getWayPoints() == null || step.getWayPoints().size() <= 0) {
				continue;
			}
			List<LatLng> points = new ArrayList<LatLng>();
			// Each step's line starts at the previous drawn step's last waypoint, so consecutive
			// segments join without gaps. For example, if step A ends at point X, step B's
			// polyline is X followed by B's own waypoints. Steps without waypoints are skipped and
			// leave the join point unchanged.
			if (midLatLng != null) {
				points.add(midLatLng);
			}
			points.addAll(step.getWayPoints());
			// Draws the line in the same red as the coupon amount in buildCouponText.
			overlays.add(new PolylineOptions().points(points).width(7).color(Color.argb(255, 230, 69, 74))
					.zIndex(0));
			midLatLng = step.getWayPoints().get(step.getWayPoints().size() - 1);
		}
		return overlays;
	}

	private List<Overlay> drawRoute(DrivingRouteLine route) {
		// Removes any earlier route before the new overlays are added.
		baiduMap.clear();
		final List<Overlay> overlays = new ArrayList<Overlay>();
		final List<OverlayOptions> overlayOptionses = buildRouteOverlays(route);
		if (overlayOptionses != null) {
			for (OverlayOptions option : overlayOptionses) {
				final Overlay overlay = baiduMap.addOverlay(option);
				overlays.add(overlay);
			}
		}
		return overlays;
	}

	/**
	 * Fits the camera to marker positions only, so the view frames the start and end points rather
	 * than the full extent of the polyline.
	 */
	private void zoomToOverlays(List<Overlay> overlays) {
		if (overlays == null || overlays.size() <= 0) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Overlay o : overlays) {
			if (o instanceof Marker) {
				builder.include(((Marker) o).getPosition());
			}
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error shows the generic failure toast. An ambiguous address then
		// adds its own second toast, and only a successful search draws the first route line
		// returned.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtils.showToast(this, getString(R.string.baidumapsearchresult1));
		}
		if (result == null) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			ToastUtils.showToast(this, getString(R.string.baidumapsearchresult2));
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<Overlay> overlays = drawRoute(result.getRouteLines().get(0));
			zoomToOverlays(overlays);
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled login or coupon screens change nothing here.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case 14:
			fromWhere = 1;
			chooseCoupons(1);
			break;
		case 101:
			// A null coupon extra is also ignored, because requestPrice returns early on null.
			if (data != null) {
				CouponsBean coupon = (CouponsBean) data.getSerializableExtra("coupon");
				requestPrice(coupon);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A usable coupon amount shows "-" plus the coupon fee in red, followed by the currency unit
	 * in brown. Otherwise the coupon name is shown when it is non-empty, and the "no coupons"
	 * string when it is not.
	 */
	private CharSequence buildCouponText() {
		if (orderDetails.getCoupons().canUseCouponsMoney()) { return new SpanTextBuilder("-" + orderDetails.getPriceBean().getCouponFee(),
				new ForegroundColorSpan(0xffe6454a)).append("元", new ForegroundColorSpan(0xff8c7054)); }
		if (!TextUtils.isEmpty(orderDetails.getCoupons().getName())) return orderDetails.getCoupons().getName();
		return getString(R.string.noncoupons);
	}

	/**
	 * Sends the chosen coupon, car type, service time and every stop to the price endpoint. The
	 * first location supplies s_lat and s_lng, and each later one is appended with a trailing
	 * comma. For example, stops p0, p1, p2 give s_lat = p0's latitude and e_lat = "p1lat,p2lat,".
	 * The loading indicator is shown before the request starts.
	 */
	final void requestPrice(CouponsBean coupon) {
		if (coupon == null) {
			return;
		}
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("chexing", orderDetails.getCarTypeId());
		params.put("coupon_id", coupon.getCouponsId());
		params.put("serviceTime", orderDetails.getServiceTime());
		params.put("updatetype", 3);
		StringBuilder elat = new StringBuilder();
		StringBuilder elng = new StringBuilder();
		List<LocationPoint> locationPoints = orderDetails.getLocations();
		for (int i = 0; i < locationPoints.size(); i++) {
			if (i == 0) {
				params.put("s_lat", locationPoints.get(i).getLatitude());
				params.put("s_lng", locationPoints.get(i).getLongitude());
				continue;
			}
			elat.append(locationPoints.get(i).getLatitude()).append(",");
			elng.append(locationPoints.get(i).getLongitude()).append(",");
		}
		params.put("e_lat", elat.toString());
		params.put("e_lng", elng.toString());

		if (orderDetails.getEwaiyaoqiu() != null && orderDetails.getEwaiyaoqiu().contains("4")) {
			params.put("receipt", 4);
		}
		// Carries the current mode so the server can return the matching mode section.
		params.put("order_mode_type", orderMode);
		ApiRequest api = new ApiRequest(EstimatePriceActivity.this, "api/guest/order/getprice", params,
				new PriceResponseCallback(this, coupon));
		ToastUtils.showLoading(this);
		api.request(new String[0]);
	}

	/**
	 * A network error shows one toast, code 49 shows its own error, any other nonzero code shows a
	 * generic error, and only code 0 is parsed.
	 */
	private void handlePriceResponse(ServiceResponse response) {
		if (response.isNetworkError()) {
			ToastUtils.showToast(this, getString(R.string.net_work_fail));
		} else {
			if (response.getCode() == 0) {
				switch (response.getCode()) {
				case 0:
					// Set before parsing, so a response that later fails to parse still makes
					// onBackPressed return data.
					priceReceived = true;
					try {
						JSONObject result = (JSONObject) response.getJsonTokener().nextValue();
						// A mode other than "0" or "1" leaves priceJson at its previous value.
						if (orderMode.equals("0"))
							priceJson = result.optJSONObject("choose_mode");
						else if (orderMode.equals("1"))
							priceJson = result.optJSONObject("assign_mode");
						if (priceJson != null) {
							OrderPriceBean bean = new OrderPriceBean();
							// Optional amounts default through optBigDecimal, with "1" for
							// floating_ratio and "0" for the rest. The distance, receiptPrice,
							// over_distance, couponPrice, baseDistance and zone_id fields use
							// getters that throw JSONException when missing. That aborts before
							// setPriceBean, so the order keeps its old price.
							bean.setDistance(priceJson.getDouble("distance"));
							bean.setTotalPrice(JsonHelper.optBigDecimal(priceJson, "totalPrice", "0"));
							bean.setBaseprice(JsonHelper.optBigDecimal(priceJson, "basePrice", "0"));
							bean.setDistanceprice(JsonHelper.optBigDecimal(priceJson, "distancePrice", "0"));
							bean.setWaitprice(JsonHelper.optBigDecimal(priceJson, "waitPrice", "0"));
							bean.setBackprice(priceJson.getString("receiptPrice"));
							bean.setOverdistance(priceJson.getString("over_distance"));
							bean.setCouponFee(priceJson.getString("couponPrice"));
							bean.setFloatingRatio(JsonHelper.optBigDecimal(priceJson, "floating_ratio", "1"));
							bean.setFloatingPrice(JsonHelper.optBigDecimal(priceJson, "floating_price", "0"));
							bean.setRealPayPrice(JsonHelper.optBigDecimal(priceJson, "realpay_price", "0"));
							bean.setBasedistance(priceJson.getString("baseDistance"));
							bean.setOnlinePayMade(priceJson.optDouble("onlinePayMade"));
							orderDetails.setPriceBean(bean);
							orderDetails.setZoneId(priceJson.getInt("zone_id"));
							showCouponPrice();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			} else {
				if (response.getCode() == 49) {
					ToastUtils.showToast(this, getString(R.string.estimatederror1));
				} else ToastUtils.showToast(this, getString(R.string.estimatederror2));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The result is RESULT_OK either way. The extras are added only after a price response
		// arrived, and "json" only when a mode section was found.
		if (priceReceived) {
			Intent data = new Intent();
			data.putExtra("coupons", orderDetails.getCoupons());
			data.putExtra("priceBean", orderDetails.getPriceBean());
			data.putExtra("mode", orderMode);
			if (priceJson != null)
				data.putExtra("json", priceJson.toString());
			data.putExtra("fromwhere", fromWhere);
			this.setResult(RESULT_OK, data);
		} else setResult(RESULT_OK);
		this.finish();
	}

	@Override
	protected void onPause() {
		// Null-guarded because onDestroy clears mapView.
		if (mapView != null)
			mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mapView != null)
			mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The route search object is released before the map is torn down.
		routeSearch.destroy();
		if (mapView != null) {
			baiduMap = null;
			mapView.onDestroy();
			mapView = null;
		}
		super.onDestroy();
	}

	public static Intent newIntent(Context context, InprogressOrder detailsBean) {
		Intent intent = new Intent(context, EstimatePriceActivity.class);
		// The extra key must match the one initData reads.
		intent.putExtra("orderDetailsBean", detailsBean);
		return intent;
	}

	/**
	 * Reloads the price page with the order's current assignedData. The same sorted TreeMap builds
	 * both the URL and the request headers, so any parameter added here reaches both.
	 */
	final void loadEstimateUrl() {
		TreeMap<Object, Object> params = new TreeMap<Object, Object>();
		params.put("assignedData", orderDetails.getAssignedData());
		String url = ToastUtils.buildUrl("api/guest/order/carEstimate", params);
		Map<String, String> map = ToastUtils.buildHeaders(params);
		priceWebView.loadUrl(url, map);
	}

}
