/*
 * Runs the screen shown while an order is being dispatched. It polls the order's driver status
 * about every five seconds and turns each reply into map, countdown, tip and dialog changes, and
 * it leaves for another screen when the order goes to driver selection, the order detail or the
 * cancel flow. onViewReady reads the order from the intent, centres the map on its first address
 * and posts pollRunnable. Each run calls pollOrderStatus, whose reply handleOrderStatus passes to
 * the compensation, assign-mode, tip, fee-guide and strategy handlers. Fields such as
 * strategyFlag, hasDriver, countdownStarted, tipDialogShowing and waitingTimeout carry state
 * between polls and decide which dialogs and animations may run. Actions that resubmit the order
 * stop polling first and restart it with startPolling when the reply allows.
 */
package com.dortefen.huoyun.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.eldabex.lib.map.SYMapView;
import com.eldabex.lib.map.bean.SYMapLatLng;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.ActionItem;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.CountDownConfig;
import com.dortefen.huoyun.bean.DriverBean;
import com.dortefen.huoyun.bean.OrderBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderStateChangeEvent;
import com.dortefen.huoyun.bean.TipBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.constants.LogContentType;
import com.dortefen.huoyun.helper.BaseHelper;
import com.dortefen.huoyun.helper.DriverHelper;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.popup.ActionPopupWindow;
import com.dortefen.huoyun.proviews.InfoWindowHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.ConfigPrefs;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.JsonHelper;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.CountDownHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.ViewUtils;
import com.dortefen.huoyun.views.CircularProgressBarGroup;
import com.dortefen.huoyun.views.RippleAnimator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 呼叫中页面
 */
public class OrderSendingVirtualActivity extends BaseActivity implements BaseHelper.IServiceDataReceived {

    /**
     * Created in initContentView to run pollRunnable. onDestroy clears all its callbacks and sets
     * it to null, and startPolling makes a new one if it is null.
     */
    private Handler handler;

    // ------------------------------------------------------------------------------------------------------------------ Views
    private TextView notifyTitleText;        // 通知司机标题
    private LinearLayout addFeeButton;   // “加小费”按钮
    private ImageView feeIcon;                // 小费图标
    private LinearLayout feeLayout;         // 加小费文字
    private TextView feeNumText;            // 加小费数值
    RippleAnimator rippleAnimator;   // 地图水波纹效果
    private CircularProgressBarGroup countdownProgress;   //倒计时进度条
    private TextView moneyText;     // 超时补贴金额
    private LinearLayout countdownLayout;    // 带进度条和呼叫文案的页面
    private LinearLayout countdownContainer;  //倒计时弹框
    private CircularProgressBarGroup waitProgress;  //补贴剩余时间弹框
    private TextView explainText;       //说明文案
    private RelativeLayout couponLayout; // 超时补贴展示层
    private TextView orderStateText;   // 派单类型文本
    private TextView orderStrText;      // 呼叫中文案

    private TextView addFeeGuideText;     // 加小费引导文字

    /**
     * Both helpers report their service results to onServiceDataReceived, because registerHandlers
     * makes this activity their listener.
     */
    private OrderHelper orderHelper;
    private DriverHelper driverHelper;
    /**
     * Holds only the status-poll subscriptions. stopPolling clears it, which disposes them and
     * keeps the container usable for later polls. The other requests in this class are not added,
     * so stopPolling does not cancel them.
     */
    private CompositeDisposable disposables;

    /**
     * Gets its lifecycle calls from this activity: the saved bundle in initContentView, then
     * onSaveInstanceState, onResume, onPause and onDestroy.
     */
    private SYMapView mapView;

    private InfoWindowHelper infoWindowHelper;  // 地图气泡

    // ------------------------------------------------------------------------------------------------------------------ Business Data
    private OrderDetailsBean orderBean;
    /**
     * Its base is reset to the current elapsedRealtime on view ready and on every startPolling, so
     * it counts from the latest start.
     */
    private Chronometer chronometer;

    /**
     * Seconds counted since polling began, advanced by 5 on each poll run. Nothing in this class
     * resets it, so the no-driver toast in checkNoDriverTimeout can fire at most once per screen.
     */
    private int elapsedTicks = 0;
    /**
     * Strategy flag from the last poll that was acted on, with 0 meaning none is active.
     * handleOrderStatus only handles a flag that differs from it. showStrategyDialog sets it back
     * to 0 when it declines to show, so the same flag can be tried again on a later poll.
     */
    private int strategyFlag = 0;
    /**
     * True while the add-fee dialog is open. It suppresses the no-driver toast, and it makes
     * showStrategyDialog skip its dialog.
     */
    private boolean tipDialogShowing = false;
    /**
     * Set by showCountdown, reorder and setCountdownVisible, and cleared when the countdown
     * reaches zero or compensation starts. showCenterText uses it to choose between a fixed
     * message and driver counts.
     */
    private boolean countdownStarted;   // 倒计时启动标识
    private String explainHtml;         //补贴说明文字
    /**
     * True while the compensation countdown still has time left. It blocks strategy dialogs whose
     * flag is below 4.
     */
    private boolean waitingTimeout = false;
    /**
     * Current tip amount as text, where empty or "0" means no tip. New amounts are compared with
     * it so that an unchanged value is not sent again.
     */
    private String tipMoney = "";
    /**
     * Suggestion texts from the latest poll's "tips" array, handed to the add-fee dialog.
     */
    private ArrayList<String> tipTexts = new ArrayList<>();
    /**
     * Tip options from the latest poll's "tiplist", handed to strategy dialogs.
     */
    private ArrayList<TipBean> tipList = new ArrayList<>();

    /**
     * Last seen "iswebchoose" value. Because it starts at -1, the first poll always sets the title
     * text, whatever the server returns.
     */
    private int webChooseFlag = -1;
    private String driverWaitText = "";//无司机接单提示语
    /**
     * The field is static, so every instance shares it, and onViewReady overwrites it from config
     * each time.
     */
    private static int countDownSeconds = 120;//无司机提示时长，默认120秒
    /**
     * Set once the assign-mode panel has been swapped out by showCountdownCard, and cleared by
     * reorder. While it is true, panel slides stop with the panel hidden, empty driver counts are
     * not shown and the cancel dialog uses its has-driver message.
     */
    private boolean hasDriver = false;

    private boolean compensating = false;
    private String backButtonFlag = ""; // "0"时显示返回按钮
    /**
     * Passed to animateAndShowCountdown by reorder and cleared right after that call.
     */
    private boolean pendingCountdown = false;
    /**
     * Bundle from onCreate, kept so that initContentView can hand it to mapView.onCreate.
     */
    private Bundle savedState;
    /**
     * Built on first use by showCancelPopup and reused after that.
     */
    private ActionPopupWindow cancelPopup = null;
    /**
     * Centre message from the order. showCenterText reloads it from orderBean on every call.
     */
    private String centerStr;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Stored before anything else, because initContentView reads it when it starts the map
        // view.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        AnalyticsHelper.onEvent(this, "Findingdriver");
        setContentView(R.layout.activity_ordersending_virtual);
        handler = new Handler();
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        orderHelper = OrderHelper.newInstance();
        driverHelper = DriverHelper.newInstance();
        disposables = new CompositeDisposable();
        notifyTitleText = (TextView) findViewById(R.id.notify_driver_title);
        addFeeButton = (LinearLayout) findViewById(R.id.btn_add_fee);
        feeIcon = (ImageView) findViewById(R.id.iv_fee);
        feeLayout = (LinearLayout) findViewById(R.id.rl_fee);
        feeNumText = (TextView) findViewById(R.id.tv_fee_num);
        // The three init methods look up views. initFeeViews also loads the explanation template
        // that showCompensateCountdown formats later.
        initFeeViews();
        initCountdownDragViews();
        initCountdownViews();
        initHelpers();

        addFeeGuideText = (TextView) findViewById(R.id.tv_add_fee_guide);

        mapView = (SYMapView) findViewById(R.id.syMapView);
        // Hands the saved bundle to the map view, which gets the rest of its lifecycle calls from
        // this activity.
        mapView.onCreate(savedState);
        rippleAnimator = new RippleAnimator(this, mapView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its own state into the same bundle that it later receives through
        // savedState.
        mapView.onSaveInstanceState(outState);
    }

