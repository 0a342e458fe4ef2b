/*
 * Drives the price-estimate step of order creation: it reacts to car type, city and refresh
 * signals from a WhiteBoard event bus, asks the presenter for an estimate, and renders the result
 * in an EstimatePriceView with two tabs, choose mode "0" and assign mode "1". showEstimate parses
 * each mode's JSON into its own price and coupon beans, and orderMode decides which pair is copied
 * into the shared orderDetails that later goes to the confirm or estimate-detail screens. When the
 * server marks a price with factor_type 3, a one-shot Timer posts to a weakly held Handler that
 * fetches the price again after timeLimit minutes. The instant and scheduled order buttons first
 * ask the server for unpaid orders, and continue through checkCallback only when none block the
 * order. setEventCallback and onAttach must run before initListeners and the order flow, because
 * both dereference eventBus and addressFragment without null checks.
 */
package com.dortefen.huoyun.modules.estimate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.android.lib.network.NetworkUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.activity.OrderInfoConfirmActivity;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.CouponsBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderPriceBean;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.fragment.BaseFragment;
import com.dortefen.huoyun.helper.CityDataBaseHelper;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.address.AddressPage;
import com.dortefen.huoyun.modules.estimateprice.EstimatePriceActivity;
import com.dortefen.huoyun.proviews.EstimatePriceView;
import com.dortefen.huoyun.proviews.TimePickerDialog;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.DecimalFormatter;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.JsonHelper;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.SpanTextBuilder;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.ToggleFlag;
import com.dortefen.huoyun.views.BubblePopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the order-create button callbacks, the presenter's view contract, the Checkable busy
 * check and the bubble click callback, so the presenter, OrderCreateView and both BubblePopups
 * call back into this one object.
 */
public class EstimateFragment extends BaseFragment implements OrderCreateView.OrderTypeListener, EstimateContract.View2, Checkable, BubblePopup.ClickListener {

    /**
     * Price state as used here: setPriceState(0) marks a request in flight, 1 a loaded estimate, 2
     * an idle or failed estimate; many actions are refused while getCurrentState() is 0.
     */
    protected EstimatePriceView priceView;
    private TextView minusText;
    /**
     * Container for the online-payment discount tip; it is shown only by updateMinusTip and hidden
     * either by hideMinusTip or by a zero discount.
     */
    private LinearLayout minusLayout;

    protected OrderCreateView orderCreateView;
    protected AddressPage addressFragment;
    protected WhiteBoard eventBus;
    private TimePickerDialog timePicker;
    /**
     * Starts enabled; while isDisabled() is true, submitting and scheduling are refused with a
     * toast instead of proceeding.
     */
    private ToggleFlag clickLimiter;

    /**
     * Set through accept2; requestEstimate calls dispose on it before each new fetch so a stale
     * response cannot overwrite a newer one.
     */
    protected EstimateContract.Presenter priceRequester;
    /**
     * Joined into a comma-separated string by fillOrderParams; left null, it becomes an empty
     * string.
     */
    private ArrayList<Integer> extraRequirementIds;//额外要求
    private ArrayList<Integer> professionIds;//专业服务id
    /**
     * Single order object shared by every step: the city, car type, contacts, execute time, mode,
     * price and coupons are all written here and then passed whole to the next activity.
     */
    private OrderDetailsBean orderDetails = new OrderDetailsBean();//存储订单数据,用于传递和请求价格
    private String weatherId, traceLogId;
    /**
     * Sent to the confirm screen as "-1" unless the address page reports a saved route, whose id
     * replaces it.
     */
    private String userLineId = "-1";
    /**
     * Stays -1 until an estimate response carries favoriteDriverVisibilityFlag, and is then copied
     * into AppPrefs by syncFavoriteDriver.
     */
    private int favoriteDriverFlag = -1;
    private String noFavoriteDriverText = "";
    private String balance;
    private boolean firstLoad = true;
    private String discountInfo = ""; //优惠券的描述


    /**
     * When true and the car type is not pool, initArguments opens the time picker and
     * requestPriceIfNetworkOk skips the fetch; picking a different time or dismissing the picker
     * resets it.
     */
    private boolean timeSelected = false;//是否选择了用车时间
    /**
     * Server flag assign_switch; when false only the assign price is relevant and orderMode is
     * forced to "1".
     */
    private boolean assignSwitch = false;//请求完价格之后，是否显示指派、自选的tab
    /**
     * The two price beans and two coupon beans hold each mode's parsed result, so switching tabs
     * swaps them into orderDetails without a new request; they are cleared whenever a fresh
     * request starts.
     */
    private OrderPriceBean choosePriceBean = null;//自选模式价格
    private OrderPriceBean assignPriceBean = null;//指派模式价格
    private CouponsBean chooseCoupons = null;//自选模式下的优惠券
    private CouponsBean assignCoupons = null;//指派模式下的优惠券
    /**
     * Empty string means no tab chosen yet, which applyAssignSwitch sets only on first entry with
     * the assign switch on; checkOrderMode then blocks going on.
     */
    private String orderMode = "1";//指派模式; 自选模式：0 指派模式:1
    private CarTypeBean carType = null;
    /**
     * Read from the "IsFirstInTo" preference and incremented in onStop while the assign switch is
     * on; zero means first entry and enables the blank default mode and the first-entry log.
     */
    private int openCount = 0;

    /**
     * Raw per-mode objects from the last estimate, kept for discountid, discount_info, zone_id,
     * factor_type and timeLimit lookups after parsing.
     */
    private JSONObject chooseModeJson, assignModeJson;
    /**
     * rightBubble is shown when choose mode "0" is selected and leftBubble when assign mode "1" is
     * selected; both are created lazily and released in onDestroy.
     */
    private BubblePopup rightBubble;
    private BubblePopup leftBubble;
    private String onlinePromotionText = "";
    private boolean cityPlan = false;
    /**
     * Minutes until the price is fetched again, taken from the selected mode's JSON; zero means no
     * countdown.
     */
    private int timeLimit = 0;
    /**
     * Set from couponActivity in each estimate response; while non-blank it replaces the normal
     * coupon display, and it is blanked once opened.
     */
    private String couponActivityUrl;
    private String couponActivityDetail;

    /**
     * True for the pool car type: the mode is always assign, no time picker is offered and the
     * address page's getSelectedCity value is sent as weight.
     */
    private boolean pool = false;
    private String weight = "";

    /**
     * City setting that makes the default execute time a rounded future slot instead of "now".
     */
    private boolean defaultOrderTime = false;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    private Handler handler;

