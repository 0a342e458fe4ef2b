/*
 * Shows one in-progress freight order on a Baidu map with a sliding panel for driver, price and
 * banner details, and redraws the screen for each order stage. initData builds an
 * OrderInprogressPresenter from the order in the arguments and passes this fragment as its
 * listener. The on* stage methods are those callbacks. Each one stops the running timers,
 * refreshes the driver and price panels, clears the map, redraws the markers, re-anchors the
 * bubble view over a point and animates the camera there. Two timers write into the bubble:
 * TickTimer through onTick, and DriverSearcher through onTimeLeft and onFreeTimeEnd. Most clicks
 * go to the presenter, which answers through onOpenPriceList, onOpenOrderInfo, onCancelOrder and
 * onBannerClicked.
 */
package com.dortefen.huoyun.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.CancelOrderActivity;
import com.dortefen.huoyun.activity.LogIn_PhoneActivity;
import com.dortefen.huoyun.activity.OrderInfoActivity;
import com.dortefen.huoyun.activity.PriceListTableActivity;
import com.dortefen.huoyun.activity.WebActivity;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.business.DriverSearcher;
import com.dortefen.huoyun.helper.OrderInprogressPresenter;
import com.dortefen.huoyun.helper.PreferenceHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.listener.OrderStatusListener;
import com.dortefen.huoyun.model.Advert;
import com.dortefen.huoyun.model.AdvertTarget;
import com.dortefen.huoyun.model.Driver;
import com.dortefen.huoyun.model.GeoPoint;
import com.dortefen.huoyun.model.InprogressOrder;
import com.dortefen.huoyun.model.OrderStatus;
import com.dortefen.huoyun.model.PaymentEnums;
import com.dortefen.huoyun.model.WebPageInfo;
import com.dortefen.huoyun.proviews.BubbleView;
import com.dortefen.huoyun.util.AdvertLauncher;
import com.dortefen.huoyun.utils.TickTimer;
import com.dortefen.huoyun.util.ImageLoader;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.DecimalFormatter;
import com.dortefen.huoyun.utils.SpanTextBuilder;
import com.dortefen.huoyun.utils.HighlightBuilder;
import com.dortefen.huoyun.views.CircleImageView;
import com.dortefen.huoyun.views.DrawableCenterButton;
import com.dortefen.huoyun.views.SlidingUpPanelLayout;
import com.dortefen.huoyun.views.XRatingBar;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderInprogressFragment extends BaseFragment  implements View.OnClickListener, DriverSearcher.DriverSearchListener, OrderStatusListener, TickTimer.TickTimerListener{

    private RelativeLayout textContentLayout;
    SlidingUpPanelLayout slidingLayout;
    private BaiduMap baiduMap;
    private MapView mapView;
    private TextView serviceTimeText;
    private TextView carNumText;
    private TextView provinceText;
    private TextView rightButtonText;
    private BubbleView bubbleView;
    private TextView estimatePriceText;
    private TextView orderDocText;
    private Button payButton;
    /**
     * The order currently on screen. Each stage callback replaces it when handed a non-null bean,
     * and click handlers such as the pay button read its id.
     */
    private InprogressOrder order;
    private ImageView bannerImage;
    private Button receiptButton;
    private DriverSearcher driverSearcher;
    private TickTimer countDownHelper;

    /**
     * Stays null until initData runs. refreshOrder relies on this to decide whether the order goes
     * into the arguments or to the presenter.
     */
    private OrderInprogressPresenter presenter = null;
    private TextView titleText;
    private static final String KEY_ORDER = "order";


    /**
     * The order travels in the arguments bundle so it survives fragment recreation; InprogressOrder must be
     * Serializable.
     */
    public static OrderInprogressFragment newInstance(InprogressOrder order) {
        OrderInprogressFragment fragment = new OrderInprogressFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order comes back from the arguments written by newInstance or refreshOrder. If there are
     * no arguments, the presenter is built with a null order.
     */
    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            order = (InprogressOrder) getArguments().getSerializable(KEY_ORDER);
        }
        presenter = new OrderInprogressPresenter(context, this, order);
        presenter.refreshUI();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_inprodress;
    }

    /**
     * Leaves this screen by handing the order to the host under a fixed step key. When no host is
     * attached, the call does nothing. It is used after payment and after a cancel in the initial
     * status.
     */
    public void throwOrderOut(InprogressOrder bean) {
        if (host != null) {
            host.onStepEvent("KRY_THROWODEROUT", bean);
        }
    }

    /**
     * Both timers are stopped before super.onDetach so no later tick or countdown writes into the
     * bubble after detach. The pending banner image load is cancelled for the same reason.
     */
    @Override
    public void onDetach() {
        driverSearcher.stop();
        countDownHelper.stop();
        presenter.onFragmentDetach();
        ImageLoader.cancel(context, bannerImage);
        super.onDetach();
    }

    @Override
    protected void initViews() {
        // initListeners dereferences the views, timers and bubble set here, so it relies on this
        // method running first. The bubble is built in code rather than found in the layout, and
        // showMapBubble later attaches it to the map view.
        slidingLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
        mapView = (MapView) rootView.findViewById(R.id.driver_mapView);
        baiduMap = mapView.getMap();
        nameText = (TextView) rootView.findViewById(R.id.txt_name);
        photoImage = (CircleImageView) rootView.findViewById(R.id.imgphoto);
        ratingBar = (XRatingBar) rootView.findViewById(R.id.rating_driver);
        serviceTimeText = (TextView) rootView.findViewById(R.id.txt_formatedservicetime);
        callButton = (Button) rootView.findViewById(R.id.callbtn);
        provinceText = (TextView) rootView.findViewById(R.id.txt_province);
        carNumText = (TextView) rootView.findViewById(R.id.txt_cpnum);
        bubbleView = new BubbleView(context);
        rightButtonText = (TextView) rootView.findViewById(R.id.right_btn);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        estimatePriceText = (TextView) rootView.findViewById(R.id.tv_esitimateprice);
        orderDocText = (TextView) rootView.findViewById(R.id.tv_order_doc);
        // The dirverbtn view in the layout is always hidden on this screen.
        rootView.findViewById(R.id.dirverbtn).setVisibility(View.GONE);
        resetMapButton = (ImageButton) rootView.findViewById(R.id.img_resetmap);
        bannerImage = (ImageView) rootView.findViewById(R.id.img_banner);
        leftButton = (DrawableCenterButton) rootView.findViewById(R.id.left_btn);
        textContentLayout = (RelativeLayout) rootView.findViewById(R.id.relat_textcontent);
        receiptButton = (Button) rootView.findViewById(R.id.btn_receipting);
        // initMap needs baiduMap, which is taken from mapView just above.
        initMap();
        payButton = (Button) rootView.findViewById(R.id.btn_pay);
        // The timer is built with 1000L. onTick treats the counts it receives as milliseconds.
        countDownHelper = new TickTimer(1000L);
        driverSearcher = new DriverSearcher();
        // These format strings are filled with the driver's province in showDriverInfo and with
        // the free time in onDriverArriving.
        birthPlaceFormat = getString(R.string.birth_place);
        gettingStartPlaceFormat = getString(R.string.tv_getting_startplace_now);
    }

    /**
     * Turns off the tilt (overlooking) gesture, hides the zoom and scale controls and starts at
     * zoom level 15. Later camera moves only change the center, so this zoom is kept.
     */
    private void initMap() {
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
    }


    /**
     * Every stage callback calls this first, so only a timer started by the new stage keeps
     * running. It also makes the bubble visible again, because onDriverWaiting hides it when the
     * pay state is 3.
     */
    private void stopTimers() {
        if(driverSearcher != null){
            driverSearcher.stop();
        }

        if(countDownHelper != null){
            countDownHelper.stop();
        }
        bubbleView.setVisibility(View.VISIBLE);

    }


    @Override
    protected void initListeners() {
        callButton.setOnClickListener(this);
        countDownHelper.setListener(this);
        driverSearcher.setListener(this);
        resetMapButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        textContentLayout.setOnClickListener(this);
        bubbleView.setOnClickListener(this);
        receiptButton.setOnClickListener(this);
        rightButtonText.setOnClickListener(this);
        bannerImage.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }



    /**
     * Dispatch stage: shows the cancel action, puts a start-address marker on the map and starts
     * the dispatch timer. createMarkerOptions returns null for a missing or zero location, so the
     * marker is added only when options exist.
     */
    @Override
    public void onOrderSending(InprogressOrder bean) {
        stopTimers();
        if (bean != null) {
            order = bean;
            showDriverInfo(bean.getDriver());
            showPriceInfo(bean);
            updatePayButton(bean);
        }
        rightButtonText.setVisibility(View.VISIBLE);
        rightButtonText.setText(getString(R.string.cancle_btnok));
        titleText.setText(getString(R.string.tv_ordersending));
        baiduMap.clear();
        OverlayOptions options = createMarkerOptions(bean.getAddress().getLocation(), R.drawable.startaddresslocal);
        if (options != null) {
            baiduMap.addOverlay(options);
        }
        // The order's sending time is scaled by 1000 into the millisecond unit onTick divides back
        // out; 90 becomes 90000.
        countDownHelper.start(bean.getSendingTime() * 1000L);
        showMapBubble(bean.getAddress().getLocation());
        moveCameraTo(bean.getAddress().getLocation());
    }

    // Free time notice is shown only once per fragment
    private Boolean notifiedOnce = true;

    private String birthPlaceFormat = "";
    private String gettingStartPlaceFormat = "";

    /**
     * The bubble is checked by identity before the switch because it is created in code and has no
     * layout id to switch on.
     */
    @Override
    public void onClick(View v) {
        if(v == bubbleView){
            presenter.navigateToOrderInfo();
            return;
        }

        switch (v.getId()) {
            case R.id.right_btn:
                presenter.cancleOrder();
                break;

            case R.id.btn_pay:
                // 打点
                AnalyticsHelper.onEvent(context,
                        "UMENG_ORDERDETAIL_PAYBUTTONCLICK");
                // Uses the order id of the last order a stage callback stored.
                openUnpaidOrder(order.getOrderId());
                break;

            case R.id.img_banner:
                presenter.handleBannerClicked();
                break;

            case R.id.img_resetmap:
                presenter.updateMapStatue();
                break;

            case R.id.btn_receipting:
                presenter.handleReceiptBtnClick();
                break;

            case R.id.relat_textcontent:
                presenter.navigateToPriceList();
                break;

            case R.id.callbtn:
                presenter.callDriver();
                break;

            case R.id.left_btn:
                ((android.app.Activity)this.context).onBackPressed();
                break;

            default:
                break;
        }
    }


    /**
     * Driver-accepted stage: shows the one-time free-time toast and a start-address marker. The
     * bubble shows a prefix followed by the booked time, which is formatted by formatOrderTime and
     * highlighted.
     */
    @Override
    public void onDriverTaking(InprogressOrder bean) {
        stopTimers();
        if (bean != null) {
            order = bean;
            showDriverInfo(bean.getDriver());
            showPriceInfo(bean);
            updatePayButton(bean);
        }
        showFreeTimeNotice(bean);
        rightButtonText.setVisibility(View.VISIBLE);
        rightButtonText.setText(getString(R.string.cancle_btnok));
        titleText.setText(getString(R.string.tv_driver_getorder));
        baiduMap.clear();
        OverlayOptions options = createMarkerOptions(bean.getAddress().getLocation(), R.drawable.startaddresslocal);
        baiduMap.addOverlay(options);
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder("预约时间为").appendWithSpan(
                formatOrderTime(order.getOrderTime()),
                new ForegroundColorSpan(0xFFE6454A));
        bubbleView.showText(spanTextBuilder);
        showMapBubble(bean.getAddress().getLocation());
        moveCameraTo(bean.getAddress().getLocation());
    }

    /**
     * A paid order is handed to the host, which takes it off this screen; a null bean does
     * nothing.
     */
    @Override
    public void onOrderPaid(InprogressOrder bean) {
        if (bean != null) {
            throwOrderOut(bean);
        }
    }

    /**
     * Expands the panel unless the user is dragging it, so a programmatic change does not fight
     * the gesture. It then collapses the panel again after 10000 ms, or 10 s.
     */
    @Override
    public void onPanelExpand() {
        if (slidingLayout != null &&
                slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.DRAGGING) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

            // A new Handler is made on each expand, and collapseTask removes its callbacks from
            // whichever handler was stored last.
            handler = new Handler();
            handler.postDelayed(collapseTask, 10000);
        }
    }

    Handler handler;
    /**
     * Collapses the panel, then drops any further pending copies of itself from the current
     * handler.
     */
    Runnable collapseTask = new Runnable() {
        @Override
        public void run() {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            handler.removeCallbacks(this);
        }
    };

    /**
     * Shows the pay button only while the order reports it can be paid.
     */
    private void updatePayButton(InprogressOrder bean) {
        if (bean.canPay()) {
            payButton.setVisibility(View.VISIBLE);
        } else {
            payButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the price table and passes the order under the "orderbeans" extra.
     */
    @Override
    public void onOpenPriceList(InprogressOrder bean) {
        order = bean;
        Intent intent = new Intent(this.context, PriceListTableActivity.class);
        intent.putExtra("orderbeans", bean);
        startActivity(intent);
    }

    @Override
    public void onOpenOrderInfo(InprogressOrder bean) {
        order = bean;
        startActivity(OrderInfoActivity.createIntentByDetails(this.context, bean));
    }

    /**
     * An order still in its initial status is handed to the host with no cancel screen. A status
     * of YJD opens the cancel screen with type 2, and JIUWEI with type 3. Any other status does
     * nothing.
     */
    @Override
    public void onCancelOrder(InprogressOrder bean, int status, String reason) {
        order = bean;
        if (status == OrderStatus.ORDER_STATUS_INIT.getStatusCode()) {
            throwOrderOut(bean);
        } else {
            Intent intent = null;
            if (status == OrderStatus.ORDER_STATUS_YJD.getStatusCode()) {
                intent = CancelOrderActivity.newIntent(context, bean.getOrderId(), 2, reason);
            } else if (status == OrderStatus.ORDER_STATUS_JIUWEI.getStatusCode()) {
                intent = CancelOrderActivity.newIntent(context, bean.getOrderId(), 3, reason);
            }
            if (intent != null) {
                // Before the cancel screen opens, the map view is destroyed and both map fields
                // are nulled, so onResume and onPause skip the map afterwards.
                releaseMap();
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * Logs an analytics event made from the advert title and the stored city id, and reports the
     * activity id together with the user's mobile number. It then applies a login gate and opens
     * at most one destination. A null advert does nothing.
     */
    @Override
    public void onBannerClicked(InprogressOrder bean) {
        Advert advert = bean.getAdvert();
        if (advert != null) {
            String attribute = "\u6d3b\u52a8:" + advert.getTitle() + "\u57ce\u5e02\uff1a"
                    + PreferenceHelper.getInstance().setContext(context).getCityId();
            AnalyticsHelper.onEventWithParam(context, "UMENG_ORDERDETAILADVCLICK", "\u70b9\u51fb\u8fd0\u8425\u4f4d", attribute);
            AnalyticsHelper.sendActivityMobile(context, advert.getActivityId(), UserHelper.newInstance().getMobile());
            // Login is required only when the advert or its target asks for it
            if (!advert.getTarget().needLogin && !advert.isLoginRequired() || UserHelper.newInstance().isLogin()) {
                // Routes in priority order: a scheme URL that AdvertLauncher accepts, then an
                // explicit target activity by class name, then a web page when both image and link
                // URLs are present. If none applies, nothing opens.
                if (AdvertLauncher.canHandle(advert.getSchemeUrl())) {
                    AdvertLauncher.handle(context, advert.getSchemeUrl());
                } else if (advert.getTarget() != AdvertTarget.DEFAULT) {
                    Intent intent = new Intent();
                    intent.setClassName(context, advert.getTarget().className);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(advert.getImageUrl()) && !TextUtils.isEmpty(advert.getLinkUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("webkey", new WebPageInfo(advert.getTitle(), advert.getLinkUrl()));
                    bundle.putString("activeID", advert.getActivityId());
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                startActivity(new Intent(context, LogIn_PhoneActivity.class));
            }
        }
    }


    /**
     * Transport stage: no cancel action. It shows an end-address icon at the order address and a
     * truck icon at the driver, and follows the driver with the camera. driverMarker keeps the
     * truck marker so onDriverLocation can replace it.
     */
    @Override
    public void onTransporting(InprogressOrder bean) {
        stopTimers();
        if (bean != null) {
            order = bean;
            showDriverInfo(bean.getDriver());
            showPriceInfo(bean);
            updatePayButton(bean);
        }
        rightButtonText.setVisibility(View.GONE);
        titleText.setText(getString(R.string.tv_transporting));
        baiduMap.clear();
        OverlayOptions options = createMarkerOptions(bean.getAddress().getLocation(), R.drawable.map_endadd);
        OverlayOptions options2 = createMarkerOptions(bean.getDriver().getLocation(), R.drawable.huoche_inprogress);

        baiduMap.addOverlay(options);
        driverMarker = (Marker) baiduMap.addOverlay(options2);
        bubbleView.showText(getString(R.string.tv_transporting_to_x));
        showMapBubble(bean.getDriver().getLocation());
        moveCameraTo(bean.getDriver().getLocation());
    }

    /**
     * Arrival stage: order is assigned before the null check. The address marker is added first
     * and the driver marker second, and the driver's marker is kept in driverMarker.
     */
    @Override
    public void onArriveDestination(InprogressOrder bean) {
        stopTimers();
        order = bean;
        bubbleView.showText(getString(R.string.tv_arrive_at_x_bubble));
        titleText.setText(getString(R.string.tv_arrive_at_termination));
        if (bean != null) {
            showDriverInfo(bean.getDriver());
            showPriceInfo(bean);
            updatePayButton(bean);
        }
        baiduMap.clear();
        OverlayOptions options = createMarkerOptions(bean.getDriver().getLocation(), R.drawable.huoche_inprogress);
        OverlayOptions options2 = createMarkerOptions(bean.getAddress().getLocation(), R.drawable.map_endadd);

        baiduMap.addOverlay(options2);
        driverMarker = (Marker) baiduMap.addOverlay(options);
        showMapBubble(bean.getDriver().getLocation());
        moveCameraTo(bean.getDriver().getLocation());
    }

    /**
     * Driver-waiting stage: shows the start and driver markers and the cancel action.
     */
    @Override
    public void onDriverWaiting(InprogressOrder bean) {
        stopTimers();
        if (bean != null) {
            order = bean;
            showDriverInfo(bean.getDriver());
            showPriceInfo(bean);
            updatePayButton(bean);
        }
        rightButtonText.setVisibility(View.VISIBLE);
        rightButtonText.setText(getString(R.string.cancle_btnok));
        titleText.setText(getString(R.string.order_driver_jiuwei));
        baiduMap.clear();
        OverlayOptions options = createMarkerOptions(bean.getAddress().getLocation(),
                R.drawable.startaddresslocal);
        OverlayOptions options2 = createMarkerOptions(bean.getDriver().getLocation(),
                R.drawable.huoche_inprogress);

        baiduMap.addOverlay(options);
        driverMarker = (Marker) baiduMap.addOverlay(options2);
        // With pay state 3 the bubble is hidden and no free-time countdown starts. Otherwise
        // DriverSearcher counts down the order's remaining free time and drives the bubble through
        // onTimeLeft and onFreeTimeEnd.
        if (bean.getPayState() == 3) {
            bubbleView.setVisibility(View.GONE);
        } else {
            driverSearcher.setTime(order.getFreeTimeLeft()).start();
        }
        showMapBubble(bean.getDriver().getLocation());
        moveCameraTo(bean.getDriver().getLocation());
    }

    /**
     * Driver-arriving stage: same layout as the accepted stage, but with a car icon at the
     * driver's position. The bubble shows gettingStartPlaceFormat filled with the order's free
     * time.
     */
    @Override
    public void onDriverArriving(InprogressOrder bean) {
        stopTimers();
        if (bean != null) {
            order = bean;
            showDriverInfo(bean.getDriver());
            showPriceInfo(bean);
            updatePayButton(bean);
        }
        showFreeTimeNotice(bean);
        rightButtonText.setVisibility(View.VISIBLE);
        rightButtonText.setText(getString(R.string.cancle_btnok));
        titleText.setText(getString(R.string.tv_driver_getorder));
        baiduMap.clear();
        OverlayOptions options = createMarkerOptions(bean.getAddress().getLocation(), R.drawable.startaddresslocal);
        OverlayOptions options2 = createMarkerOptions(bean.getDriver().getLocation(), R.drawable.carmarker);

        baiduMap.addOverlay(options);
        driverMarker = (Marker) baiduMap.addOverlay(options2);
        bubbleView.showText(String.format(gettingStartPlaceFormat, bean.getFreeTime()));
        showMapBubble(bean.getDriver().getLocation());
        moveCameraTo(bean.getDriver().getLocation());
    }

    /**
     * Toasts the order's free-time notice at most once per fragment instance. An empty notice
     * leaves the flag set, so a later non-empty notice can still appear. The flag is not saved, so
     * a recreated fragment can show the toast again.
     */
    private void showFreeTimeNotice(InprogressOrder bean) {
        String freeTimeDesc = bean.getFreeTimeNotice();
        if (notifiedOnce && !freeTimeDesc.isEmpty()) {
            notifiedOnce = false;
            ToastUtils.showToast(context, freeTimeDesc, 1);
        }
    }

    /**
     * Pending-payment stage: no cancel action. It shows the start and driver markers. The title
     * and bubble depend on the order's ex-status.
     */
    @Override
    public void onPendingPayment(InprogressOrder bean) {
        stopTimers();
        if (bean != null) {
            order = bean;
            showDriverInfo(bean.getDriver());
            showPriceInfo(bean);
            updatePayButton(bean);
        }
        rightButtonText.setVisibility(View.GONE);
        baiduMap.clear();
        OverlayOptions options = createMarkerOptions(bean.getAddress().getLocation(),
                R.drawable.startaddresslocal);
        OverlayOptions options2 = createMarkerOptions(bean.getDriver().getLocation(),
                R.drawable.carmarker);

        baiduMap.addOverlay(options);
        driverMarker = (Marker) baiduMap.addOverlay(options2);
        showMapBubble(bean.getDriver().getLocation());
        moveCameraTo(bean.getDriver().getLocation());

        // EX_WHD shows only the waiting-for-receipt text. Any other ex-status also reveals the
        // receipt button and appends the receivable amount in the highlight color. The text says
        // waiting for payment alone for EX_WHK and both lines otherwise.
        if (bean.getExStatus() == OrderStatus.EX_WHD.value) {
            titleText.setText(getString(R.string.str_daihuidan));
            bubbleView.showText("等待回单");
        } else {
            receiptButton.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.str_daihuikuan));
            String text;
            if(bean.getExStatus() == OrderStatus.EX_WHK.value) {
                text = "等待回款";
            } else {
                text = "等待回单\n等待回款";
            }
            SpanTextBuilder spanTextBuilder = new SpanTextBuilder(text).
                    appendWithSpan(String.valueOf(order.getReceivableAmount()),
                            new ForegroundColorSpan(0xFFE6454A)).append("元");
            bubbleView.showText(spanTextBuilder);
        }
    }

    /**
     * Converts the millisecond count to whole seconds and shows mm:ss, or a fixed over-one-hour
     * string from 3600 s on. For example, 125000 becomes 125 s and shows 02:05, while 3600000
     * shows the over-one-hour string. Minutes in the mm:ss branch never exceed 59.
     */
    @Override
    public void onTick(long count){
        String str;
        long currentCount = count/1000;
        if(currentCount >= 60*60){
            str = context.getString(R.string.str_over_onehour);
        } else {
            long second = currentCount%60;
            long miniute = currentCount/60;
            str = String.format("%02d:%02d", miniute, second);
        }
        final SpanTextBuilder spanTextBuilder = new SpanTextBuilder("派单中,请等待").appendWithSpan(
                str,
                new ForegroundColorSpan(0xFFE6454A));
        bubbleView.showText(spanTextBuilder);
    }

    /**
     * second is already in seconds. For example, 125 becomes "02" minutes and "05" seconds. The
     * label depends on whether the free-time type's value equals the ordinal of beforestart, which
     * gives loading only, or loading and unloading. The order's free-time tip follows on a new
     * line at a smaller relative size.
     */
    @Override
    public void onTimeLeft(long second) {
        String miniute = String.format("%02d", second / 60);
        String currentSecond = String.format("%02d", (second % 60));
        String freeState = order.getFreeTimeType() == PaymentEnums.PayTimeType.beforestart
                .ordinal() ? "免费装货" : "免费装卸货";
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder(freeState)
                .append("时长还剩")
                .appendWithSpan(miniute, new ForegroundColorSpan(0xFFE6454A))
                .append("分")
                .appendWithSpan(currentSecond, new ForegroundColorSpan(0xFFE6454A))
                .append("秒\n")
                .appendWithSpan(order.getFreeTimeTip(),
                        new RelativeSizeSpan(0.9230769f));
        bubbleView.showText(spanTextBuilder);
    }

    /**
     * Splits the order's free time into hours and minutes. For example, 90 gives "1" hour and "30"
     * minutes, and 60 gives only the hour part. A part equal to "0" is left out, so 0 prints
     * neither part. The overtime tip follows on a new line.
     */
    @Override
    public void onFreeTimeEnd() {
        long freeTime = order.getFreeTime();
        String hour = String.valueOf((freeTime / 60));
        String miniute = String
                .valueOf((freeTime % 60));
        String freeState = order.getFreeTimeType() == PaymentEnums.PayTimeType.beforestart
                .ordinal() ? "装货" : "装卸货";
        StringBuilder builder = new StringBuilder();
        if (!"0".equals(hour)) {
            builder.append(hour).append("小时");
        }
        if (!"0".equals(miniute)) {
            builder.append(miniute).append("分钟");
        }
        builder.append("免费")
                .append(freeState)
                .append("等候时长已用完\n")
                .append(order.getOverTimeTip());
        bubbleView.showText(builder);
    }


    private ImageButton resetMapButton;
    private DrawableCenterButton leftButton;
    private Button callButton;
    private CircleImageView photoImage;
    /**
     * The last driver marker added. updateDriverMarker removes it before adding a new one so only
     * one driver marker shows.
     */
    private Marker driverMarker;
    private TextView nameText;
    private XRatingBar ratingBar;


    /**
     * A null point, or one with a latitude or longitude of exactly 0, is treated as unknown and
     * ignored. A valid point moves the marker and the bubble, but not the camera.
     */
    @Override
    public void onDriverLocation(GeoPoint point) {
        if (point != null && point.latitude != 0f
                && point.longitude != 0f) {
            updateDriverMarker(point);
            showMapBubble(point);
        }
    }

    /**
     * Uses the same zero-coordinate rule as the markers. It animates only the center, so the zoom
     * set in initMap or by the user is kept.
     */
    @Override
    public void moveCameraTo(GeoPoint point) {
        if ((point != null) && (point.latitude != 0) && (point.longitude != 0)) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(point.latitude, point.longitude));
            baiduMap.animateMapStatus(u);
        }
    }


    /**
     * Always uses the car icon, whatever the current stage drew before.
     */
    private void updateDriverMarker(GeoPoint point) {
        if (point != null) {
            OverlayOptions options = createMarkerOptions(
                    point, R.drawable.carmarker);
            if (driverMarker != null) {
                driverMarker.remove();
            }
            driverMarker = (Marker) baiduMap.addOverlay(options);
        }
    }



    /**
     * Returns null when the point is null or has a zero coordinate, so callers get no options to
     * add for an unknown location.
     */
    private OverlayOptions createMarkerOptions(GeoPoint point, int resource) {
        MarkerOptions options = null;
        if (point != null && point.latitude != 0f && point.longitude != 0f) {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                    .fromResource(resource);
            options = new MarkerOptions().position(
                    new LatLng(point.latitude, point.longitude)).icon(
                    bitmapDescriptor);
        }
        return options;
    }

    /**
     * By default it shows the order_pay_done label with the full price. When the price is
     * estimated and the pay state is 3, the label comes from getPayText and the amount is price
     * minus paid amount; for example, 200.00 minus 50.00 shows 150.00. When estimated in any other
     * pay state, the estimate label shows the full price.
     */
    private void showPriceInfo(InprogressOrder bean) {
        if (bean != null) {
            String payText = getString(R.string.order_pay_done);
            BigDecimal needPay = bean.getPrice();
            if(isPayEstimated(bean)){
                if(bean.getPayState() == 3){
                    payText = getPayText(bean);
                    needPay = bean.getPrice().subtract(bean.getPaidAmount());
                } else {
                    payText = getString(R.string.order_pay_estimates);
                }
            }

            SpanTextBuilder spanTextBuilder =
                    new SpanTextBuilder(payText).appendWithSpan(DecimalFormatter.formatTwoDecimals(needPay),
                            new ForegroundColorSpan(0xFFE6454A))
                            .append("元");

            // A non-empty discount is appended in gray at a smaller relative size, formatted to
            // two decimals.
            if(!TextUtils.isEmpty(bean.getDiscount())){
                spanTextBuilder.appendWithSpan("(已减免" + DecimalFormatter.formatTwoDecimals(bean.getDiscount()) + "元)",
                        new ForegroundColorSpan(0xFF333333),
                        new RelativeSizeSpan(0.85714287f));
            }
            estimatePriceText.setText(spanTextBuilder);
            // The order document is colored by HighlightBuilder using the "<>" keyword, with
            // highlight and normal colors.
            CharSequence text = HighlightBuilder.from((CharSequence) bean.getOrderDoc())
                    .keyword("<>")
                    .highlightColor(0xFFE6454A)
                    .normalColor(0xFF666666)
                    .build();
            orderDocText.setText(text);
            // Each price refresh also reloads the banner from the advert's image URL.
            loadBanner(bean.getAdvert().getImageUrl());

        }
    }

    /**
     * Pay type 1 selects the cash label; every other value selects the online label.
     */
    private String getPayText(InprogressOrder bean) {
        String payText;
        if(bean.getPayType() == 1){
            payText = getString(R.string.order_pay_cash);
        } else {
            payText = getString(R.string.order_pay_online);
        }
        return payText;
    }

    private boolean isPayEstimated(InprogressOrder bean) {
        return bean.isPriceEstimated();
    }

    /**
     * An assigned driver fills the photo, name, rating, origin, service time and plate, and
     * enables calling. An unassigned driver gets placeholder text, a zero rating, the default
     * photo and a disabled call button. A null driver leaves the panel as it was.
     */
    private void showDriverInfo(Driver bean) {
        if (bean != null) {
            if (bean.isAssigned()) {
                // With an empty photo URL, whatever photo was shown before stays in place.
                if (!TextUtils.isEmpty(bean.getPhotoUrl())) {
                    ImageLoader.displayImage(context,
                            bean.getPhotoUrl(), R.drawable.bjtx,
                            R.drawable.bjtx, photoImage);
                }
                nameText.setText(bean.getName());
                ratingBar.setRating(bean.getRating());
                callButton.setEnabled(true);
                provinceText.setText(String.format(birthPlaceFormat,bean.getProvince()));
                provinceText.setVisibility(View.VISIBLE);
                serviceTimeText.setText(bean.getServiceTime());
                carNumText.setText(bean.getCarNumber());
                carNumText.setVisibility(View.VISIBLE);
            } else {
                photoImage.setImageResource(R.drawable.bjtx);
                nameText.setText(getString(R.string.shaohouxianshi));
                ratingBar.setRating(0f);
                callButton.setEnabled(false);
                provinceText.setVisibility(View.GONE);
                serviceTimeText.setText(getString(R.string.jinqifuwu));
                carNumText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-anchors the bubble at a valid point and records that point in the presenter as the map
     * center. Invalid points are ignored, as in the marker code.
     */
    private void showMapBubble(GeoPoint bean) {
        if (bean != null && bean.latitude != 0f
                && bean.longitude != 0f) {
            presenter.setMapCenterPoint(bean);
            // The bubble is removed before being re-added, because a view can have only one
            // parent. The layout then pins it to map coordinates 34 dp above the point.
            mapView.removeView(bubbleView);
            bubbleView.destroyDrawingCache();
            MapViewLayoutParams params = new MapViewLayoutParams.Builder()
                    .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                    .position(new LatLng(bean.latitude, bean.longitude))
                    .yOffset(ToastUtils.dip2px(context, 34) * -1).build();
            mapView.addView(bubbleView, params);
        }
    }

    /**
     * Hides the banner first and shows it only when the image finishes loading. An empty URL, a
     * failed load or a cancelled load leaves it hidden.
     */
    private void loadBanner(String text) {
        bannerImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(text)) {
            ImageLoader.loadImage(context, text, bannerImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    showBanner();
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }


    /**
     * Shows the banner and sets the sliding panel height to 100 dp converted to pixels.
     */
    final void showBanner() {
        bannerImage.setVisibility(View.VISIBLE);
        int dp = ToastUtils.dip2px(context, (float) 100);
        slidingLayout.setPanelHeight(dp);
    }


    /**
     * MapView needs its lifecycle forwarded. The null check skips this after releaseMap has run.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        presenter.onFragmentResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        presenter.onFragmentPause();
    }

    @Override
    public void onDestroy() {
        // The map is destroyed before super.onDestroy.
        releaseMap();
        super.onDestroy();
    }

    /**
     * After the first call, mapView is null, so a second call, such as onDestroy after
     * onCancelOrder, does nothing.
     */
    private void releaseMap() {
        if (mapView != null) {
            baiduMap = null;
            mapView.onDestroy();
            mapView = null;
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" and falls back to the current time when parsing fails. A time on
     * the current calendar day gets the today prefix plus HH:mm, for example 14:30, and the next
     * day gets the tomorrow prefix. Any other day uses the month-day pattern. Year and day-of-year
     * are compared together, and tomorrow comes from Calendar.add, so a year boundary still counts
     * as tomorrow.
     */
    private CharSequence formatOrderTime(String orderTime) {
        Date currentDate = null;
        DateFormat fullFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            currentDate = fullFormat1.parse(orderTime);
        } catch (ParseException e) {
            currentDate = new Date();
        }

        Calendar orderDAY = Calendar.getInstance();
        orderDAY.setTime(currentDate);
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DateFormat fullFormat2 = new SimpleDateFormat("HH:mm");
        if (orderDAY.get(Calendar.YEAR) == today.get(Calendar.YEAR) && orderDAY.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return "今天 " + fullFormat2.format(currentDate);
        } else if (orderDAY.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR) && orderDAY.get(Calendar.DAY_OF_YEAR) == tomorrow.get(Calendar.DAY_OF_YEAR)) {
            return "明天 " + fullFormat2.format(currentDate);
        }
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(currentDate);
    }

    /**
     * 刷新 当前order
     */
    public void refreshOrder(InprogressOrder bean) {
        // Before initData runs, the presenter is null, so the order is stored in the arguments for
        // initData to read. Afterwards, it updates the field and hands the order to the presenter.
        if (presenter == null) {
            getArguments().putSerializable(KEY_ORDER, bean);
        } else {
            order = bean;
            presenter.setOrderBean(bean);
        }
    }
}