    private void initCountdownViews() {  // 超时补贴金额层
        couponLayout = (RelativeLayout) findViewById(R.id.layout_coupon_slow);
        moneyText = (TextView) findViewById(R.id.tv_money);
    }

    private void initFeeViews() {  // 补贴加载层
        countdownContainer = (LinearLayout) findViewById(R.id.lv_countdown);
        waitProgress = (CircularProgressBarGroup) findViewById(R.id.cpbGroup_layout);
        explainText = (TextView) findViewById(R.id.tv_explain);
        explainHtml = getString(R.string.sending_explain_coupon);

    }


    private void initCountdownDragViews() { //下拉开始呼叫层
        countdownLayout = (LinearLayout) findViewById(R.id.countdown_dragView);
        countdownProgress = (CircularProgressBarGroup) findViewById(R.id.countdown_layout);
        orderStateText = (TextView) findViewById(R.id.tv_order_state);
        orderStrText = (TextView) findViewById(R.id.tv_order_str);
    }

    private void initHelpers() {
        infoWindowHelper = new InfoWindowHelper(this);
    }

    @Override
    protected void updateTitle() {
        titleText.setText(getString(R.string.order_sending_title));
        rightButton.setText(getString(R.string.more));
        rightButton.setVisibility(View.VISIBLE);
        // The back arrow stays visible only when the city flag is "0".
        hideLeftButtonIfNeeded();
        rightButton.setTextColor(getResources().getColor(R.color.c666666));
    }

    private void hideLeftButtonIfNeeded() {
        if (!"0".equals(backButtonFlag)) {
            leftButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Only the "0" flag leads to a confirm dialog. On confirm, polling stops, the order list
        // opens and this screen closes. For any other value the press does nothing, because
        // super.onBackPressed is never called.
        if ("0".equals(backButtonFlag)) {
            DialogManager.getInstance().showCommonDialog(this, "", "离开本界面后将无法挑选司机,\n确认离开吗", getString(R.string.sure), new DialogManager.PositiveButtonListener() {
                @Override
                public void onPositiveButtonClicked(String popupWindow) {
                    // Polling stops before the screen is left, so no further status request is
                    // posted and no poll reply is handled.
                    stopPolling();
                    openOrderList2();
                    finish();

                }
            }, getString(R.string.cancel), null);
        }
    }

    private void stopPolling() {
        // Removing the pending runs of pollRunnable ends the 5-second loop. Clearing disposables
        // drops any poll request still in flight.
        if (handler != null) {
            handler.removeCallbacks(pollRunnable);
        }

        stopDisposables();
    }

    private void startPolling() {
        // onDestroy sets the handler to null, so a restart after that makes a new one.
        if (handler == null) {
            handler = new Handler();
        }
        // The first run happens at once, and pollRunnable schedules each later run itself. The
        // chronometer and the map view are reset along with it.
        handler.post(pollRunnable);
        startChronometer();

        moveMapAndRefresh();
    }

    private void moveMapAndRefresh() {
        // Restarts the ripple and zooms back to the first address at level 18. This undoes the
        // level 13 zoom-out applied by onCountdownFinished.
        if (rippleAnimator != null) {
            rippleAnimator.restart();
        }
        if (orderBean != null && orderBean.getAddressList() != null) {
            AddressBean currentItem = orderBean.getAddressList().get(0);
            final LatLng origin;
            origin = new LatLng(currentItem.getLat(), currentItem.getLng());

            mapView.getaMap().animateCamera(CameraUpdateFactory.newLatLngZoom(origin, 18f));

        }
    }

    private void startChronometer() {
        // The base is set to now, so the displayed time restarts from zero on every call.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {

            // Within a run, the timeout check sees the count before it is advanced, then the
            // status request is sent, then the next run is posted 5 seconds later. For example,
            // with countDownSeconds at 120 the check matches when elapsedTicks is 120, on the 25th
            // run. If anything throws before postDelayed, the catch prints it and no next run is
            // posted.
            try {
                // 无司机超时检测
                checkNoDriverTimeout();
                pollOrderStatus();
                elapsedTicks += 5;
                handler.postDelayed(this, 5000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };


    private void pollOrderStatus() {

        // Requests the driver status of the current order id on an IO thread and handles the reply
        // on the main thread. The subscription goes into disposables so that stopPolling can
        // cancel it.
        Disposable descriptor = ApiRetrofit.getInstance().create(OrderApi.class)
                .getDriverOrder(orderBean.getOrderId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object value) throws Exception {
                        CommonBean resObj = RequestHelper.parseResponse((String) value);
                        handleOrderStatus(resObj);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request only shows a toast. The loop keeps running, because the
                        // next run was posted before this reply arrived.
                        ToastUtils.showToast(getResources().getString(R.string.fial_network));
                    }
                });

        disposables.add(descriptor);
    }

    private void stopDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    private void openOrderList2() {
        SYRouter.getInstance().autoLink(this, "/main/orderlist");
    }

    @Override
    protected void onViewReady() {
        // The no-driver text and timeout are read from config before polling starts, and the
        // timeout falls back to "120" when it is unset.
        driverWaitText = ConfigPrefs.getInstance().getString("orderDriverWaitText");
        String time = ConfigPrefs.getInstance().getString("orderDriveWaitTimer", "120");
        countDownSeconds = Integer.parseInt(time);

        // The order arrives as a serialized extra that newIntent puts under the same key.
        orderBean = (OrderDetailsBean) getIntent().getSerializableExtra("orderbean");
        if (orderBean.getCityBean() != null) {
            // The city flag decides whether back navigation is offered; see onBackPressed and
            // hideLeftButtonIfNeeded.
            backButtonFlag = orderBean.getCityBean().getMIsBackBtnShouldShow();
        }
        showFeeInfo();

        // Startup runs in this order: the chronometer starts, the map is centred on the first
        // address with ripple and marker, the first poll is posted at once, and then the order's
        // own countdown starts if it has one.
        startChronometer();
        moveToOrigin();
        handler.post(pollRunnable); // 开启呼叫中轮询

        // 检查订单内倒计时
        checkCountDownFromOrder();

        if (orderBean != null) {
            centerStr = orderBean.getOrderSendingStrInCenter();
        }
    }

    /**
     * Shows the tip stored on the order's price bean. Nothing happens when the price bean is
     * absent.
     */
    private void showFeeInfo() {
        if (orderBean.getPriceBean() != null) {
            String tipMoney = orderBean.getPriceBean().getTipMoney();
            showTipMoney(tipMoney);
        }
    }

    /**
     * Stores the amount in tipMoney in every case, but changes the views only for a real amount.
     * For example, "5" hides the tip icon and shows 5, while "" or "0" leaves the views as they
     * were. For that reason the failure path in submitExtraFee restores the icon itself.
     */
    private void showTipMoney(String moneyStr) {
        tipMoney = moneyStr;
        if (!TextUtils.isEmpty(moneyStr) && !TextUtils.equals("0", tipMoney)) {
            feeIcon.setVisibility(View.GONE);  //隐藏小费图标
            feeLayout.setVisibility(View.VISIBLE);//显示加费数
            feeNumText.setText(moneyStr);
        }
    }

    @Override
    protected void registerHandlers() {
        // The activity is the click target for both buttons, so their clicks arrive in
        // onClickListener.
        rightButton.setOnClickListener(this);
        orderHelper.setServiceDataListener(this);
        driverHelper.setServiceDataListener(this);
        addFeeButton.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                LogReporter.getInstance().logOrderProcess("click_more", orderBean.getOrderId(), orderBean.getOrderState(), -1, orderBean.getExtraState());
                showCancelPopup();
                break;
            case R.id.btn_add_fee:
                // The fee guide is hidden as soon as the add-fee button is used.
                hideAddFeeGuide();
                showTipDialog();  // 加费弹框
                break;
            default:
                break;
        }

    }