    /**
     * Records which order button started the unpaid-order check, so the shared callback knows
     * which flow to continue.
     */
    enum OrderTimeType {
        YUYUE, NOW, OTHER
    }

    ;

    private OrderTimeType orderTimeType = OrderTimeType.OTHER;
    /**
     * Continues the order flow after checkUnpaidOrders finds nothing blocking; with OTHER it does
     * nothing.
     */
    private OnCheckCompleteListener checkCallback = new OnCheckCompleteListener() {
        @Override
        public void onComplete() {
            switch (orderTimeType) {
                case YUYUE:
                    handleScheduleOrder();
                    break;
                case NOW:
                    handleNowOrder();
                    break;
            }
        }
    };

    public static EstimateFragment newInstance() {
        EstimateFragment fragment = new EstimateFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estimate;
    }

    /**
     * Binds the price view, tip views and order-create buttons from rootView, and registers this
     * fragment for the order-create clicks.
     */
    @Override
    protected void initViews() {
        priceView = (EstimatePriceView) rootView.findViewById(R.id.estimate_price_view);
        clickLimiter = new ToggleFlag(true);
        minusLayout = (LinearLayout) rootView.findViewById(R.id.viewMinus);
        minusText = (TextView) rootView.findViewById(R.id.tvMiuns);
        orderCreateView = (OrderCreateView) rootView.findViewById(R.id.ly_order_create);
        orderCreateView.setOrderCreateViewClickListener(this);

        minusText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideMinusTip();
                MainActivity.autoPopupEnabled = false;
            }
        });
    }

    /**
     * The address page is found in the host activity's addressFrame; every validation, address and
     * route lookup below goes through this reference.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        addressFragment = (AddressPage) getActivity().getSupportFragmentManager().findFragmentById(R.id.addressFrame);
    }

    /**
     * Creates the countdown handler and wires the price view and event-bus listeners; eventBus
     * must already be set by setEventCallback or this throws.
     */
    @Override
    protected void initListeners() {
        handler = new WeakFragmentHandler(this);
        priceView.setPriceViewClickListener(new EstimatePriceView.PriceClickListener() {
            // The first price button selects choose mode "0" and the second assign mode "1"; a
            // repeated tap on the current mode opens the estimate detail instead.
            @Override
            public void onEstimateClick() {
                onPayTypeClicked("0");
            }

            @Override
            public void onReassignClick() {
                onPayTypeClicked("1");
            }
        });
        priceView.setTv_strpayTimeListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The pay-time text sends a logged-out user to login with request code 11; for a
                // logged-in user it does nothing.
                if (!UserHelper.newInstance().isLogin())
                    gotoLogin(11);
            }
        });
        priceView.setCouponActivityListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openCouponActivity();
            }
        });

        // Initial car type: only CarTypeBean payloads are accepted, and any exception is printed
        // so the subscription stays alive.
        eventBus.observe("default_cartype").subscribe(new Consumer() {
            @Override
            public void accept(Object data) throws Exception {
                try {
                    if (data instanceof CarTypeBean) {
                        onCarTypeChanged((CarTypeBean) data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A user-driven car type change also hides any open bubble before the change resets and
        // refetches prices.
        eventBus.observe("cartype_change_key").subscribe(new Consumer() {
            @Override
            public void accept(Object data) throws Exception {
                try {
                    if (data instanceof CarTypeBean) {
                        hideBubbles();
                        onCarTypeChanged((CarTypeBean) data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Explicit refresh request from elsewhere, for example after the addresses change.
        eventBus.observe("to_get_price").subscribe(new Consumer() {
            @Override
            public void accept(Object data) throws Exception {
                try {
                    hideBubbles();
                    requestEstimate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A located city replaces the order's city and reruns initArguments, which stops early
        // until a car type is also known.
        eventBus.observe("location_city_key").subscribe(new Consumer() {
            @Override
            public void accept(Object data) throws Exception {
                try {
                    if (data instanceof CityBean) {
                        orderDetails.setCityBean((CityBean) data);
                        initArguments();
                        hideBubbles();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Order detail updates only trigger a refetch; the payload itself is ignored.
        eventBus.observe("order_detail_data_key").subscribe(new Consumer() {
            @Override
            public void accept(Object data) throws Exception {
                try {
                    requestEstimate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void hideBubbles() {
        if (leftBubble != null)
            leftBubble.dismiss();
        if (rightBubble != null)
            rightBubble.dismiss();
    }

    /**
     * Derives per-car-type state; it runs only once both a car type and a city are known, and is
     * rerun after each car type or city change.
     */
    @Override
    protected void initArguments() {
        if (carType == null || orderDetails.getCityBean() == null) {
            return;
        }
        pool = carType.getTypeFlag() == CarTypeBean.TYPE_POOL;
        cityPlan = carType.getCityPlanFlag() == 1 ? true : false;
        // Prefers the city that belongs to the car type; if no matching city is found the current
        // city is kept.
        setCityFromId(carType.getMCityId());
        updateDefaultOrderTime();
        emptyInit();
        // On first entry (stored count 0) the first-entry event is logged.
        openCount = AppPrefs.getInstance().getInt("IsFirstInTo");
        if (openCount == 0) {
            logFirstEnter();
        }
        updatePriceBubbles();

        // Copies the car type's base distance into the current price bean, so orderDetails must
        // hold a price bean at this point.
        orderDetails.getPriceBean().setBasedistance(orderDetails.getCarTypeBean().getBaseDistance());

        updateExecuteTime();
        onlinePromotionText = getString(R.string.online_promotion);

        // A pending time selection reopens the picker, except for pool orders, which have no
        // scheduling.
        if (timeSelected && !pool) {
            showTimePicker();
        }
    }

    //选择车型,师傅车型选择后自动拉起价格请求
    public void onCarTypeChanged(CarTypeBean data) {
        carType = data;
        orderDetails.setCarTypeBean(carType);
        MainActivity.selectedCouponId = "1";
        orderCreateView.setCarType(data);
        updatePriceBubbles();
        initArguments();
        choosePriceBean = null;
        assignPriceBean = null;
        chooseCoupons = null;
        assignCoupons = null;
        updateMinusTip(0);
        priceView.updateEstimateView(carType.getTypeFlag(), false);
        hideBubbles();
        hideMinusTip();
        requestEstimate();

    }


    @Override
    public void accept2(EstimateContract.Presenter presenter) {
        this.priceRequester = presenter;
    }

    @Override
    public void setEventCallback(WhiteBoard bus) {
        this.eventBus = bus;
    }

    private void emptyInit() {
    }

    /**
     * True when at least one mode has a parsed price; otherwise the user is told the price is
     * missing.
     */
    private boolean checkPriceInfo() {
        if (choosePriceBean == null && assignPriceBean == null) {
            ToastUtils.showToast(R.string.price_info_null_hint);
            return false;
        }
        return true;
    }

    /**
     * With a default order time the order becomes a reservation (isyuyue 1) at the next rounded
     * slot; otherwise the execute time is the localized "now" text.
     */
    private void updateExecuteTime() {
        if (defaultOrderTime) {
            String time = getDefaultExecuteTime();
            orderDetails.setExecuteTime(time);
            orderDetails.setIsyuyue(1);
        } else {
            orderDetails.setExecuteTime(getString(R.string.np_now));
        }
    }

    /**
     * Uses the city's price images when a chosen-image URL exists, then lazily creates the bubble
     * for the current car type: leftBubble for pool, rightBubble otherwise.
     */
    private void updatePriceBubbles() {
        if (orderDetails.getCityBean() != null && !StringUtils.isEmptyOrNull(orderDetails.getCityBean().getMChoosenPriceImgUrl())) {
            priceView.setFixedPriceImages(orderDetails.getCityBean().getMChoosenPriceImgUrl(), orderDetails.getCityBean().getMUnChoosenPriceImgUrl());
        }
        if (pool) {
            showRightBubble();
        } else {
            if (rightBubble == null) {
                rightBubble = new BubblePopup(context);
                rightBubble.setClickListener(this);
                rightBubble.initPopup(priceView, R.layout.view_left_textview_bubble);
            }
        }
    }

    /**
     * Only creates leftBubble if it is missing, anchored to the price view; switchOrderMode shows
     * it later.
     */
    private void showRightBubble() {
        if (leftBubble == null) {
            leftBubble = new BubblePopup(context);
            leftBubble.setClickListener(this);
            leftBubble.initPopup(priceView, R.layout.view_right_textview_bubble);
        }
    }

    /**
     * Opens the coupon activity link with request code 16 and blanks the URL and detail, so
     * switchOrderMode falls back to the normal coupon text until a new response sets them.
     */
    private void openCouponActivity() {
        if (!StringUtils.isBlank(couponActivityUrl)) {
            SYRouter.getInstance().autoLink(getActivity(), couponActivityUrl, null, 16);
            couponActivityDetail = couponActivityUrl = "";
        }
    }

    /**
     * Login is refused while a price request is in flight; otherwise the login page gets the start
     * contact's phone and the caller's request code.
     */
    private void gotoLogin(int requestCode) {
        if (priceView.getCurrentState() == 0) {
            ToastUtils.showToast(R.string.gettingestimateprice);
        } else {
            Bundle bundle = new Bundle();
            WebBundleBean wbb = new WebBundleBean(getString(R.string.login_text), getString(R.string.morefragment_login_text));
            wbb.setLoginfrom("order_login");
            bundle.putSerializable("webkey", wbb);
            bundle.putString("phone", orderDetails.getStartContact().getPhone());
            SYRouter.getInstance().autoLink(getActivity(), "/login/loginPage", bundle, requestCode);
        }
    }

    /**
     * With both tabs available the choose price is rendered as well; the assign price is always
     * rendered, and since it is written last its discountid is the one left in
     * MainActivity.selectedCouponId.
     */
    private void updatePriceView() {
        try {
            if (!pool && assignSwitch) {
                if (choosePriceBean != null) {
                    MainActivity.selectedCouponId = chooseModeJson.optString("discountid");
                    priceView.setEstimatePrice(DecimalFormatter.formatTwoDecimals(choosePriceBean.getRealPayPrice()));
                }
                updateAssignPrice();
            } else {
                updateAssignPrice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads zone, factor type and countdown minutes from the JSON of the currently selected mode;
     * orderMode "" falls into the choose branch.
     */
    private void parseZoneAndFactor() {
        int factor_type;
        if (TextUtils.equals("1", orderMode)) { //指派返回数据
            orderDetails.setZoneId(JsonHelper.optInt(assignModeJson, "zone_id", 0));
            factor_type = JsonHelper.optInt(assignModeJson, "factor_type", 0);
            timeLimit = JsonHelper.optInt(assignModeJson, "timeLimit", 0);
        } else { // 自选返回数据
            orderDetails.setZoneId(JsonHelper.optInt(chooseModeJson, "zone_id", 0));
            factor_type = JsonHelper.optInt(chooseModeJson, "factor_type", 0);
            timeLimit = JsonHelper.optInt(chooseModeJson, "timeLimit", 0);
        }

        // Factor type 3 arms the re-pricing countdown and raises the static pending-pay flag,
        // which the next requestPriceIfNetworkOk clears.
        if (factor_type == 3) {
            startCountdown();
            MainActivity.pendingPayOrder = true;
        }
    }

    /**
     * Checks in order: addresses with user prompts, login, the click limiter, then loaded price
     * and chosen mode, and only then fills orderDetails and opens the confirm screen.
     */
    private void submitOrderInfo() {
        AnalyticsHelper.onEvent(context, "Orderinfo_next");
        LogReporter.getInstance().log("填写订单信息完成");
        if (!addressFragment.validateAddresses(true))
            return;

        if (!UserHelper.newInstance().isLogin()) {
            gotoLogin(11);
        } else if (clickLimiter.isDisabled()) {
            ToastUtils.showToastText(getString(R.string.gettingecoupons));
        } else
            if (canGoNext()) {
                fillOrderParams();
                goConfirmActivity();
            }
    }

    /**
     * Started from the host activity with request code 102, so the result arrives in the activity
     * rather than this fragment.
     */
    private void goConfirmActivity() {
        Intent intent = new Intent(getActivity(), OrderInfoConfirmActivity.class);

        intent.putExtra("balance", balance);
        intent.putExtra("order", orderDetails);
        if (addressFragment.getRoute() != null) {
            userLineId = addressFragment.getRoute().getmAddressId();
        }
        intent.putExtra("userLine_id", userLineId);
        putTraceExtras(intent);
        // The route id, if any, replaces the "-1" default just before the extras are written.
        getActivity().startActivityForResult(intent, 102);
    }

    /**
     * Adds the trace ids from the last estimate only when they are non-empty.
     */
    private void putTraceExtras(Intent intent) {
        if (!TextUtils.isEmpty(weatherId)) {
            intent.putExtra("weatherId", weatherId);
        }
        if (!TextUtils.isEmpty(traceLogId)) {
            intent.putExtra("traceLogId", traceLogId);
        }
    }

    /**
     * Refuses while a price is loading; otherwise defers to checkOrderMode.
     */
    private boolean canGoNext() {
        if (priceView.getCurrentState() == 0) {
            ToastUtils.showToastText(getString(R.string.gettingestimateprice));
            return false;
        }
        return checkOrderMode();
    }

    /**
     * Missing prices trigger a refetch and stop this attempt; an empty mode shows a toast, starts
     * the ripple on the tabs and logs the city.
     */
    private boolean checkOrderMode() {
        if (!addressFragment.validateAddresses(true))
            return false;
        if (!checkPriceInfo()) {
            requestEstimate();
            return false;
        }
        if (orderDetails.getmOrderMode().equals("")) {//默认不选择
            ToastUtils.showToast(R.string.order_model);
            priceView.startRippleAnimation();
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("选择派单方式的toast", AppPrefs.getInstance().getString(AppPrefs.CITY_NAME_KEY));
            AnalyticsHelper.onEventWithMap(context,
                    "UMENG_FILLORDER_NULL_NEXTSTEP", maps);
            return false;
        }
        return true;
    }

    /**
     * Does nothing when timeLimit is 0; the task is reused while it exists and posts message 1 to
     * the handler, which re-prices on the main thread.
     */
    private void startCountdown() {
        if (timeLimit != 0) {
            if (countdownTask == null) {
                countdownTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                };
            }
            // For timeLimit 5 the one-shot delay is 5 * 60 * 1000 = 300000 ms.
            scheduleCountdown();
        }
    }

    /**
     * Also zeroes timeLimit; the task is dropped because a TimerTask that has been scheduled
     * cannot be scheduled again, so startCountdown must build a new one.
     */
    private void cancelCountdown() {
        timeLimit = 0;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask = null;
        }
    }

    /**
     * Schedules once; while a timer exists, further calls are ignored so at most one countdown
     * runs.
     */
    private void scheduleCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            countdownTimer.schedule(countdownTask, timeLimit * 60 * 1000);
        }
    }

    /**
     * Renders the assign price with two decimals and stores its discountid as the global coupon
     * id.
     */
    private void updateAssignPrice() {
        if (assignPriceBean != null) {
            MainActivity.selectedCouponId = assignModeJson.optString("discountid");
            priceView.setEstimateReassignPrice(DecimalFormatter.formatTwoDecimals(assignPriceBean.getRealPayPrice()));
        }
    }

    /**
     * NaN (a missing onlinePayMade) or a value of zero or less hides the tip; a positive value
     * shows it only when auto popup is enabled, no bubble is showing and a mode is chosen,
     * otherwise visibility is left unchanged.
     */
    private void updateMinusTip(double discountPrice) {
        if (Double.isNaN(discountPrice) || discountPrice <= 0) {
            minusLayout.setVisibility(View.GONE);
        } else {
            if (MainActivity.autoPopupEnabled) {
                if ((rightBubble == null || !rightBubble.isShowing()) &&
                        (leftBubble == null || !leftBubble.isShowing())) {

                    if (!TextUtils.isEmpty(orderMode)) {
                        minusLayout.setVisibility(View.VISIBLE);
                        String formated = DecimalFormatter.formatDecimal(String.valueOf(discountPrice), 0);
                        // The discount is formatted with zero decimals and inserted into the
                        // online promotion string, which is rendered as HTML.
                        minusText.setText(Html.fromHtml(String.format(onlinePromotionText, formated)));
                    }
                }
            }
        }
    }

    private void hideMinusTip() {
        if (minusLayout != null && minusLayout.getVisibility() == View.VISIBLE) {
            minusLayout.setVisibility(View.GONE);
        }
    }

    /***
     * 切换自选、指派下的UI
     */
    private void onPayTypeClicked(String orderModel) {
        String content = TextUtils.equals("1", orderModel) ? "手动点击系统指派" : "手动点击自选";
        logChooseWeb(content);
        if (priceView.getCurrentState() == 1) {
            AnalyticsHelper.onEvent(getActivity(), "orderinfo_money");
            if (TextUtils.equals(orderModel, orderMode)) {
                goEstimatePriceActivity(); //逻辑只对自选和指派
            } else {
                switchOrderMode(orderModel);
            }
        }
        updateOnlinePay();
    }

    //根据自选还是指派来更改状态,
    private void switchOrderMode(String newMode) {
        orderMode = newMode;
        //获取 OrderMode 的 bean 类
        orderDetails.setPriceBean(orderMode.equals("0") ? choosePriceBean : assignPriceBean);
        orderDetails.setCoupons(orderMode.equals("0") ? chooseCoupons : assignCoupons);
        //获取文字展示内容
        CarTypeBean bean = orderDetails.getCarTypeBean();
        int carTypeFlag = bean != null ? bean.getTypeFlag() : 0;
        priceView.updateSelection(orderMode.equals("0"), assignSwitch, carTypeFlag);
        orderDetails.setmOrderMode(orderMode);

        //根据选择更换费用
        if (!UserHelper.newInstance().isLogin()) {
            priceView.setVisibleCoupons(false);
            priceView.setDiscountInfo("");

        } else {
            priceView.stopRippleAnimation();
            if (!StringUtils.isBlank(couponActivityUrl)) {
                priceView.setCouponLayoutVisibility(true);
                priceView.setCouponActivityHint(couponActivityDetail);
            } else {
                priceView.setCouponsInfo(buildCouponText());
                priceView.setVisibleCoupons(true);
                priceView.setOnlineHint(isCouponCashType());

                JSONObject o = null;
                if (TextUtils.equals("0", orderMode))
                    o = chooseModeJson;
                else if (TextUtils.equals("1", orderMode))
                    o = assignModeJson;
                if (o != null)
                    discountInfo = JsonHelper.optString(o, "discount_info", "");
                priceView.setDiscountInfo(discountInfo);
                priceView.setCouponLayoutVisibility(false);
            }
        }

        // 指派时狗头的展现 2次
        if (!assignSwitch || pool) {
            hideBubbles();
            return;
        }
        if (orderMode.equals("0")) {
            if (leftBubble != null)
                leftBubble.dismiss();
            // Each side's bubble shows at most twice: counter 0 shows and stores 1, 1 shows and
            // stores 2, 2 is not below 2 so it stops; onClick4 stores 3 to stop it at once.
            int showSet = AppPrefs.getInstance().getInt("bubbleLeftShowCount");
            if (showSet < 2) {
                if (rightBubble != null) {
                    rightBubble.showWithOffset(0, -4);
                }
                hideMinusTip();
                AppPrefs.getInstance().putInt("bubbleLeftShowCount", ++showSet);
            }
        } else if (orderMode.equals("1")) {
            if (rightBubble != null)
                rightBubble.dismiss();
            int showSet = AppPrefs.getInstance().getInt("bubbleRightShowCount");
            if (showSet < 2) {
                if (leftBubble != null) {
                    leftBubble.showWithOffset(0, -4);
                }
                hideMinusTip();
                AppPrefs.getInstance().putInt("bubbleRightShowCount", ++showSet);
            }
        }
    }

    /**
     * True only when coupons exist and their type is 1; it drives the online-payment hint.
     */
    private boolean isCouponCashType() {
        return orderDetails != null && orderDetails.getCoupons() != null && orderDetails.getCoupons().getCouponType() == 1;
    }

    /**
     * Three cases: an applicable coupon shows the price bean's coupon fee in a coloured span, an
     * unused coupon shows its name, anything else shows the no-coupon text.
     */
    private CharSequence buildCouponText() {
        CharSequence text;
        if (orderDetails.getCoupons().canUseCouponsMoney()) {
            text = new SpanTextBuilder("已减免")
                    .appendSpan(orderDetails.getPriceBean().getCouponFee(), new ForegroundColorSpan(0xffe6454a))
                    .append("元");
        } else if (orderDetails.getCoupons().isUnused()) {
            text = orderDetails.getCoupons().getName();
        } else {
            text = getString(R.string.noncoupons);
        }

        return text;
    }

    /**
     * Fills orderDetails first so the estimate detail screen, started with request code 14, sees
     * the current contacts and extras.
     */
    private void goEstimatePriceActivity() {
        fillOrderParams(); //记录下单参数
        Intent intent = EstimatePriceActivity.newIntent(getActivity(), orderDetails);
        getActivity().startActivityForResult(intent, 14);
        logEstimateJump();
        LogReporter.getInstance().log("点击预估价格");
    }

    //修改时间需要重拉
    private void requestEstimate() {
        priceRequester.dispose();
        priceView.setPriceState(2);
        cancelCountdown();
        if (priceView.getCurrentState() == 0 || !addressFragment.validateAddresses(false))
            return;
        // Signals through the bus that the addresses should be saved before the new price is
        // fetched.
        eventBus.putInt("address_save_key", 1);
        requestPriceIfNetworkOk();
        priceView.stopRippleAnimation();
    }

    /**
     * Clears both modes' prices and the pending-pay flag before the network check, so even an
     * offline attempt leaves no stale price behind.
     */
    private void requestPriceIfNetworkOk() {
        choosePriceBean = null;
        assignPriceBean = null;
        MainActivity.pendingPayOrder = false;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToastText(getString(R.string.net_work_fail));
        } else if (!timeSelected || pool) {
            if (!pool)
                weight = "";
            else
                weight = addressFragment.getSelectedCity();
            priceRequester.fetchEstimate(OrderHelper.newInstance().getPrePriceParams(orderDetails.getCarTypeId(),
                    addressFragment.getAddresses(), orderDetails.getEwaiyaoqiu(), MainActivity.selectedCouponId,
                    orderDetails.getFormatedExecuteTime(), "", weight));
            // Marked as loading only after the request has been issued; with a pending time
            // selection the state stays idle.
            priceView.setPriceState(0);
        }
    }

    /**
     * 将各种参数记录到orderDetails
     */
    private void fillOrderParams() {
        fillContacts();
        orderDetails.setEwaiyaoqiu(joinIds(extraRequirementIds));
        orderDetails.setmProfessionServId(joinIds(professionIds));
        orderDetails.setWeight(weight);
    }

    /**
     * Joins ids with commas, for example [3, 7, 9] gives "3,7,9"; a null or empty list gives "".
     */
    private String joinIds(ArrayList<Integer> ids) {
        String result = "";
        if (ids != null && ids.size() > 0) {
            StringBuilder ids2 = new StringBuilder();
            if (ids != null && ids.size() > 0) {
                int size = ids.size();
                for (int i = 0; i < size; i++) {
                    ids2.append(ids.get(i));
                    if (i < size - 1)
                        ids2.append(",");
                }
            }
            result = ids2.toString();
        }
        return result;
    }

    // 第一个地址为起点，其余为目的地
    private void fillContacts() {
        try {
            List<AddressBean> listBeans = addressFragment.getAddresses();
            orderDetails.setStartContact(listBeans.get(0));
            orderDetails.getDestContacts().clear();
            int size = listBeans.size();
            for (int i = 1; i < size; i++) {
                ((List) orderDetails.getDestContacts()).add(listBeans.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the discount tip from the choose-mode price only; without a choose price nothing
     * changes.
     */
    private void updateOnlinePay() {
        if (choosePriceBean != null) {
            updateMinusTip(choosePriceBean.getOnlinePayMade());
        }
    }

    /**
     * Requires login; confirming submits the order, and only a time different from the stored one
     * marks a reservation and clears the pending flag.
     */
    private void showTimePicker() {
        if (!UserHelper.newInstance().isLogin()) {
            gotoLogin(11);
            return;
        }
        timePicker = new TimePickerDialog(context);
        timePicker.setListener(new TimePickerDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(String time, int type) {
                LogReporter.getInstance().log("点击用车时间-确定");
                if (!TextUtils.equals(orderDetails.getExecuteTime(), time)) {
                    orderDetails.setExecuteTime(time);
                    orderDetails.setIsyuyue(1);
                    timeSelected = false;
                }
                submitOrderInfo();
            }

            @Override
            public void onDismiss2() {
                LogReporter.getInstance().log("点击用车时间-取消");
                if (timeSelected) {
                    timeSelected = false;
                    requestEstimate();
                }
            }
        });
        timePicker.setHour(1);
        // Shown through the analytics agent when the picker is a Dialog, so the display is
        // recorded, otherwise shown directly.
        if ((Object) timePicker instanceof Dialog) {
            VdsAgent.showDialog((Dialog) (Object) timePicker);
        } else {
            timePicker.show();
        }
    }

    /**
     * No current city gives the generic error text; a city with MIsPrice 1 gives the second
     * estimate text, any other value the first.
     */
    private String getEstimateDocText() {
        CityBean cb = CityHelper.newInstance().getChoosedCityBeanNoPeripheralCity();
        String text;
        if (cb == null) {
            text = getString(R.string.estimatederror2);
        } else {
            if (cb.getMIsPrice() == 1) {
                text = getString(R.string.estimateprice_doc2);
            } else {
                text = getString(R.string.estimateprice_doc);
            }
        }
        return text;
    }

    /**
     * Handles the presenter's estimate result: an empty response or a non-zero code shows an error
     * (code 49 has its own message) and marks the price idle; success parses both modes and
     * redraws.
     */
    @Override
    public void showEstimate(CommonBean response) {
        if (response.isNull()) {
            ToastUtils.showToastText(getString(R.string.net_work_fail));
            priceView.setPriceState(2);
        } else if (response.getCode() != 0) {
            if (response.getCode() == 49) {
                ToastUtils.showToast(R.string.estimatederror1);
            } else {
                ToastUtils.showToast(R.string.estimatederror2);
            }
            priceView.setPriceState(2);
        } else {
            AnalyticsHelper.onEvent(context, "UMENG_ESTIMATEPRICE_GETSUCCESS");
            try {
                JSONObject json = new JSONObject(response.getDataString());
                // Runs before the modes are parsed because it may change orderMode, which decides
                // which mode's tip is shown below.
                applyAssignSwitch(json);
                weatherId = json.optString("weatherId");
                traceLogId = json.optString("traceLogId");
                chooseModeJson = json.optJSONObject("choose_mode");
                assignModeJson = json.optJSONObject("assign_mode");

                // The logged-out coupon reminder replaces the pay-time text only for users who are
                // not logged in and only when non-empty.
                String nologinCoupon = json.optString("no_logged_coupons_remind");
                //活动优惠券信息
                JSONObject couponAct = json.optJSONObject("couponActivity");
                if (couponAct != null) {
                    couponActivityUrl = couponAct.optString("couponActivityUrl");
                    couponActivityDetail = couponAct.optString("couponActivityDetailStr");
                } else {
                    couponActivityUrl = "";
                    couponActivityDetail = "";
                }

                String protocolUrl = json.optString("MakeOrderProtocolUrl");
                AppPrefs.getInstance().putString("protocolUrl", protocolUrl);

                parseFavoriteDriver(json);

                if (!TextUtils.isEmpty(nologinCoupon) && !UserHelper.newInstance().isLogin()) {
                    priceView.setPayTimeText(nologinCoupon);
                } else {
                    priceView.setPayTimeText(getString(R.string.estimateprice_doc));
                }

                // Each mode's coupon amount is taken from that mode's price coupon fee, so the two
                // modes keep separate discounts.
                if (chooseModeJson != null) {
                    choosePriceBean = parsePriceBean(chooseModeJson);
                    chooseCoupons = parseCoupons(chooseModeJson);
                    chooseCoupons.setAmount(choosePriceBean.getCouponFee());
                    if (TextUtils.equals("0", orderMode)) {//用户选择自选模式
                        updateMinusTip(choosePriceBean.getOnlinePayMade());
                    }
                }
                if (assignModeJson != null) {
                    assignPriceBean = parsePriceBean(assignModeJson);
                    assignCoupons = parseCoupons(assignModeJson);
                    assignCoupons.setAmount(assignPriceBean.getCouponFee());
                    if (TextUtils.equals("1", orderMode)) {//指派模式
                        updateMinusTip(assignPriceBean.getOnlinePayMade());
                    }
                }
                // Prices are rendered before the mode is applied; an empty mode leaves both tabs
                // unselected and shows only the coupon or estimate hint.
                updatePriceView();
                parseZoneAndFactor();
                if (!TextUtils.isEmpty(orderMode)) {
                    switchOrderMode(orderMode);
                } else {
                    if (UserHelper.newInstance().isLogin()) {
                        if (!StringUtils.isBlank(couponActivityUrl)) {
                            priceView.setCouponLayoutVisibility(true);
                            priceView.setCouponActivityHint(couponActivityDetail);
                        } else {
                            priceView.setVisibleCoupons(false);
                            priceView.setPayTimeText(getEstimateDocText());
                            priceView.setCouponLayoutVisibility(false);
                        }
                    } else {
                        priceView.setVisibleCoupons(false);
                    }
                    priceView.clearSelection();
                }
                firstLoad = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when the response carries the flag; an empty hint falls back to the default text,
     * and both values are stored in AppPrefs.
     */
    private void parseFavoriteDriver(JSONObject json) {
        if (json.has("favoriteDriverVisibilityFlag")) {
            favoriteDriverFlag = json.optInt(("favoriteDriverVisibilityFlag"), 0);
            noFavoriteDriverText = json.optString(("noFavoriteDriver"), getString(R.string.no_fav_driver_in_order_info_confirm));
            if (TextUtils.isEmpty(noFavoriteDriverText))
                noFavoriteDriverText = getString(R.string.no_fav_driver_in_order_info_confirm);
            syncFavoriteDriver();
        }
    }


    private void syncFavoriteDriver() {
        AppPrefs.getInstance().setFavDriverFromServer(favoriteDriverFlag);
        AppPrefs.getInstance().setNoDriverHintStr(noFavoriteDriverText);
    }

    /**
     * Marks the coupon state 3 and valid 0; coupon id "0" is renamed to the unused-coupon text.
     */
    private CouponsBean parseCoupons(JSONObject o) {
        CouponsBean coupons = new CouponsBean(o);
        coupons.setState(3);
        coupons.setValid(0);
        if ("0".equals(coupons.getCouponsId())) {
            coupons.setName(getString(R.string.unuserd_coupon));
        }
        return coupons;
    }

    /**
     * Missing money fields default to "0" and floating_ratio to "1", while a missing distance or
     * onlinePayMade becomes NaN through optDouble and a missing factor_type becomes 0.
     */
    private OrderPriceBean parsePriceBean(JSONObject json) {
        if (json == null) {
            return null;
        } else {
            OrderPriceBean bean = new OrderPriceBean();
            bean.setPredistance(json.optDouble("distance"));
            bean.setTotalPrice(JsonHelper.optBigDecimal(json, "totalPrice", "0"));
            bean.setBaseprice(JsonHelper.optBigDecimal(json, "basePrice", "0"));
            bean.setDistanceprice(JsonHelper.optBigDecimal(json, "distancePrice", "0"));
            bean.setWaitprice(JsonHelper.optBigDecimal(json, "waitPrice", "0"));
            bean.setBackprice(json.optString("receiptPrice"));
            bean.setOverdistance(json.optString("over_distance"));
            bean.setFloatingRatio(JsonHelper.optBigDecimal(json, "floating_ratio", "1"));
            bean.setFloatingPrice(JsonHelper.optBigDecimal(json, "floating_price", "0"));
            bean.setCouponFee(json.optString("couponPrice"));
            bean.setRealPayPrice(JsonHelper.optBigDecimal(json, "realpay_price", "0"));
            bean.setBasedistance(json.optString("baseDistance"));
            bean.setFactor_type(json.optInt("factor_type"));
            bean.setOnlinePayMade(json.optDouble("onlinePayMade"));
            bean.setWeightPrice(json.optString("weightPrice"));
            return bean;
        }
    }

    /**
     * Adds 30 minutes and rounds up to the next quarter hour: 10:07 becomes 10:37 then 10:45,
     * 10:20 becomes 10:50 then 11:00, and an exact :30 stays.
     */
    private String getDefaultExecuteTime() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, 30);

        if (c.get(Calendar.MINUTE) > 0 && c.get(Calendar.MINUTE) <= 15) {
            c.set(Calendar.MINUTE, 15);
        } else if (c.get(Calendar.MINUTE) > 15 && c.get(Calendar.MINUTE) <= 30) {
            c.set(Calendar.MINUTE, 30);
        } else if (c.get(Calendar.MINUTE) > 30 && c.get(Calendar.MINUTE) <= 45) {
            c.set(Calendar.MINUTE, 45);
        } else if (c.get(Calendar.MINUTE) > 45) {
            c.add(Calendar.HOUR_OF_DAY, 1);
            c.set(Calendar.MINUTE, 0);
        }

        Date d = c.getTime();
        // API levels up to 17 get the kk pattern and later ones HH, so the hour prints in 24-hour
        // form on both.
        String str = (String) DateFormat.format(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "yyyy-MM-dd kk:mm" : "yyyy-MM-dd HH:mm", d);
        return str;
    }

    /**
     * City flag 1 turns the default order time on and switches the order-create button type to
     * match.
     */
    private void updateDefaultOrderTime() {
        CityBean bean = orderDetails.getCityBean();
        if (bean != null) {
            defaultOrderTime = bean.getMDefaultOrderTime() == 1 ? true : false;
            orderCreateView.setButtonType(defaultOrderTime);
        }
    }

    /**
     * Looks the id up in the city database first; the chosen city and then the located city are
     * used only when their id equals cityId, and with no match the order keeps its current city.
     */
    private void setCityFromId(String cityId) {
        CityBean bean = null;
        if (!TextUtils.isEmpty(cityId)) {
            bean = CityDataBaseHelper.newInstance().getCityByCityId(cityId);
        }
        if (bean == null) {
            bean = CityHelper.newInstance().getChoosedCityBean();

            if (bean == null || !bean.getMCityId().toString().equals(cityId)) {
                bean = CityHelper.newInstance().getLocationCityBean();
                if (bean == null || !bean.getMCityId().toString().equals(cityId)) {
                    bean = null;
                }
            }
        }
        if (bean != null) {
            orderDetails.setCityBean(bean);
        }
    }

    private void logChooseWeb(String mode) {
        String cityName = AppPrefs.getInstance().getString(AppPrefs.CITY_NAME_KEY);
        AnalyticsHelper.onEventWithParam(getActivity(), "UMENG_CHOOSE_WEBCHOOSE_ORNOT", "手动点击", "城市：" + cityName + ", " + mode);
    }

    private void logEstimateJump() {
        String webCity = AppPrefs.getInstance().getString(AppPrefs.CITY_NAME_KEY);
        HashMap<String, String> maps = new HashMap<String, String>();
        if (orderMode.equals("1")) {
            maps.put("指派跳入预估价格", webCity);
        } else if (orderMode.equals("0")) {
            maps.put("自选跳入预估价格", webCity);
        }
        AnalyticsHelper.onEventWithMap(getActivity(), "UMENG_ESTIMATEPRICE_WEBCHOOSE_ORNOT", maps);
    }

    private void logFirstEnter() {
        HashMap<String, String> maps = new HashMap<String, String>();
        String webCity = AppPrefs.getInstance().getString(AppPrefs.CITY_NAME_KEY);
        maps.put("首次进入完善订单信息", webCity);
        AnalyticsHelper.onEventWithMap(getActivity(), "UMENG_ORDERINFO_NEW_VERSION", maps);
    }

    /**
     * Cancels the countdown before clearing the handler so no new message can arrive, then drops
     * pending messages and all per-estimate state.
     */
    @Override
    public void onDestroy() {
        cancelCountdown();
        releaseBubbles();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (extraRequirementIds != null) {
            extraRequirementIds.clear();
        }
        if (professionIds != null) {
            professionIds.clear();
        }
        assignCoupons = chooseCoupons = null;
        assignPriceBean = choosePriceBean = null;
        carType = null;
        rightBubble = leftBubble = null;
        countdownTimer = null;
        countdownTask = null;
        super.onDestroy();
    }

    private void releaseBubbles() {
        if (rightBubble != null) {
            rightBubble.dismiss();
            rightBubble = null;
        }
        if (leftBubble != null) {
            leftBubble.dismiss();
            leftBubble = null;
        }
    }

    /**
     * Scheduled orders first check for unpaid orders; checkCallback then calls
     * handleScheduleOrder.
     */
    @Override
    public void onAppointmentClicked() {
        orderTimeType = OrderTimeType.YUYUE;
        checkUnpaidOrders(checkCallback);
    }

    /**
     * Pool orders cannot be scheduled; otherwise addresses are validated with prompts before the
     * picker opens.
     */
    private void handleScheduleOrder() {
        if (!pool) {
            if (clickLimiter.isDisabled()) {
                ToastUtils.showToast(R.string.usernotice);
            } else if (addressFragment.validateAddresses(true)) {
                showTimePicker();
                AnalyticsHelper.onEvent(context, "orderinfo_stime");
            }
        }
    }

    @Override
    public void onInstantClicked() {
        orderTimeType = OrderTimeType.NOW;
        checkUnpaidOrders(checkCallback);
    }

    /**
     * An instant order overwrites any chosen time with "now" and isyuyue 0 before submitting.
     */
    private void handleNowOrder() {
        orderDetails.setExecuteTime(getString(R.string.np_now));
        orderDetails.setIsyuyue(0);
        submitOrderInfo();
    }

    /**
     * Sets the tabs from assign_switch and marks the price loaded; on first entry with the switch
     * on, no saved mode and no pool, orderMode is blanked so the user must choose, while a closed
     * switch or a pool car always ends in assign mode "1".
     */
    private void applyAssignSwitch(JSONObject o) {
        assignSwitch = o.optInt("assign_switch") == 1;
        priceView.updateEstimateView(carType.getTypeFlag(), assignSwitch);
        if (assignSwitch) {
            showRightBubble();
        }
        priceView.setPriceState(1);
        if (assignSwitch) {//指派开关打开
            if (TextUtils.isEmpty(orderDetails.getmOrderMode()) && openCount == 0 && !pool) {
                orderMode = "";
            }
        } else {
            orderMode = "1";
        }
        if ((!assignSwitch && (TextUtils.equals(orderDetails.getmOrderMode(), "0") || TextUtils.equals(orderMode, "0"))) || pool) {
            orderDetails.setmOrderMode("1");
            orderMode = "1";
        }
    }

    /**
     * Counts stops only while the assign switch is on; once the count is above zero the blank
     * first-entry mode no longer applies.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (assignSwitch)
            AppPrefs.getInstance().putInt("IsFirstInTo", ++openCount);
    }

    /**
     * Returns true, with a toast, only while a price request is in flight; otherwise false.
     */
    @Override
    public boolean isValid() {
        if (priceView.getCurrentState() == 0) {
            ToastUtils.showToast(R.string.gettingestimateprice);
            return true;
        }
        return false;
    }

    /**
     * A tap on a bubble stores 3 for the current mode's counter, which is not below 2, so that
     * bubble is not shown again.
     */
    @Override
    public void onClick4() {
        if (orderMode.equals("0")) {
            AppPrefs.getInstance().putInt("bubbleLeftShowCount", 3);
        } else if (orderMode.equals("1")) {
            AppPrefs.getInstance().putInt("bubbleRightShowCount", 3);
        }
    }

    /**
     * With no uid the flow continues at once; otherwise the unpaid-order query runs on the io
     * scheduler and is handled on the main thread.
     */
    protected void checkUnpaidOrders(final OnCheckCompleteListener callback) {
        String uid = UserHelper.newInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        ApiRetrofit.getInstance().create(OrderApi.class).getUnpaidOrder(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   handleUnpaidResponse(s);
                               }

                               public void handleUnpaidResponse(String s) throws Exception {
                                   CommonBean result = RequestHelper.parseResponse(s);
                                   // An empty or failed response, or a network error below,
                                   // continues the flow, so ordering is blocked only by a
                                   // confirmed unpaid order.
                                   if (result.isNull() || result.getCode() != 0) {
                                       if (callback != null) {
                                           callback.onComplete();
                                       }
                                       return;
                                   }
                                   try {
                                       JSONObject json = (JSONObject) result.getData().nextValue();// 未支付订单数据
                                       if (json != null) {
                                           JSONArray orderIds = json.optJSONArray("orderids");// 未支付订单id
                                           int makeOrderFlag = json.optInt("makeOrderFlag", -1);// 1:有未支付订单
                                           // Flag 1 with at least one id shows the unpaid dialog
                                           // and does not call the callback; a JSON parse failure
                                           // also leaves the flow stopped.
                                           if (1 == makeOrderFlag && orderIds != null && orderIds.length() > 0) {
                                               showUnpaidDialog(orderIds);
                                           } else if (callback != null) {
                                               callback.onComplete();
                                           }
                                       } else if (callback != null) {
                                           callback.onComplete();
                                       }
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handleUnpaidError(throwable);
                            }

                            public void handleUnpaidError(Throwable throwable) throws Exception {
                                if (callback != null) {
                                    callback.onComplete();
                                }
                            }
                        });
    }

    /**
     * With several unpaid orders the pay button opens the order list, with exactly one it opens
     * that order; cancelling only logs, so the order flow does not resume.
     */
    private void showUnpaidDialog(final JSONArray orderIds) {
        if (orderIds == null || orderIds.length() <= 0) {
            return;
        }
        final int count = orderIds.length();
        DialogManager.getInstance().showUnPaidDialog(context, count,
                new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String content) {
                        if (count > 1) {
                            logOrderEvent("click_pay_button", "", "order_not_paid");
                            openOrderList();
                        } else if (count == 1) {
                            String orderId = orderIds.optString(0);
                            openOrderDetail(orderId);
                            logOrderEvent("click_pay_button", orderIds.optString(0), "order_not_paid");
                        }
                    }
                },
                new DialogManager.NegativeButtonListener() {
                    @Override
                    public void onNegativeButtonClicked(String content) {
                        if (count > 1) {
                            logOrderEvent("click_clos_not_pay", "", "order_not_paid");
                        } else if (count == 1) {
                            logOrderEvent("click_clos_not_pay", orderIds.optString(0), "order_not_paid");
                        }
                    }
                }
        );
    }

    /**
     * Nothing is logged for an empty event code; the order id may be empty when several orders are
     * involved.
     */
    public void logOrderEvent(String eventCode, String orderId, String pageName) {
        if (StringUtils.isEmptyOrNull(eventCode)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("page_type", "navigation");
        map.put("page_name", pageName);
        map.put("log_type", "order_process");
        map.put("order_id", orderId);
        LogReporter.getInstance().logMap(eventCode, map);
    }

    /**
     * Opens the order list on its first tab.
     */
    private void openOrderList() {
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        SYRouter.getInstance().autoLink(context, "/main/orderlist", bundle);
    }

    /**
     * Opens the order detail only for a non-empty id.
     */
    private void openOrderDetail(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            startActivity(OrderDetailActivity.createIntent(context, orderId));
        }
    }

    /**
     * Called when the unpaid-order check lets the order go on.
     */
    public interface OnCheckCompleteListener {
        void onComplete();
    }

    /**
     * Holds the fragment weakly so a pending countdown message does not keep a destroyed fragment
     * alive.
     */
    private static class WeakFragmentHandler extends Handler {
        WeakReference<EstimateFragment> fragmentRef;

        public WeakFragmentHandler(EstimateFragment activity) {
            fragmentRef = new WeakReference<EstimateFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fragment may be gone by the time the timer fires, in which case the message is
            // ignored.
            if (fragmentRef == null || fragmentRef.get() == null)
                return;
            EstimateFragment fragment = fragmentRef.get();
            // Message 1 from the countdown clears the timer and fetches the price again, which may
            // start a new countdown.
            if (msg.what == 1) {
                fragment.cancelCountdown();
                fragment.requestEstimate();
            }
        }
    }

}