    private void showTipDialog() {
        AnalyticsHelper.onEvent(this, "UMENG_TIP_SHOW"); // 加费界面展示时的事件
        // The dialog is marked open before it is shown, so polls arriving meanwhile skip the
        // no-driver toast and strategy dialogs.
        tipDialogShowing = true;
        DialogManager.getInstance().showAddFeeDialog(this, tipMoney, tipTexts, 1, new DialogManager.PositiveButtonListener() {
            @Override
            public void onPositiveButtonClicked(String moneyText) {
                // Only a non-empty amount that differs from the stored tip is applied. The stored
                // tip is updated before showFeeInfo, which reads it back. The dialog is closed in
                // every case, so strategy dialogs and the no-driver toast are no longer blocked.
                tipDialogShowing = false;
                if (!TextUtils.isEmpty(moneyText) && !TextUtils.equals(moneyText, orderBean.getPriceBean().getTipMoney())) {
                    orderBean.getPriceBean().setTipMoney(moneyText);
                    reorder(moneyText);
                    showFeeInfo();
                    logAutoFee();
                    AnalyticsHelper.onEvent(OrderSendingVirtualActivity.this, "UMENG_TIP_OK_CLICK"); // 加费点击确定的事件
                }
            }
        }, new DialogManager.NegativeButtonListener() {
            @Override
            public void onNegativeButtonClicked(String noFeeButton) {
                tipDialogShowing = false;
                AnalyticsHelper.onEvent(OrderSendingVirtualActivity.this, "UMENG_TIP_CANCEL_CLICK"); // 加费点击取消的事件
            }
        });
    }

    private void logAutoFee() {
        // Reports the order id under the auto-fee log type after a tip change made from the
        // add-fee dialog.
        Map params = new HashMap<String, String>();
        params.put("order_id", orderBean.getOrderId());
        LogReporter.getInstance().logTyped(LogContentType.AUTO_FEE_ACTION, params);
    }

    private void showCancelPopup() {
        AnalyticsHelper.onEventWithParam(this, "UMENG_DISPATCHORDER_CANCELORDERBARBUTTON_CLICK", "派单页取消订单点击次数", "派单页");

        // The popup is built once and kept for later opens.
        if (null == cancelPopup) {
            createCancelPopup();
        }
        // A PopupWindow is shown through VdsAgent.showAsDropDown, and any other type uses its own
        // showAsDropDown. Either way it drops down below the right title button.
        if (!(cancelPopup instanceof PopupWindow)) {
            cancelPopup.showAsDropDown(rightButton);
        } else {
            VdsAgent.showAsDropDown((PopupWindow) cancelPopup, rightButton);
        }
    }

    private void createCancelPopup() {
        cancelPopup = new ActionPopupWindow(this, buildCancelActions());
        cancelPopup.setOnActionClickListener(new ActionPopupWindow.OnActionClickListener() {
            @Override
            public void onActionSelected(int actionId) {
                // Action ids 0, 1 and 2 open the cancel, re-order and service-contact dialogs. Any
                // other id does nothing.
                if (actionId == 0) {
                    showCancelOrderDialog();
                } else if (actionId == 1) {
                    showReorderDialog();
                } else if (actionId == 2) {
                    showServicePhoneDialog();
                }
            }
        });
    }

    private void showServicePhoneDialog() {
        DialogManager.getInstance().showCommonDialog(this, "", getString(R.string.kefu_txt), getString(R.string.user_lincs), new DialogManager.PositiveButtonListener() {
            @Override
            public void onPositiveButtonClicked(String popupWindow) {
                ToastUtils.callPhone(OrderSendingVirtualActivity.this, "4001234567");
            }
        }, getString(R.string.cancel), null, Gravity.START);
    }

    private void showReorderDialog() {
        AnalyticsHelper.onEventWithParam(this, "UMENG_DISPATCHORDER_CANCELORDERBARBUTTON_REORDER_CLICK", "派单页取消订单中的重新下单点击次数", "派单页");

        // The cancel menu is dismissed first, so only the confirm dialog is on screen.
        dismissCancelPopup();
        DialogManager.getInstance().showCommonDialog(this, "",
                getString(R.string.sending_create_again_hint),
                getString(R.string.sending_order_cancel),
                new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String popupWindow) {
                        AnalyticsHelper.onEventWithParam(OrderSendingVirtualActivity.this, "UMENG_DISPATCHORDER_REORDERBARBUTTON_CANCEL_CLICK", "派单页重新下单dialog中的不用了点击次数", "派单页");
                    }
                }, getString(R.string.retrybtn), new DialogManager.NegativeButtonListener() {
                    @Override
                    public void onNegativeButtonClicked(String popupWindow) {
                        AnalyticsHelper.onEventWithParam(OrderSendingVirtualActivity.this, "UMENG_DISPATCHORDER_REORDERBARBUTTON_REORDER_CLICK", "派单页重新下单dialog中的重新下单点击次数", "派单页");
                        // The negative callback of this dialog carries the re-order with the
                        // current tip amount. The positive one only logs.
                        reorder(tipMoney);
                    }
                });
    }


    /**
     * Resets driver and strategy state and stops polling before the request is sent. Polling
     * resumes through handleReorderResult on success, or at once if the request fails; an error
     * response leaves the app on the main page.
     */
    private void reorder(String feeValue) {
        // Driver and strategy state are cleared so the next poll starts fresh. With hasDriver
        // false, empty counts can show again, and with strategyFlag at 0, any flag can raise a
        // dialog.
        hasDriver = false;
        strategyFlag = 0;
        resetOrderState();
        hideAddFeeGuide();
        ToastUtils.showLoading(this);
        // This subscription is not kept in disposables, so stopPolling does not cancel it. On
        // success, an order-state event with 0 is posted before the result is handled.
        orderHelper.handReOrder(orderBean.getOrderId(), feeValue)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object value) throws Exception {
                        ToastUtils.dismissLoading();
                        CommonBean resObj = RequestHelper.parseResponse((String) value);
                        EventBusHelper.post2(new OrderStateChangeEvent(0));
                        handleReorderResult(resObj);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.dismissLoading();
                        ToastUtils.showToast(getResources().getString(R.string.fial_network));
                        startPolling();
                    }
                });
        // The countdown panel is updated at once, without waiting for the reply. countdownStarted
        // becomes true afterwards, so a second re-order takes the restart branch of
        // animateAndShowCountdown.
        animateAndShowCountdown(pendingCountdown);
        countdownStarted = true;
        pendingCountdown = false;
    }

    // 点击加价重订，动画展示进度
    private void animateAndShowCountdown(boolean countdownVisible) {
        if (orderBean != null) {
            if (countdownLayout.getVisibility() == View.GONE) {
                countdownLayout.setVisibility(View.VISIBLE);
            }
            // While no countdown is running, the panel slides in, or swaps out and back. Once one
            // has started, the ring restarts from the order's countdown number. For example,
            // countDownNum "30" restarts the ring with 30, while an empty value leaves the ring
            // alone but still resets the text.
            if (!countdownStarted) {
                if (countdownVisible) {
                    animateCountdownIn(true);
                } else {
                    animateCountdownPanel(true, true);
                }
            } else {
                String count = orderBean.getCountDownNum();
                if (!TextUtils.isEmpty(count)) {
                    int countInt = Integer.parseInt(count);
                    countdownProgress.startCountdown(countInt);
                    countdownStarted = true;
                }
                orderStrText.setText(orderBean.getOrderSendingStr());
            }
        }
    }

    private void resetOrderState() {
        // Used by the reorder, cancel and strategy paths. It stops polling and clears the map info
        // window, the compensation card and the coupon layout, so the next state starts from an
        // empty screen.
        stopPolling();
        hideInfoWindow(); // 隐藏地图气泡
        hideCountdownCard(); // 隐藏补贴弹框
        hideCouponLayout();
    }

    private List<ActionItem> buildCancelActions() {
        String[] cancelHint = getResources().getStringArray(R.array.cancelHint);
        TypedArray array = getResources().obtainTypedArray(R.array.cancelDrawble);

        List<ActionItem> actionList;
        actionList = new ArrayList<ActionItem>();

        // Hints and icons are paired by index up to the shorter of the two arrays, so an extra
        // entry in either is dropped. For example, 3 hints and 2 icons give 2 items, and then the
        // service item is added.
        int length = cancelHint.length < array.length() ? cancelHint.length : array.length();
        for (int i = 0; i < length; i++) {
            ActionItem item = new ActionItem(1, array.getResourceId(i, -1), cancelHint[i]);
            actionList.add(item);
        }
        ActionItem itemService = new ActionItem(5, R.drawable.item_service_icon, getResources().getString(R.string.user_lincs));
        actionList.add(itemService);
        // The TypedArray is recycled only after all its resource ids have been read.
        array.recycle();
        return actionList;

    }

    private void dismissCancelPopup() {
        // Does nothing when the popup was never created or is not showing.
        if (cancelPopup != null && cancelPopup.isShowing()) {
            cancelPopup.dismiss();
        }
    }

    private void showCancelOrderDialog() {
        AnalyticsHelper.onEventWithParam(OrderSendingVirtualActivity.this, "UMENG_ORDER_CANCEL_CLICK", "取消订单", "派单中页面");

        String msg = "";
        // The message depends on whether the assign-mode panel has been swapped out (hasDriver),
        // while the title and button texts stay the same.
        if (hasDriver) {
            msg = getString(R.string.cancel_alert_has_driver_content);
        } else {
            msg = getString(R.string.cancel_alert_no_driver_content);
        }

        String title = getString(R.string.cancel_alert_no_driver_title);
        String waitStr = getString(R.string.cancel_alert_sending_no);
        String cancelStr = getString(R.string.cancel_alert_no_driver_yes);
        DialogManager.getInstance().showCancelOrderTipDialog(this, title, msg,
                R.drawable.tip,
                cancelStr,
                new DialogManager.NegativeButtonListener() {
                    @Override
                    public void onNegativeButtonClicked(String popupWindow) {
                        AnalyticsHelper.onEventWithParam(OrderSendingVirtualActivity.this, "UMENG_ORDER_CANCEL_OK_CLICK", "取消订单", "派单中页面");

                        // Polling and overlays are cleared before the cancel request, so no status
                        // reply can change the screen while it is pending. Confirming is logged
                        // with 1 here, and waiting is logged with 0 below.
                        LogReporter.getInstance().logOrderProcess("click_cancel_order", orderBean.getOrderId(), orderBean.getOrderState(), 1, orderBean.getExtraState());
                        resetOrderState();
                        cancelOrder();
                    }
                },
                waitStr,
                new DialogManager.PositiveButtonListener() {

                    @Override
                    public void onPositiveButtonClicked(String popupWindow) {
                        AnalyticsHelper.onEventWithParam(OrderSendingVirtualActivity.this, "UMENG_ORDER_CANCEL_WAIT_CLICK", "再等等", "派单中页面");
                        LogReporter.getInstance().logOrderProcess("click_cancel_order", orderBean.getOrderId(), orderBean.getOrderState(), 0, orderBean.getExtraState());
                    }
                }
        );
    }


    private void handleWebChoose(JSONObject dataObj) {
        // The value read here is also stored, so updateNotifyTitle then sees no change. A value of
        // 1 opens the order detail. Any other value opens driver selection with the server's
        // badOrderFlag, which is 0 when missing.
        webChooseFlag = dataObj.optInt("iswebchoose", 0);
        if (webChooseFlag == 1) {
            openOrderDetailById(orderBean.getOrderId());
        } else {
            int badOrderFlag = dataObj.optInt("badOrderFlag", 0);
            openChooseDriver(orderBean.getOrderId(), badOrderFlag);
        }
    }

    private void openChooseDriver(final String orderId, int badOrderFlag) {
        // Both exits stop polling before starting the next screen and finishing this one.
        stopPolling();
        Intent intent = new Intent(this, ChooseDriverActivity.class);
        // The next screen gets a new order bean that holds only the order id.
        OrderBean order = new OrderBean();
        order.setOrderId(orderId);
        intent.putExtra("order", order);
        intent.putExtra("badOrderFlag", badOrderFlag);
        startActivity(intent);
        finish();
    }

    private void openOrderDetailById(String orderId) {
        stopPolling();
        Intent intent = OrderDetailActivity.createIntent(this, orderId);
        startActivity(intent);
        finish();
    }

    private void handleAssignMode(JSONObject dataObj) {
        // When iswebchoose is 1 and the hint key exists, the hint starts the info window
        // countdown, the compensation card collapses, and showCountdownCard swaps the panel out.
        // An empty hint is replaced by a default text. Otherwise only the centre text is
        // refreshed.
        if (dataObj == null) {
            return;
        }
        if (dataObj.optInt("iswebchoose") == 1 && dataObj.has("assign_mode_hint")) {
            String choose = dataObj.optString("assign_mode_hint");

            if (TextUtils.isEmpty(choose)) {
                choose = getString(R.string.sending_assign_inform);
            }

            if (infoWindowHelper != null) {
                infoWindowHelper.startCountDown(choose, orderBean.getOrderId());
            }
            collapseCountdown();
            showCountdownCard();

        } else {
            showCenterText(dataObj);
        }
    }

    private void handleChoiceDriver(JSONObject dataObj) {
        // With a choiceDriverCount key, the info window animates to that count and wait time, and
        // a missing wait key reads as 0. Without the key, or with null data, the window shows 0
        // unless hasDriver is set.
        if (dataObj != null && dataObj.has("choiceDriverCount")) {
            int count = dataObj.optInt("choiceDriverCount");
            int waitTime = dataObj.optInt("choiceDriverWaitTime");
            updateInfoWindow(count, waitTime);
        } else {
            if (!hasDriver) {
                infoWindowHelper.showValue(0);
            }
        }

    }

    private void handleCompensate(JSONObject dataObj) {
        if (dataObj.has("isCompensate") && dataObj.optInt("isCompensate") == 1) {  // 当请求轮询中接口isCompensate=1时，表示发送了补贴通知，展示补贴，隐藏进度条，
            int time = dataObj.optInt("compensateProgressTime");
            int money = dataObj.optInt("compensatePrice");
            // compensating is set on every notice, even when the panel is already hidden. The
            // panel is only slid out while it is still visible, so repeat notices from later polls
            // change nothing else.
            compensating = true;
            if (countdownLayout != null && countdownLayout.getVisibility() == View.VISIBLE) {//检查进度条显示，隐藏它..
                countdownProgress.stopCountdown();
                // Clearing countdownStarted makes showCenterText fall back to driver counts.
                countdownStarted = false;
                animateCountdownOut(time, money);
                showCenterText(null);
            }
        }
    }

    // 无司机超时检测
    public void checkNoDriverTimeout() {
        // Fires only on exact equality with the 5-second count, at the run where elapsedTicks
        // equals countDownSeconds, so the value has to be a multiple of 5. If the add-fee dialog
        // is open at that run, the toast is skipped for good, because the count then moves past
        // the value.
        if (elapsedTicks == countDownSeconds && !tipDialogShowing) {
            ToastUtils.showToast(driverWaitText, Toast.LENGTH_LONG);
            HashMap mapToast = new HashMap<String, String>();
            mapToast.put("提示类型", "toats");
            AnalyticsHelper.onEventWithMap(this, "OrdersWithoutDriver", mapToast);
        }
    }

    private void showAllDriverToast() {
        ToastUtils.showToast(getString(R.string.sending_alldriver_toast), Toast.LENGTH_LONG);
    }


    /**
     * 处理取消订单接口的返回
     *
     * @param commonRes
     */
    @Override
    public void onServiceDataReceived(CommonBean commonRes) {
        // Handles only cancel replies from the helpers, and results for any other url are ignored.
        // Codes map as in cancelOrder: 0 opens the cancel screen with the returned data, 5 and 26
        // open the order detail (26 with a failure toast), and other codes only show a toast.
        if (commonRes.urlEquals("api/guest/order/cancel")) {
            if (!commonRes.isNull()) {
                switch (commonRes.getCode()) {
                    case 0:
                        ToastUtils.showToast(getString(R.string.cancel_order_reason_str7));
                        openCancelActivity(commonRes.getDataString());
                        break;
                    case 5:
                        openOrderDetail();
                        break;

                    case 26:
                        ToastUtils.showToast(getString(R.string.faild_commitCancelorder));
                        openOrderDetail();
                        break;

                    default:
                        ToastUtils.showToast(getString(R.string.faild_cancelolder));
                        break;
                }
            } else {
                ToastUtils.showToast(this, getString(R.string.net_work_fail));
            }
        }
    }

    private void openOrderDetail() {
        // Opens the detail of the current order id and closes this screen.
        startActivity(OrderDetailActivity.createIntent(this, orderBean.getOrderId()));
        finish();
    }

    private void handleRepeatOrder(CommonBean result) {
        // Success restarts polling and shows the all-driver toast. Any other result goes to
        // handleNetworkError, and polling stays stopped.
        if (!result.isNull() && result.getCode() == 0) {
            startPolling();
            showAllDriverToast();
        } else {
            handleNetworkError(result);
        }
    }

    private void handleReorderResult(CommonBean resObj) {
        JSONObject dataObj;
        try {
            // On success the reply carries the new order id. It replaces the old one before
            // polling restarts, so every later poll, cancel and log uses the new order. A missing
            // orderid key sets an empty id. If parsing throws, the error is printed and polling
            // stays stopped.
            if (!resObj.isNull() && resObj.getCode() == 0) {
                dataObj = (JSONObject) resObj.getData().nextValue();
                String orderId = JsonHelper.optString(dataObj, "orderid", "");
                orderBean.setOrderId(orderId);
                startPolling();
                AnalyticsHelper.onEventWithParam(this, "UMENG_ORDERREPEATORDERCLICK", "派单页面", "车型:" + orderBean.getCarNameInString() + ", 城市：" + AppPrefs.getInstance().getCityId());
            } else {
                handleNetworkError(resObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handleNetworkError(CommonBean resObj) {
        // A non-zero code and a null reply both show a toast and route to the main page, without
        // finishing this screen. A non-null reply with code 0 does nothing here.
        if (!resObj.isNull() && resObj.getCode() != 0) {
            ToastUtils.showToast(getResources().getString(R.string.ordersend_error), Toast.LENGTH_LONG);
            SYRouter.getInstance().autoLink(this, "/main/mainPage");
        } else if (resObj.isNull()) {
            ToastUtils.showToast(getResources().getString(R.string.fial_network));
            SYRouter.getInstance().autoLink(this, "/main/mainPage");
        }
    }

    private void handleOrderStatus(CommonBean commonBean) {

        JSONObject dataObj;
        try {
            // The handlers run in this order: title, compensation, assign mode, tips, tip list,
            // fee guide and favourite flag. Only after them is the strategy flag handled, and it
            // may leave the screen (flag 1) or open a dialog.
            if (!commonBean.isNull() && commonBean.getCode() == 0) {
                dataObj = (JSONObject) commonBean.getData().nextValue();
                if (dataObj == null) {
                    return;
                }
                updateNotifyTitle(dataObj);
                handleCompensate(dataObj);// 补贴
                handleAssignMode(dataObj);// 指定模式
                parseTips(dataObj);
                parseTipList(dataObj);
                handleSuggestFee(dataObj); // 加费引导
                handleFavoriteDriver(dataObj); // 常用司机设置是否打开
                int flag = dataObj.optInt("flag", 0);
                // A flag is handled only when it is non-zero and differs from the last one, and
                // flag 1 always goes to handleWebChoose. Any other flag replaces strategyFlag only
                // if none is active or no dialog is open, and flags of 2 and above show a dialog.
                // For example, with strategyFlag 0, a poll with flag 3 opens a re-call dialog, the
                // next poll with 3 is skipped, and a 5 that arrives while the dialog is open waits
                // until it closes.
                if (flag != 0 && strategyFlag != flag) {

                    if (flag == 1) {//指定模式 弹框
                        handleWebChoose(dataObj);
                    } else if (strategyFlag <= 0 || !DialogManager.getInstance().hasDialogs()) {
                        dismissCancelPopup();

                        strategyFlag = flag;
                        if (strategyFlag >= 2) {
                            showStrategyDialog(dataObj);  //生成弹框
                        }

                    }
                }

            } else {
                handleOrderError(commonBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCountdownCard() {
        // Runs its body once, until reorder clears hasDriver. It stops the countdown ring and
        // slides the panel up, and because hasDriver is now true, animateCountdownPanel hides the
        // panel instead of sliding it back.
        if (!hasDriver) {
            hasDriver = true;
            countdownProgress.stopCountdown();
            animateCountdownPanel(true, false);
        }
    }

    private void handleFavoriteDriver(JSONObject dataObj) {
        // Copies the server's flag onto the order's driver when both exist. If the value is not a
        // number, getInt throws, and the error is printed and ignored.
        if (dataObj.has("isOpenFavoriteDriverFlag")) {
            try {
                DriverBean driver = orderBean.getDriver();
                if (driver != null) {
                    driver.setIsFavDrivershouldShow(dataObj.getInt("isOpenFavoriteDriverFlag"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 显示加小费引导
    private void handleSuggestFee(JSONObject dataObj) {
        // The guide appears only for flag 1 and only while it is hidden, so repeated polls do not
        // restart its timer. A positive configured time limit starts a countdown that hides it
        // again. With 0 it stays until the add-fee button, a re-order or flag 4 hides it.
        if (!dataObj.has("suggest_fee_warning")) {
            return;
        }
        int flag = dataObj.optInt("suggest_fee_warning", 0);
        if (flag == 1 && addFeeGuideText.getVisibility() == View.GONE) {
            // 显示引导层
            String guideMsg = ConfigPrefs.getInstance().getString("plusTipsWarningText", getString(R.string.add_fee_guide));
            addFeeGuideText.setText(guideMsg);
            addFeeGuideText.setVisibility(View.VISIBLE);
            String configTime = ConfigPrefs.getInstance().getString("plusTipsWarningTimeLimit", "0");
            long countDownTime = Long.valueOf(configTime);
            if (countDownTime > 0) {
                CountDownConfig config = new CountDownConfig(this).setDuration(countDownTime).setTimeTickListener(
                        new CountDownHelper.CountDownListener() {
                            @Override
                            public void onTick(long millis) {

                            }

                            @Override
                            public void onFinish() {
                                hideAddFeeGuide();
                            }
                        }
                );
                CountDownHelper.getInstance().start(config);
            }

        }
    }

    private void hideAddFeeGuide() {
        if (addFeeGuideText != null && addFeeGuideText.getVisibility() == View.VISIBLE) {
            addFeeGuideText.setVisibility(View.GONE);
        }
    }

    private void updateNotifyTitle(JSONObject dataObj) {
        if (dataObj != null) {
            int webChooseResStr = dataObj.optInt("iswebchoose");
            // The title changes only when iswebchoose differs from the stored value. A value of 1
            // selects the reassign title, and any other value selects the notify title.
            if (webChooseResStr != webChooseFlag) {//不同状态下切换文字的显示
                if (1 == webChooseResStr) {
                    notifyTitleText.setText(getString(R.string.sending_reassign_driver_title));
                } else {
                    notifyTitleText.setText(getString(R.string.sending_notify_driver_title));
                }
                webChooseFlag = webChooseResStr;
            }
        }
    }

    private void parseTips(JSONObject dataObj) {
        if (dataObj == null || !dataObj.has("tips")) {
            return;
        }
        // optString returns text whether tips is an array or a string holding one, and JSONArray
        // then parses that text. An empty array keeps the previous tips.
        String tips = dataObj.optString("tips");
        try {
            JSONArray tipsArray = new JSONArray(tips);
            if (tipsArray != null && tipsArray.length() > 0) {
                tipTexts.clear();
                int tipsLength = tipsArray.length();
                for (int i = 0; i < tipsLength; i++) {
                    String tip = tipsArray.optString(i);
                    tipTexts.add(tip);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseTipList(JSONObject dataObj) {
        if (dataObj == null || !dataObj.has("tiplist")) {
            return;
        }
        String strTipList = dataObj.optString("tiplist");
        try {
            JSONArray tipArray = new JSONArray(strTipList);
            // Only a non-empty array replaces the list, and entries that are not objects are
            // skipped.
            if (tipArray != null && tipArray.length() > 0) {
                tipList.clear();
                int tipLength = tipArray.length();
                for (int i = 0; i < tipLength; i++) {
                    JSONObject tipObj = tipArray.optJSONObject(i);
                    if (tipObj != null) {
                        TipBean tip = TipBean.parseJSON(tipObj);
                        tipList.add(tip);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleOrderError(CommonBean commonBean) {
        // Only code 5 is acted on, by leaving for the order detail. Other non-zero codes are
        // ignored and polling goes on. A null reply shows a network toast.
        if (!commonBean.isNull() && commonBean.getCode() != 0) {
            switch (commonBean.getCode()) {
                case 5:
                    openOrderDetailById(orderBean.getOrderId());
                    break;
            }
        } else if (commonBean.isNull()) {
            ToastUtils.showToast(getResources().getString(R.string.fial_network));
        }
    }

    private void showStrategyDialog(JSONObject dataObj) {
        if (dataObj != null) {

            String title = "", subTitle = "", tip = "", positive = "", negative = "";
            boolean needUpdate = false, needCancel = false;//needUpdate-是否刷新订单 needCancel 是否取消订单
            // While the add-fee dialog is open, or while the compensation countdown runs with a
            // flag below 4, no dialog is shown. strategyFlag goes back to 0, so the same flag from
            // a later poll can still show it.
            if (tipDialogShowing || (waitingTimeout && strategyFlag < 4)) {  // 过滤加小费装载层
                strategyFlag = 0;
                return;
            }
            // Flag 2 asks whether to go on with ordinary drivers, and declining cancels only when
            // isOrderCancel is 0 (default 1). Flag 3 offers a re-call, and declining always
            // cancels. Flag 4 hides the fee guide and falls through to the default case, where
            // every text and isUpdate come from the server.
            switch (strategyFlag) {
                case 2: // 普通司机
                    tip = "";
                    title = JsonHelper.optString(dataObj, "assign_mode_message", "");
                    int value = dataObj.optInt("isOrderCancel", 1);
                    needCancel = value == 0;
                    positive = getString(R.string.sending_driver_ordinary);
                    negative = getString(R.string.cancel_order_str9);
                    needUpdate = true;
                    break;
                case 3: // 重新呼单
                    tip = "";
                    title = getString(R.string.order_again_title);
                    positive = getString(R.string.retrybtn);
                    negative = getString(R.string.canclebtn);
                    needCancel = true;
                    needUpdate = true;
                    break;
                case 4:
                    hideAddFeeGuide();
                default:
                    title = dataObj.optString("title");
                    tip = dataObj.optString("tip");
                    subTitle = dataObj.optString("subTitle");
                    positive = dataObj.optString("positive");
                    negative = dataObj.optString("negative");
                    int updateValue = dataObj.optInt("isUpdate", 0);
                    needUpdate = updateValue == 1;
                    break;
            }
            // Empty button texts fall back to the generic confirm and cancel strings.
            if (TextUtils.isEmpty(positive)) {
                positive = getString(R.string.sure);
            }
            if (TextUtils.isEmpty(negative)) {
                negative = getString(R.string.cancel);
            }
            showStrategyPopup(this, tip, title, subTitle, positive, negative, needUpdate, needCancel);
        }

    }

    public void showStrategyPopup(Context context, String tip, String title, String subTitle, String positive,
                                  String negative, final boolean needUpdate, final boolean needCancel) {

        // Flag 4 is reported as an auto-tip dialog, and any other flag as a strategy dialog with
        // its number.
        if (strategyFlag == 4) {
            // 自动加小费弹框展示事件
            AnalyticsHelper.onEvent(this, "UMENG_AUTO_TIP_SHOW");

        } else {
            // 策略弹框展示事件
            AnalyticsHelper.onEventWithParam(this, "UMENG_STRATEGY_SHOW", "新策略弹窗", "策略类型：" + strategyFlag);

        }
        // Any open dialog is closed first, so only this strategy dialog is on screen.
        DialogManager.getInstance().dismissAll();
        DialogManager.getInstance().showStrategyDialog(context,
                strategyFlag,
                tip,
                tipList,
                title,
                subTitle,
                positive,
                new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String extraPrice) {
                        // The callbacks read strategyFlag when a button is clicked, not when the
                        // dialog was built. A change made meanwhile by a poll or a reply therefore
                        // changes which branch runs.
                        if (OrderSendingVirtualActivity.this.strategyFlag == 2) {
                            acceptCommonDriver();
                        } else if (strategyFlag == 3) { // 续单事件
                            reorder(tipMoney);
                        } else {
                            if (strategyFlag == 4) { // 自动加小费确定事件
                                AnalyticsHelper.onEvent(OrderSendingVirtualActivity.this, "UMENG_AUTO_TIP_OK_CLICK");
                                // For flag 4, an empty or unchanged amount ends here and nothing
                                // is sent.
                                if (TextUtils.isEmpty(extraPrice) || TextUtils.equals(tipMoney, extraPrice)) {
                                    return;
                                }
                                logExtraFee(extraPrice);
                            } else {
                                logStrategyAction(strategyFlag, 0);
                            }
                            // Every flag other than 2 and 3 reaches submitExtraFee, which stops
                            // and restarts polling only when needUpdate is set.
                            submitExtraFee(extraPrice, needUpdate);
                        }
                    }
                },
                negative,
                new DialogManager.NegativeButtonListener() {
                    @Override
                    public void onNegativeButtonClicked(String extraPrice) {
                        if (OrderSendingVirtualActivity.this.strategyFlag == 2) {
                            logNotAcceptCommonDriver();
                        } else if (OrderSendingVirtualActivity.this.strategyFlag == 4) { // 自动加小费取消事件
                            AnalyticsHelper.onEvent(OrderSendingVirtualActivity.this, "UMENG_AUTO_TIP_CANCEL_CLICK");
                            logNoFee();
                        } else if (strategyFlag > 4) { // 日志，无加费的取消事件
                            logStrategyAction(strategyFlag, 1);
                        }

                        // needCancel is fixed when the dialog is built. It is true for flag 3 and
                        // for flag 2 when isOrderCancel is 0, and false otherwise.
                        if (needCancel) {
                            resetOrderState();
                            cancelOrder();
                        }
                    }
                });

        // Both analytics events are sent every time a strategy dialog is shown, whatever the flag.
        AnalyticsHelper.onEvent(this, "UMENG_SHOW_REORDER_DIALOG_TIMES");
        HashMap mapDialog = new HashMap<String, String>();
        mapDialog.put("提示类型", "dialog");
        AnalyticsHelper.onEventWithMap(this, "OrdersWithoutDriver", mapDialog);
    }

    private void logStrategyAction(int flag, int action) {
        Map params = new HashMap<String, String>();
        // Action 0 is logged as confirmed, and any other value as cancelled.
        if (action == 0) {
            params.put("state", "用户确认操作");
        } else {
            params.put("state", "用户取消操作");
        }
        params.put("order_id", orderBean.getOrderId());
        params.put("flag", flag + "");
        LogReporter.getInstance().logTyped(LogContentType.STRATEGY_ACTION, params);
    }

    /**
     * Logged when the auto-tip dialog is declined, with the order id and a fixed button value.
     */
    private void logNoFee() {
        Map params = new HashMap<String, String>();
        params.put("order_id", orderBean.getOrderId());
        params.put("notfee_button", "0");
        LogReporter.getInstance().logTyped(LogContentType.FEE_ACTION, params);
    }

    private void logNotAcceptCommonDriver() {
        HashMap map = new HashMap<String, String>();
        map.put("是否接受普通司机", "取消订单");
        AnalyticsHelper.onEventWithMap(this, "UMENG_NOTACCEPT_COMMONDRIVER", map);
    }

    private void logExtraFee(String extraFee) {
        // Empty or "0" amounts are not reported.
        if (TextUtils.isEmpty(extraFee) || TextUtils.equals("0", extraFee)) {
            return;
        }
        HashMap map = new HashMap<String, String>();
        map.put("小费金额(元)", extraFee);
        AnalyticsHelper.onEventWithMap(this, "UMENG_ORDER_NO_ANSWER", map);
    }

    /**
     * 使用普通司机继续呼叫
     */
    private void acceptCommonDriver() {
        HashMap map = new HashMap<String, String>();
        map.put("是否接受普通司机", "接受");
        AnalyticsHelper.onEventWithMap(this, "UMENG_NOTACCEPT_COMMONDRIVER", map);

        ToastUtils.showLoading(this);
        // Not kept in disposables, so stopPolling does not cancel it.
        orderHelper.handleReSendCommonDriver(orderBean.getOrderId())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object value) throws Exception {

                        ToastUtils.dismissLoading();
                        CommonBean res = RequestHelper.parseResponse((String) value);
                        handleRepeatOrder(res);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.dismissLoading();
                        ToastUtils.showToast(getResources().getString(R.string.fial_network));
                        startPolling();
                    }
                });
        // Polling is stopped while the request is pending. A success restarts it through
        // handleRepeatOrder; a thrown error shows the network toast and restarts polling.
        stopPolling();
    }


    /***
     * 提交策略弹框的确认操作，自动加小费时附带小费金额
     * @param extraPrice
     */
    private void submitExtraFee(String extraPrice, boolean needUpdate) {
        // Repeats the empty-or-unchanged check made in the dialog callback, so a direct call also
        // sends nothing for those amounts.
        if (strategyFlag == 4) {
            if (TextUtils.isEmpty(extraPrice) || TextUtils.equals(tipMoney, extraPrice)) {
                return;
            }
        }

        // needUpdate stops polling here. A success or a network error starts it again; a
        // non-zero code leaves polling stopped.
        if (needUpdate) {
            resetOrderState();
        }
        // These values are captured now because strategyFlag and tipMoney can change before the
        // reply arrives.
        final boolean restartPolling = needUpdate;
        final boolean autoTip = strategyFlag == 4;
        final String previousTip = tipMoney;

        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderBean.getOrderId());
        params.put("flag", String.valueOf(strategyFlag));
        // Only the auto-tip flag sends extprice. The new amount is shown at once, before the
        // server answers, and the previous amount is shown again if the request fails.
        if (strategyFlag == 4) { // 自动加小费
            params.put("extprice", extraPrice);
            showTipMoney(extraPrice);
        }

        ApiRetrofit.getInstance().create(OrderApi.class)
                .doUserAction(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object value) throws Exception {
                        CommonBean res = RequestHelper.parseResponse((String) value);
                        // On code 0, strategyFlag returns to 0 so a later poll can raise a dialog
                        // again. A reply with a new order id switches to that id and restarts
                        // polling, even when needUpdate was false.
                        if (res != null && res.getCode() == 0) {
                            strategyFlag = 0;
                            JSONObject dataObj;
                            try {
                                // 新订单由系统重新呼叫，需要重启轮询。否则继续订单状态轮询
                                dataObj = (JSONObject) res.getData().nextValue();
                                String orderId = JsonHelper.optString(dataObj, "orderid", "");
                                if (!TextUtils.isEmpty(orderId)) {
                                    orderBean.setOrderId(orderId);
                                    startPolling();
                                } else if (restartPolling) {
                                    startPolling();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showToast(getResources().getString(R.string.fial_network));
                        if (autoTip) {
                            tipMoney = previousTip;
                            // For an empty or "0" amount the views are restored by hand, because
                            // showTipMoney does not change views for those values.
                            if (TextUtils.isEmpty(previousTip) || TextUtils.equals("0", previousTip)) {
                                feeIcon.setVisibility(View.VISIBLE);
                                feeLayout.setVisibility(View.GONE);
                            } else {
                                showTipMoney(previousTip);
                            }
                        }
                        if (restartPolling) {
                            startPolling();
                        }
                    }
                });


    }


    private void openCancelActivity(String msg) {
        // When newIntent returns null, the order detail screen opens instead. Either way this
        // screen closes.
        Intent intent = CancelOrderActivity.newIntent(this, orderBean.getOrderId(), 2, msg);
        if (intent == null) {
            intent = OrderDetailActivity.createIntent(this, orderBean.getOrderId());
        }
        startActivity(intent);
        finish();
    }

    private void showCompensateCountdown(int totalSecs, final int price) {
        // Shows the compensation card and counts down from totalSecs. While time remains,
        // waitingTimeout stays true and blocks strategy dialogs below flag 4. At zero it goes
        // false, the price appears in the coupon layout and the card hides.
        countdownContainer.setVisibility(View.VISIBLE);
        waitProgress.startCountdown(totalSecs);
        waitProgress.setOnTimeChangedListener(new CircularProgressBarGroup.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int value) {
                if (value == 0) {
                    waitingTimeout = false;
                    showMoneyText("" + price);
                    hideCountdownCard();
                } else {
                    waitingTimeout = true;
                }
            }
        });
        // 进度条说明
        Spanned spanned = Html.fromHtml(explainHtml);
        // The HTML template is reduced to plain text, which then serves as the format pattern and
        // receives totalSecs and price in that order.
        SpannableString spannable = new SpannableString(spanned);
        String explain = spannable.toString();
        char[] explainChars = explain.toCharArray();

        String explainAfter = String.format(String.valueOf(explainChars), totalSecs, price);

        explainText.setText(explainAfter);
    }

    /**
     * Used when the map is first centred, with count 0, so the info window starts from zero.
     */
    private void showWaitProgress(int count) {
        updateInfoWindow(count, 8);
    }

    private void updateInfoWindow(int count, int waitTime) {
        if (infoWindowHelper != null) {
            infoWindowHelper.animateTo(count, waitTime);
        }

    }


    private void hideInfoWindow() {
        if (infoWindowHelper != null) {
            infoWindowHelper.reset();
        }
    }

    private void showCenterText(JSONObject dataObj) {
        // centerStr is reloaded from the order each time. When a centre text exists, a running
        // countdown shows it as a fixed message; otherwise driver counts are shown, and with null
        // data and no driver that count is 0. When there is no centre text, counts are shown only
        // if the data carries choiceDriverCount.
        if (orderBean != null) {
            centerStr = orderBean.getOrderSendingStrInCenter();
        }
        if (!TextUtils.isEmpty(centerStr)) {
            if (countdownStarted) {
                infoWindowHelper.setMessage(centerStr);
            } else {
                handleChoiceDriver(dataObj);
            }
        } else {
            if (dataObj != null && dataObj.has("choiceDriverCount")) {
                handleChoiceDriver(dataObj);
            }
        }
    }

    public static Intent newIntent(Context context, OrderDetailsBean details) {

        // Returns null for a null order, so callers have to check the result before starting it.
        if (details == null) {
            return null;
        }
        Intent intent = new Intent(context, OrderSendingVirtualActivity.class);
        intent.putExtra("orderbean", details);
        return intent;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // The ripple stops while the screen is paused, and onResume starts it again.
        rippleAnimator.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        rippleAnimator.startAnimation();
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in this order: the info window is reset, polling stops, the map is
        // destroyed, every pending handler message is removed, and then the handler and runnable
        // are dropped.
        if (infoWindowHelper != null) {
            infoWindowHelper.reset();
        }
        stopPolling();
        mapView.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        pollRunnable = null;
        super.onDestroy();

    }

    private void animateCountdownPanel(final Boolean firstPosition, final Boolean countdownVisible) {
        countdownLayout.clearAnimation();
        // With firstPosition true the panel slides up out of view, and with false it slides from
        // above back into place. An up-slide with no driver chains a down-slide at its end, so the
        // content is swapped while out of sight. For example, showCountdown's zero callback passes
        // (true, false), giving an up-slide followed by a down-slide into the centred layout.
        TranslateAnimation anim = firstPosition ?
                new TranslateAnimation(0, 0, 0, -countdownLayout.getHeight()) :
                new TranslateAnimation(0, 0, -countdownLayout.getHeight(), 0);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // When the down-slide starts, the content switches to the left countdown or the
                // centred text unless hasDriver is set, and the centre text is refreshed.
                if (!firstPosition) {
                    if (hasDriver) {
                        countdownLayout.clearAnimation();
                    } else {
                        setCountdownVisible(countdownVisible);
                    }
                    showCenterText(null);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (firstPosition) {
                    // With hasDriver set, the panel stays hidden after sliding up instead of
                    // coming back.
                    if (hasDriver) {
                        countdownLayout.clearAnimation();
                        countdownLayout.setVisibility(View.GONE);
                    } else {
                        animateCountdownPanel(false, countdownVisible);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        countdownLayout.startAnimation(anim);
    }


    // 点击取消按钮，取消呼叫
    private void cancelOrder() {
        // Not kept in disposables. The reply is handled code by code as in onServiceDataReceived.
        // A thrown error only dismisses the loading view, and polling stopped by the caller stays
        // stopped.
        orderHelper.cancleOrder(this, getString(R.string.user_cancel_inordersending), orderBean.getOrderId())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object value) throws Exception {

                        ToastUtils.dismissLoading();
                        CommonBean res = RequestHelper.parseResponse((String) value);
                        if (!res.isNull()) {
                            switch (res.getCode()) {
                                case 0:
                                    ToastUtils.showToast(getString(R.string.cancel_order_reason_str7));
                                    openCancelActivity(res.getDataString());
                                    break;
                                case 5:
                                    openOrderDetail();
                                    break;

                                case 26:
                                    ToastUtils.showToast(getString(R.string.faild_commitCancelorder));
                                    openOrderDetail();
                                    break;

                                default:
                                    ToastUtils.showToast(getString(R.string.faild_cancelolder));
                                    break;
                            }
                        } else {
                            ToastUtils.showToast(OrderSendingVirtualActivity.this, getString(R.string.net_work_fail));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.dismissLoading();
                    }
                });
    }


    private void animateCountdownOut(final int time, final int money) {
        countdownLayout.clearAnimation();
        // Slides the panel up, then hides it and starts the compensation card with the given
        // seconds and price.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -countdownLayout.getHeight());
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                countdownLayout.clearAnimation();
                countdownLayout.setVisibility(View.GONE);
                showCompensateCountdown(time, money);
                showCenterText(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        countdownLayout.startAnimation(anim);
    }

    private void animateCountdownIn(final boolean countdownVisibile) {
        countdownLayout.clearAnimation();
        // Slides the panel down into view. At the start the content is switched unless hasDriver
        // is set, as in the down half of animateCountdownPanel.
        TranslateAnimation anim = new TranslateAnimation(0, 0, -countdownLayout.getHeight(), 0);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (hasDriver) {
                    countdownLayout.clearAnimation();
                } else {
                    setCountdownVisible(countdownVisibile);
                }
                showCenterText(null);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        countdownLayout.startAnimation(anim);
    }


    private void checkCountDownFromOrder() {
        if (orderBean != null) {
            String countDownNum = orderBean.getCountDownNum();
            // Orders without a countdown number skip the countdown panel.
            if (!StringUtils.isEmpty(countDownNum)) {
                showCountdown(Integer.parseInt(countDownNum));
            }
        }
    }

    private void showCountdown(int totalSecs) {
        // countdownStarted is set before showCenterText, so the fixed-message path is taken.
        countdownLayout.setVisibility(View.VISIBLE);
        countdownProgress.startCountdown(totalSecs);
        countdownStarted = true;

        showCenterText(null);

        // The listener is registered after startCountdown and acts only on zero. At zero the panel
        // swaps to the centred text and the map zooms out.
        countdownProgress.setOnTimeChangedListener(new CircularProgressBarGroup.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int value) {
                if (value == 0) {
                    countdownStarted = false;
                    animateCountdownPanel(true, false);
                    // 倒计时完成后，缩小地图
                    onCountdownFinished();
                }
            }
        });
        if (orderBean != null) {
            orderStateText.setText(orderBean.getOrderSendingTypeStr());
            orderStrText.setText(Html.fromHtml(orderBean.getOrderSendingStr()));
        }

    }

    // 倒计时完成后的处理
    private void onCountdownFinished() {
        // Zooms out to level 13 around the first address, from the level 18 used at start, and
        // then switches the ripple to its fixed-edge mode.
        if (orderBean != null && orderBean.getAddressList() != null) {
            AddressBean currentItem = orderBean.getAddressList().get(0);
            final LatLng origin;
            origin = new LatLng(currentItem.getLat(), currentItem.getLng());
            // 缩小地图
            mapView.getaMap().animateCamera(CameraUpdateFactory.newLatLngZoom(origin, 13f));
        }
        rippleAnimator.enableFixedEdge();


    }

    private void setCountdownVisible(boolean visible) {
        if (visible) {// 显示倒计时，靠左
            countdownProgress.setVisibility(View.VISIBLE);
            countdownLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            LinearLayout subLayout = (LinearLayout) countdownLayout.findViewById(R.id.ll_inner_countdown);
            subLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Showing the countdown restarts the ring from the order's countdown number, as the
            // restart branch of animateAndShowCountdown does.
            if (orderBean != null) {
                String count = orderBean.getCountDownNum();
                if (!TextUtils.isEmpty(count)) {
                    int countInt = Integer.parseInt(count);
                    countdownProgress.startCountdown(countInt);
                    countdownStarted = true;
                }
                orderStrText.setText(orderBean.getOrderSendingStr());
            }
        } else {  //居中呼叫中

            countdownProgress.setVisibility(View.GONE);
            countdownLayout.setGravity(Gravity.CENTER);
            LinearLayout subLayout = (LinearLayout) countdownLayout.findViewById(R.id.ll_inner_countdown);
            subLayout.setGravity(Gravity.CENTER);
            if (orderBean != null) {
                String afterCountdown = orderBean.getOrderSendingStrAfterCountDown();
                orderStrText.setText(Html.fromHtml(afterCountdown));
            }
        }
    }

    private void collapseCountdown() {
        // Collapses the card through ViewUtils, and only if it is visible. hideCountdownCard hides
        // it at once instead, and both stop the wait countdown.
        if (countdownContainer.getVisibility() == View.VISIBLE) {
            waitProgress.stopCountdown();
            ViewUtils.collapseView(countdownContainer);
        }
    }

    private void hideCountdownCard() {  //隐藏补贴弹窗
        if (countdownContainer.getVisibility() == View.VISIBLE) {
            countdownContainer.setVisibility(View.GONE);
            waitProgress.stopCountdown();
        }
    }

    private void showMoneyText(String price) {  //展示补贴金额
        couponLayout.setVisibility(View.VISIBLE);
        moneyText.setText(price);

    }

    private void hideCouponLayout() {
        couponLayout.setVisibility(View.GONE);
    }


    private void moveToOrigin() {
        if (orderBean != null && orderBean.getAddressList() != null) {
            // The first address of the order is used as the origin.
            AddressBean currentItem = orderBean.getAddressList().get(0);
            SYMapLatLng origin = new SYMapLatLng(currentItem.getLat(), currentItem.getLng());
            moveMapTo(origin);
        }
    }

    private void moveMapTo(SYMapLatLng location) {
        // A zero latitude or longitude counts as no location, so no ripple, marker or info window
        // is added.
        if (location == null || location.getLat() == 0 || location.getLng() == 0) {
            return;
        }

        // The info window starts at count 0 before the ripple and the marker are added.
        showWaitProgress(0);
        rippleAnimator.startRipple(location); // 地图上显示波纹

        addOriginMarker(location);
    }


    /**
     * 向地图添加Marker
     */
    public void addOriginMarker(SYMapLatLng location) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.layout_driverpop, null);
        TextView waitText = (TextView) convertView.findViewById(R.id.txt_drivinginfo);

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.begin_icon));
        // The marker uses the start icon and is centred on the point with anchor 0.5, 0.5.
        Marker marker = mapView.getaMap().addMarker(new MarkerOptions().position(new com.amap.api.maps.model.LatLng(location.getLat(), location.getLng())).icon(bitmapDescriptor).anchor(0.5f, 0.5f));
        // The info window is set up only when the helper has a root view. The adapter returns that
        // view as the whole window and returns null from getInfoContents.
        if (infoWindowHelper.getRootView() != null) {
            // 添加气泡
            mapView.getaMap().setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return infoWindowHelper.getRootView();
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
            // 显示气泡，移动地图中心点
            marker.showInfoWindow();
            // After the info window is shown, the camera zooms to level 18 on the marker.
            mapView.getaMap().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLat(), location.getLng()), 18));
        }

    }


}
