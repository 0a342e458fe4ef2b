package com.dortefen.huoyun.modules.transit;

import static com.dortefen.huoyun.bean.OrderEnum.ORDER_STATUS_CANCEL;
import static com.dortefen.huoyun.bean.OrderEnum.ORDER_STATUS_END;
import static com.dortefen.huoyun.bean.OrderEnum.ORDER_STATUS_INIT;
import static com.dortefen.huoyun.bean.OrderEnum.ORDER_STATUS_JIUWEI;
import static com.dortefen.huoyun.bean.OrderEnum.ORDER_STATUS_YJD;
import static com.dortefen.huoyun.bean.OrderEnum.ORDER_STATUS_YUNSHU;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.widget.TextView;

import com.eldabex.lib.map.bean.SYMarkerOptions;
import com.eldabex.lib.map.bean.OverlayConfig;
import com.eldabex.lib.map.bean.SYMapLatLng;
import com.eldabex.lib.map.listener.MarkerTag;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.configcenter.manager.ConfigCenterManager;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.DriverDetailsActivity;
import com.dortefen.huoyun.activity.OrderCancelTipActivity;
import com.dortefen.huoyun.bean.ActionItem;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.CountDownConfig;
import com.dortefen.huoyun.bean.DriverBean;
import com.dortefen.huoyun.bean.DriverPointBean;
import com.dortefen.huoyun.bean.DriverPointOrderBean;
import com.dortefen.huoyun.bean.OrderBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderEnum;
import com.dortefen.huoyun.bean.OrderStateChangeEvent;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.constants.ConfigKeys;
import com.dortefen.huoyun.event.OrderRefreshEvent;
import com.dortefen.huoyun.helper.BaseHelper;
import com.dortefen.huoyun.helper.DriverHelper;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.map.bean.LatLngPoints;
import com.dortefen.huoyun.modules.transit.driverpoint.DriverPointService;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.CountDownHelper;
import com.dortefen.huoyun.utils.CoordinateConverter;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.ElapsedTimer;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.OrderActionMenu;
import com.dortefen.huoyun.utils.PeriodicTask;
import com.dortefen.huoyun.utils.SpanTextBuilder;
import com.dortefen.huoyun.utils.StatusDialogHelper;
import com.dortefen.huoyun.utils.TickTimer;
import com.dortefen.huoyun.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four callback interfaces, so one instance receives service responses from
 * DriverHelper, view callbacks, ElapsedTimer ticks (onTick2) and TickTimer ticks (onTick).
 */
public class OrderTransitPresenter implements BaseHelper.IServiceDataReceived, TransitContract.TransitView, ElapsedTimer.ElapsedTimerListener, TickTimer.TickTimerListener {

    /**
     * Receives every display call made here; the constructor hands it this object through accept2,
     * and setInfoView casts it to OrderTransitFragment, so it must be that fragment.
     */
    private final TransitContract.TransitPresenter view;
    private OrderHelper orderHelper;
    private DriverHelper driverHelper;
    /**
     * Used for string resources, dialogs, loading indicators and for starting
     * OrderCancelTipActivity and DriverDetailsActivity.
     */
    private Context context;
    /**
     * One-second TickTimer whose onTick renders the waiting-for-driver text; it runs only in
     * ORDER_STATUS_INIT and is stopped by hideWaitingView in every other state.
     */
    private TickTimer sendOrderTimer;
    /**
     * Current order snapshot. Nearly every method dereferences it without a check, and
     * initOrderState reads it during construction, so it must be non-null from the start;
     * showOrderDetails and setOrderBean replace it.
     */
    private OrderDetailsBean orderDetails = null;

    /**
     * Single listener shared by showEvaluate and showCallDriver, forwarding CountDownHelper ticks
     * to onCountDownTick and the end of the countdown to onCountDownFinish.
     */
    private final CountDownHelper.CountDownListener countDownListener = new CountDownHelper.CountDownListener() {
        @Override
        public void onTick(long second) {
            onCountDownTick(second);
        }

        @Override
        public void onFinish() {
            onCountDownFinish();
        }
    };
    /**
     * Polls driver GPS with no initial delay and a 10-second period; results go to
     * handleDriverPoint.
     */
    private PeriodicTask driverPollTimer;
    /**
     * Polls order info at the configured interval; results go through coordinate conversion to
     * handleDriverPointOrder.
     */
    private PeriodicTask orderPollTimer;
    /**
     * Set only by showCancelDialog; once true, both poll handlers and onServiceDataReceived return
     * without doing anything.
     */
    private boolean destroyed = false;
    private Boolean initialized = true;
    /**
     * Checked by both poll handlers, which drop their result while it is true.
     */
    private boolean paused = false;
    /**
     * Track built by refreshOrderView from the snapshot's driver points, or from the driver's
     * single location when the snapshot has none.
     */
    private List<SYMapLatLng> driverPoints = null;

    /**
     * Distance in kilometres, cached by showMarkerTip and formatted into the cancel tip for
     * ORDER_STATUS_YJD.
     */
    private float distanceKm;
    /**
     * One-second ElapsedTimer whose onTick2 drives the extra-fee text; it should run only in
     * ORDER_STATUS_JIUWEI, and both refresh paths stop it in every other state.
     */
    private ElapsedTimer waitTimer;
    /**
     * Holds the menu items that setInfoView fills and showPaySuccess dispatches on.
     */
    private OrderActionMenu actionMenu;
    private boolean needFirstRoute = true;
    /**
     * Forces drawRoute to draw once even when fewer than two GPS points arrived; drawRoute clears
     * it, and hasOrderChanged sets it again when the order is reassigned.
     */
    private boolean needRouteRefresh = true;
    /**
     * Same role as needRouteRefresh for drawEndRoute; updateRoute sets it whenever the polled
     * destinations no longer match the snapshot.
     */
    private boolean needEndRouteRefresh = true;
    /**
     * Latest driver GPS payload, with coordinates already converted by handleDriverPoint;
     * updateRoute needs it non-null.
     */
    DriverPointBean.DataBean driverPointData;
    /**
     * Latest order-info poll result; updateRoute needs it and its data to be non-null.
     */
    private DriverPointOrderBean driverPointOrder;
    /**
     * Destinations of the snapshot as concatenated six-decimal latitude and longitude, e.g. one
     * stop at 31.2, 121.5 gives "31.200000121.500000". It is set only by refreshOrderView, and
     * updateRoute compares it with endKey during ORDER_STATUS_YUNSHU, so refreshOrderView must
     * have run before that branch is reached.
     */
    private StringBuilder destKey;
    /**
     * Same encoding as destKey, rebuilt by updateRoute from the polled destinations.
     */
    private StringBuilder endKey;
    /**
     * Created lazily as an empty anonymous MarkerTag the first time the ORDER_STATUS_YJD route
     * branch runs; endRouteOverlay is created the same way in the transit branch.
     */
    private MarkerTag routeOverlay;
    private MarkerTag endRouteOverlay;
    /**
     * Last elapsed wait in seconds recorded by onTick2 during ORDER_STATUS_JIUWEI, shown by the
     * cancel tip through ToastUtils.formatDuration.
     */
    private long waitedSeconds = 0L;
    private String waitTimeText = "0s";
    /**
     * Turns true when the free-wait countdown finishes; until then showFreeWaitFee shows nothing
     * even if the free time is already exceeded.
     */
    private boolean waitFeeReady = false;

    /**
     * Order of steps matters: driverHelper gets this object as its service listener so cancel
     * responses reach onServiceDataReceived, `view` gets this object, both timers are built at a
     * 1000 ms period with this as listener, and only then does initOrderState decide whether
     * polling starts.
     */
    public OrderTransitPresenter(TransitContract.TransitPresenter presenter, Context context, OrderDetailsBean orderDetails) {
        this.view = presenter;
        this.context = context;
        this.orderDetails = orderDetails;

        orderHelper = OrderHelper.newInstance();
        driverHelper = DriverHelper.newInstance();
        driverHelper.setServiceDataListener(this);
        view.accept2(this);
        sendOrderTimer = new TickTimer(1000L);
        waitTimer = new ElapsedTimer(1000L);

        sendOrderTimer.setListener(this);
        waitTimer.setListener(this);
        actionMenu = new OrderActionMenu(context);
        initOrderState();
    }

    /**
     * Swaps the snapshot only; it neither redraws nor restarts polling, so callers wanting a
     * redraw use showOrderDetails.
     */
    public void setOrderBean(OrderDetailsBean orderDetails) {
        this.orderDetails = orderDetails;
    }

    /**
     * Starts both polls unless the order is a non-realtime order in ORDER_STATUS_YJD whose execute
     * time is more than an hour away. For example, with execute time 15:00, the check at 13:30
     * compares against 14:00 and defers polling; at 14:10 polling starts.
     */
    public void initOrderState() {
        boolean shouldStart = true;
        if (orderDetails.getOrderState() == ORDER_STATUS_YJD.getValue()) {
            Calendar calendarNow = Calendar.getInstance();
            // The execute time carries minutes but no seconds, so ":00" is appended to match the
            // full pattern.
            Date projectDate = ToastUtils.parseDate(orderDetails.getExecuteTime() + ":00", "yyyy-MM-dd HH:mm:ss");
            Calendar calendarProject = new GregorianCalendar();
            calendarProject.setTime(projectDate);
            int projectHour = -1;
            // Moves the execute time back one hour, so "now before calendarProject" means more
            // than an hour remains.
            calendarProject.add(Calendar.HOUR_OF_DAY, projectHour);
            if (!orderDetails.IsRealTimeOrder()) {
                if (calendarNow.before(calendarProject)) {
                    shouldStart = false;
                }
            }
        }
        // All other states, and realtime orders in any state, poll at once; startDriverPolling
        // must come first because it stops both timers before creating its own.
        if (shouldStart) {
            startDriverPolling(orderDetails.getOrderId());
            startOrderPolling(orderDetails.getOrderId());
        }
    }

    /**
     * Decides whether the polled order differs from the snapshot. Null data or a polled state of
     * -1 counts as unchanged; otherwise the state, transporting flag, pay state and pay type are
     * compared, and a reassignment short-circuits to true.
     */
    private boolean hasOrderChanged(DriverPointOrderBean.DataBean data) {
        if (data == null || data.getOrderstate() == -1) return false;
        boolean changed = false;

        // 已改派：重新开始轮询
        String changeOrderId = data.getChange_order_id();
        // A non-empty change_order_id means the order was reassigned: the route is forced to
        // redraw, each running poll is stopped and restarted with the snapshot's order id, and
        // true is returned without comparing other fields.
        if (!TextUtils.isEmpty(changeOrderId)) {
            changed = true;
            needRouteRefresh = true;
            if (driverPollTimer != null) {
                driverPollTimer.stop();
                startDriverPolling(orderDetails.getOrderId());
            }
            if (orderPollTimer != null) {
                orderPollTimer.stop();
                startOrderPolling(orderDetails.getOrderId());
            }
            return changed;
        }

        int orderState = data.getOrderstate();
        // Polled state 2 is treated as 0 before comparing, the same mapping updateRoute applies;
        // e.g. polled 2 against snapshot 0 counts as no state change.
        orderState = (orderState == 2) ? 0 : orderState;

        int waitToCount = data.getWaytocount();// 是否在运单
        int payState = data.getOrder_pay_state();   // 支付状态
        int payType = data.getOrder_pay_type();

        return (orderDetails.getOrderState() != orderState || orderDetails.getTransportingFlag() != waitToCount ||
                (payState != orderDetails.getOrderPayState()) || (payType != orderDetails.getOrderPayType()) || changed);
    }


    /**
     * 会重写到订单的信息中
     *
     * @param bean order
     */
    @Override
    public void showOrderDetails(OrderDetailsBean bean) {
        // The bean is stored even when null; only a non-null bean triggers the redraw, otherwise a
        // failure toast is shown.
        orderDetails = bean;
        if (bean != null) {
            refreshOrderView();
        } else {
            ToastUtils.showToast(context.getString(R.string.order_requestloading_fail));
        }
    }

    @Override
    public void showEmptyView() {
        // Redraws from the current snapshot; refreshOrderView returns early when there is no order
        // id.
        refreshOrderView();
    }

    @Override
    public void setInfoView(TextView txtInfo) {
        // The menu reads the snapshot as it is now, so it must be called again after the snapshot
        // changes to reflect new items.
        actionMenu.setOrderDetails(orderDetails);
        actionMenu.bindTo((OrderTransitFragment) view);
    }

    @Override
    public List<ActionItem> getActionItems() {
        return actionMenu.getItems();
    }

    /**
     * 刷新订单
     */
    private void refreshOrderView() {
        // Redraws everything from the snapshot: rebuilds destKey and the driver track, pushes the
        // order to `view`, broadcasts the state, stops the timers not meant for the current state,
        // then dispatches per state. It does nothing when there is no snapshot or the order id is
        // empty.
        if (orderDetails == null || TextUtils.isEmpty(orderDetails.getOrderId())) return;
        destKey = new StringBuilder();
        List<AddressBean> dests = orderDetails.getDestContacts();
        if ((dests != null) && (dests.size() > 0)) {
            for (AddressBean addr : dests) {
                // Locale.ENGLISH keeps '.' as the decimal separator, so destKey and endKey are
                // formatted identically whatever the device locale.
                destKey.append(String.format(Locale.ENGLISH, "%.6f", addr.getLat()));
                destKey.append(String.format(Locale.ENGLISH, "%.6f", addr.getLng()));
            }
        }

        List<SYMapLatLng> points = orderDetails.getDriverPoints();
        // When the snapshot carries no track, the driver's current location, if known, becomes a
        // single-point track.
        driverPoints = points != null ? points : new ArrayList<>();
        if (driverPoints.size() == 0) {
            DriverBean driver = orderDetails.getDriver();
            if (driver != null) {
                LatLngPoints driverLatLng = driver.getLatLng();
                if (driverLatLng != null)
                    driverPoints.add(new SYMapLatLng(driverLatLng.latitude, driverLatLng.longitude));
            }
        }
        // isGD is 1 for one map mode; every map call below receives its negation as the last
        // argument.
        boolean isGD = orderDetails.getIsGD() == 1;

        view.refreshOrder(orderDetails);

        // Broadcasts an OrderStateChangeEvent through EventBusHelper carrying the order id, state
        // and extra state, before `view` is detached.
        EventBusHelper.post2(new OrderStateChangeEvent(
                orderDetails.getOrderId(), orderDetails.getOrderState(),
                2, orderDetails.getExtraState()));
        view.detachView();

        int orderState = orderDetails.getOrderState();
        // Only ORDER_STATUS_INIT keeps the send-order timer and only ORDER_STATUS_JIUWEI keeps the
        // wait timer, so a state change always silences the other timer.
        if (orderState != ORDER_STATUS_INIT.getValue()) {
            hideWaitingView();
        }

        if (orderState != ORDER_STATUS_JIUWEI.getValue()) {
            stopWaitTimer();
        }

        if (orderState == ORDER_STATUS_INIT.getValue()) { // 等待接单
            view.loadOrder(orderDetails);
            view.stopPolling();

            SYMapLatLng latLng = new SYMapLatLng(orderDetails.getStartContact().getLat(), orderDetails.getStartContact().getLng());
            view.drawRoute(latLng, orderDetails.getOrderState(), orderDetails.getExecuteTime(), !isGD);
            // A wait of 3600 seconds or more shows a fixed over-one-hour text and registers the
            // countdown listener instead of ticking; e.g. 3599 seconds still starts the send-order
            // timer at 3599000 ms.
            if (orderDetails.getSendOrderWaitTime() >= 3600) {
                showEvaluate();
                showWaitTip(context.getString(R.string.str_over_onehour));
            } else {
                startSendOrderTimer();
            }

        } else if (orderState == ORDER_STATUS_YJD.getValue()) {
            Date currentDate = new Date();
            Calendar calendarNow = new GregorianCalendar();
            calendarNow.setTime(currentDate);
            // Now plus one hour is the cut-off: a scheduled execute time before it is treated as
            // near, later ones as still pending.
            calendarNow.add(Calendar.HOUR_OF_DAY, 1);
            Date projectDate = ToastUtils.parseDate(orderDetails.getExecuteTime() + ":00", "yyyy-MM-dd HH:mm:ss");

            Date time = calendarNow.getTime();
            // view.cancelOrder runs for realtime and scheduled orders alike; the map handling that
            // follows is only for non-realtime orders.
            view.cancelOrder(orderDetails);
            if (!orderDetails.IsRealTimeOrder()) {
                view.stopPolling();
                // Example: at 10:00 an execute time of 10:40 is before 11:00, so the map centres
                // on the pickup and moves the driver marker; an execute time of 12:00 instead
                // confirms the order and places a pickup marker labelled with the execute time.
                if (projectDate.before(time)) {
                    SYMapLatLng latLng = new SYMapLatLng(orderDetails.getStartContact().getLat(), orderDetails.getStartContact().getLng());
                    view.locateTo(latLng, !isGD);

                    // Needs the snapshot's driver and its location to be non-null here;
                    // showRouteLine and showEmptyPanel rely on the same.
                    LatLngPoints driverLatLng = orderDetails.getDriver().getLatLng();
                    SYMapLatLng carLatLng = new SYMapLatLng(driverLatLng.latitude, driverLatLng.longitude);
                    view.moveMarker(carLatLng, orderDetails.getFreeWaitTime(), !isGD);
                } else {
                    view.confirmOrder(orderDetails);
                    SYMapLatLng endPoint = new SYMapLatLng(orderDetails.getStartContact().getLat(), orderDetails.getStartContact().getLng());
                    view.addMarker(endPoint, orderDetails.getExecuteTime(), !isGD);
                }

            }

        } else if (orderState == ORDER_STATUS_JIUWEI.getValue()) { // 司机已就位
            // Once the waiting period is paid the wait timer is stopped before the pay view is
            // shown, so onTick2 no longer updates the fee text.
            if (orderDetails.isWaitPaid()) {
                stopWaitTimer();
            }
            view.payOrder(orderDetails);

        } else if (orderState == ORDER_STATUS_YUNSHU.getValue()) { // 运输中模式
            // The transit view depends on whether the order has arrived at its termination:
            // callDriver when it has, rateDriver otherwise.
            if (orderDetails.arrivedAtTermination())
                view.callDriver(orderDetails);
            else
                view.rateDriver(orderDetails);

        } else if (orderState == ORDER_STATUS_END.getValue()) { // 订单完成模式
            // Completed orders still waiting for a returned receipt or payment go to shareOrder;
            // all others go to reorder.
            if (orderDetails.isWaitHuidanOrHuikuan()) {
                view.shareOrder(orderDetails);
            } else {
                view.reorder(orderDetails);
            }

        } else {
            // Every other state, including ORDER_STATUS_CANCEL set by handleCancelResult, falls
            // through to reorder.
            view.reorder(orderDetails);
        }
    }

    /**
     * Calling stopPolling first halts the order poll as well, so each caller follows this with
     * startOrderPolling to keep both polls running.
     */
    public void startDriverPolling(final String orderId) {
        stopPolling();
        // Zero initial delay and a 10000 ms period; each tick subscribes a new fetch, and fetch
        // errors are swallowed so the next tick simply retries.
        driverPollTimer = new PeriodicTask(new PeriodicTask.TickListener() {
            @Override
            public void onTick() {
                DriverPointService.getInstance().fetchDriverPoint(orderId).subscribe(new Consumer<DriverPointBean>() {
                    @Override
                    public void accept(final DriverPointBean bean) throws Exception {
                        handleDriverPoint(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {

                    }
                });
            }
        }, 0L, 10000L);
        if (driverPollTimer != null) {
            driverPollTimer.start();
        }
    }

    /**
     * Builds the order-info poll with a period read from the config center in seconds, defaulting
     * to 60 when the value is empty or not an integer; e.g. "30" gives a 30000 ms period. It does
     * not stop an existing orderPollTimer, so callers stop it first.
     */
    public void startOrderPolling(final String orderId) {
        // 获取时间间隔
        String orderInfoLoopInterval = ConfigCenterManager.getInstance().getModuleContentByKey(ConfigKeys.orderInfoKey, ConfigKeys.orderInfoLoopIntervalKey);
        int second = 60;
        if (!TextUtils.isEmpty(orderInfoLoopInterval)) {
            try {
                second = Integer.parseInt(orderInfoLoopInterval);
            } catch (Exception e) {
                second = 60;
            }
        }
        orderPollTimer = new PeriodicTask(new PeriodicTask.TickListener() {
            @Override
            public void onTick() {
                DriverPointService.getInstance().fetchDriverPointOrder(orderId).subscribe(new Consumer<DriverPointOrderBean>() {
                    @Override
                    public void accept(final DriverPointOrderBean bean) throws Exception {
                        // Converts the start address and each end address in place with
                        // convertCoordinateReverse, storing results back as strings. Any
                        // exception, such as an unparsable coordinate or missing address, is
                        // printed and the bean is still passed on, possibly with only some points
                        // converted.
                        try {
                            // 坐标转换
                            DriverPointBean.DataBean.AddressBean.StartAddrBean startBean = bean.getData().getAddress().getStartAddr();
                            if (startBean != null) {
                                double[] points = CoordinateConverter.convertCoordinateReverse(Double.parseDouble(startBean.getLat()), Double.parseDouble(startBean.getLng()));
                                bean.getData().getAddress().getStartAddr().setLat(String.valueOf(points[0]));
                                bean.getData().getAddress().getStartAddr().setLng(String.valueOf(points[1]));
                            }

                            List<DriverPointBean.DataBean.AddressBean.EndAddrBean> endAddArr = bean.getData().getAddress().getEndAddr();
                            if (endAddArr != null) {
                                for (int i = 0; i < endAddArr.size(); i++) {
                                    DriverPointBean.DataBean.AddressBean.EndAddrBean endBean = endAddArr.get(i);
                                    double[] points = CoordinateConverter.convertCoordinateReverse(Double.parseDouble(endBean.getLat()), Double.parseDouble(endBean.getLng()));
                                    endAddArr.get(i).setLat(String.valueOf(points[0]));
                                    endAddArr.get(i).setLng(String.valueOf(points[1]));
                                }
                                bean.getData().getAddress().setEndAddr(endAddArr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handleDriverPointOrder(bean);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {

                    }
                });
            }
        }, 0L, second * 1000);
        if (orderPollTimer != null) {
            orderPollTimer.start();
        }
    }


    /**
     * 处理司机移动轨迹
     *
     * @param res 后端返回的数据
     */
    private void handleDriverPoint(DriverPointBean res) {
        // Drops the result when destroyed, paused, null or with a non-zero code; otherwise stores
        // the payload, converts each GPS point in place and redraws.
        if (destroyed || paused || res == null || res.getCode() != 0)
            return;

        try {
            driverPointData = res.getData();
            // 转换司机位置
            List<SYMapLatLng> driverPoints = driverPointData.getDriverGps();
            if (driverPoints != null) {
                for (int i = 0; i < driverPoints.size(); i++) {
                    double[] points = CoordinateConverter.convertCoordinateReverse(driverPoints.get(i).getLat(), driverPoints.get(i).getLng());
                    driverPoints.get(i).setLat(points[0]);
                    driverPoints.get(i).setLng(points[1]);
                }
                driverPointData.setDriverGps(driverPoints);
            }
            updateRoute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 处理订单信息轮询，是否重新加载路线的操作或订单状态变更
     *
     * @param res 后端返回的值
     */
    private void handleDriverPointOrder(DriverPointOrderBean res) {
        // Same guard as handleDriverPoint. A change found by hasOrderChanged only posts a refresh
        // event; the route is redrawn either way from the stored payloads.
        if (destroyed || paused || res == null || res.getCode() != 0)
            return;
        try {
            driverPointOrder = res;
            boolean changed = hasOrderChanged(res.getData());
            if (changed) {
                postOrderRefresh();
            }
            updateRoute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 地图里更新路由
     */
    private void updateRoute() {
        // Redraws the map from the latest payloads, choosing by the snapshot's state; it waits
        // until both polls have delivered at least once.
        if (driverPointData == null || orderDetails == null || driverPointOrder == null || driverPointOrder.getData() == null)
            return;
        int orderState = orderDetails.getOrderState();
        // Snapshot state 2 is mapped to 0, matching hasOrderChanged, so state 2 behaves as
        // ORDER_STATUS_INIT and draws nothing.
        orderState = (orderState == 2) ? 0 : orderState;
        List<SYMapLatLng> driverPoints = driverPointData.getDriverGps();
        boolean isGD = driverPointData.getIsGD() == 1;

        if (orderState != ORDER_STATUS_INIT.getValue()) {
            hideWaitingView();
        }

        if (orderState != ORDER_STATUS_JIUWEI.getValue()) {
            stopWaitTimer();
        }

        if (orderState == ORDER_STATUS_INIT.getValue()) { // 等待接单

        } else if (orderState == ORDER_STATUS_YJD.getValue()) {
            // In ORDER_STATUS_YJD the driver-to-pickup route is drawn only when getIsyuyue() is 0.
            if (orderDetails.getIsyuyue() == 0) {
                if (routeOverlay == null) {
                    routeOverlay = new MarkerTag() {
                    };
                }
                drawRoute(driverPoints, isGD);
            }

        } else if (orderState == ORDER_STATUS_JIUWEI.getValue()) {
            int payState = driverPointOrder.getData().getOrder_pay_state();
            if (payState == 3) {
            }

        } else if (orderState == ORDER_STATUS_YUNSHU.getValue()) { // 运输中模式
            DriverPointOrderBean.DataBean.AddressBean addressBean = driverPointOrder.getData().getAddress();
            // Without polled addresses the transit branch draws nothing and posts no refresh.
            if (addressBean == null) {
                return;
            }
            List<DriverPointBean.DataBean.AddressBean.EndAddrBean> endAddArr = addressBean.getEndAddr();
            int arrSize = endAddArr == null ? 0 : endAddArr.size();
            // 检查地址是否未变更
            if (arrSize == orderDetails.getDestContactsCount()) {
                endKey = new StringBuilder();
                List<DriverPointBean.DataBean.AddressBean.EndAddrBean> endArr = addressBean.getEndAddr();
                if ((endArr != null) && (endArr.size() > 0)) {
                    for (DriverPointBean.DataBean.AddressBean.EndAddrBean addr : endArr) {
                        // Polled coordinates are strings, so they are parsed and formatted with
                        // the same six-decimal pattern as destKey to allow a plain string
                        // comparison.
                        endKey.append(String.format(Locale.ENGLISH, "%.6f", Double.valueOf(addr.getLat())));
                        endKey.append(String.format(Locale.ENGLISH, "%.6f", Double.valueOf(addr.getLng())));
                    }
                }
                // 目的地或已到达配置改变了, 刷新界面。
                if (!destKey.toString().equals(endKey.toString())) {
                    needEndRouteRefresh = true;
                    postOrderRefresh();
                }
            } else {
                needEndRouteRefresh = true;
                postOrderRefresh();
            }

            // When the last drop has state 1 the polling in `view` stops and the camera goes to
            // that drop, panning when pay state is 3 and zooming otherwise; otherwise the route to
            // the remaining drops is drawn.
            if (isLastEndArrived(endAddArr)) {
                if (endAddArr != null && endAddArr.size() > 0) {
                    view.stopPolling();
                    // arrSize equals endAddArr.size() here, so arrSize - 1 indexes the last drop.
                    SYMapLatLng latLng = new SYMapLatLng(Double.valueOf(endAddArr.get(arrSize - 1).getLat()).doubleValue(),
                            Double.valueOf(endAddArr.get(arrSize - 1).getLng()).doubleValue());
                    if (driverPointOrder.getData().getOrder_pay_state() == 3) {
                        view.panTo(latLng, !isGD);
                    } else {
                        view.zoomTo(latLng, !isGD);
                    }
                }
            } else {
                if (endRouteOverlay == null) {
                    endRouteOverlay = new MarkerTag() {
                    };
                }
                drawEndRoute(driverPoints, isGD, endAddArr, arrSize);
            }

        } else if (orderState == ORDER_STATUS_END.getValue()) { // 订单完成模式
            int exState = driverPointOrder.getData().getExtstate();
            if (exState == OrderEnum.EX_WHD.getValue()) {

            } else if (exState == OrderEnum.EX_WHK.getValue()) {

            } else if (exState == OrderEnum.EX_WHD_WHK.getValue()) {

            }
        }
    }

    /**
     * Draws the driver's track toward the pickup contact. With fewer than two points it draws only
     * when a refresh is forced, padding the list: one point [A] becomes [A, A], and an empty list
     * gets the driver's location twice. The flag is then cleared, so later short tracks are
     * skipped until it is set again.
     */
    private void drawRoute(List<SYMapLatLng> driverPoints, boolean gdMode) {
        OverlayConfig routeConfig = new OverlayConfig();
        if (driverPoints == null) {
            driverPoints = new ArrayList<>();
        }
        int size = driverPoints.size();
        if (!needRouteRefresh && size < 2) {
            return;
        }
        if (needRouteRefresh && size < 2) {
            LatLngPoints driverLatLng = orderDetails.getDriver().getLatLng();
            SYMapLatLng latLng = new SYMapLatLng(driverLatLng.latitude, driverLatLng.longitude);
            if (size == 1)
                driverPoints.addAll(driverPoints);
            else if (driverPoints.size() == 0) {
                driverPoints.add(latLng);
                driverPoints.add(latLng);
            }
        }
        needRouteRefresh = false;
        double lat = 0.0;
        double lng = 0.0;
        if (driverPoints.size() > 0) {
            // The camera position is the first track point, or 0,0 when the track is empty.
            lat = Double.valueOf(driverPoints.get(0).getLat());
            lng = Double.valueOf(driverPoints.get(0).getLng());
        }
        double endLat = orderDetails.getStartContact().getLat();
        double endLng = orderDetails.getStartContact().getLng();
        routeConfig.setStart(new SYMarkerOptions());
        // The end marker and the single path point are both the pickup contact, and z-index 10 is
        // applied to the overlay.
        routeConfig.setEnd(new SYMarkerOptions().setLatitude(endLat).setLongitude(endLng));
        routeConfig.setVisible(true);
        routeConfig.setPoints(driverPoints);
        routeConfig.setZIndex(10);
        routeConfig.setPosition(new SYMapLatLng(lat, lng));
        ArrayList<SYMapLatLng> locketBikes = new ArrayList<>();
        locketBikes.add(new SYMapLatLng(endLat, endLng));
        routeConfig.setPath(locketBikes);
        view.setPlace(routeConfig, !gdMode);
    }

    /**
     * 绘制运输中到未送达卸货点的路线
     *
     * @param driverPoints 司机路线点
     */
    private void drawEndRoute(List<SYMapLatLng> driverPoints, boolean gdMode, List<DriverPointBean.DataBean.AddressBean.EndAddrBean> endAddArr, int arrSize) {
        // Draws the transit route from the driver's track to the drops still undelivered; with no
        // drops it draws nothing.
        if (endAddArr == null || arrSize == 0) {
            return;
        }
        // With two or more drops, greenIndex is the index after the first drop with state 0, or -1
        // when that drop is the last. States [1,0,0] give 2, [1,1,0] give -1, and [1,1] (none at
        // 0) leaves -1, which becomes 0; a single drop keeps -1.
        int greenIndex = -1;
        if (arrSize > 1) {
            // 查找第一个未送到的卸货点
            for (int i = 0; i < arrSize; i++) {
                if (endAddArr.get(i).getState() == 0) {
                    greenIndex = i;
                    break;
                }
            }
            greenIndex = (greenIndex == arrSize - 1) ? -1 : greenIndex + 1;

        }
        OverlayConfig routeConfig = new OverlayConfig();

        int size = driverPoints == null ? 0 : driverPoints.size();
        // Same padding and one-shot refresh rule as drawRoute, using needEndRouteRefresh.
        if (!needEndRouteRefresh && size < 2) {
            return;
        }
        if (needEndRouteRefresh && size < 2) {
            if (driverPoints == null) {
                driverPoints = new ArrayList<>();
            }
            LatLngPoints driverLatLng = orderDetails.getDriver().getLatLng();
            SYMapLatLng latLng = new SYMapLatLng(driverLatLng.latitude, driverLatLng.longitude);
            if (size == 1)
                driverPoints.addAll(driverPoints);
            else if (driverPoints.size() == 0) {
                driverPoints.add(latLng);
                driverPoints.add(latLng);
            }
        }
        needEndRouteRefresh = false;
        double lat = 0.0;
        double lng = 0.0;
        if (driverPoints != null && driverPoints.size() > 0) {
            lat = Double.valueOf(driverPoints.get(0).getLat());
            lng = Double.valueOf(driverPoints.get(0).getLng());
        }

        ArrayList<SYMapLatLng> points = new ArrayList<>();
        List<SYMarkerOptions> endPoints = new ArrayList<>();
        // Only drops with state 0 become path points and markers; the last of them is the end
        // marker and the earlier ones become intermediate items, e.g. states [1,0,0] give one item
        // and one end.
        for (DriverPointBean.DataBean.AddressBean.EndAddrBean end : endAddArr) {
            SYMapLatLng latLng = new SYMapLatLng(Double.valueOf(end.getLat()).doubleValue(),
                    Double.valueOf(end.getLng()).doubleValue());
            if (end.getState() == 0) {
                points.add(latLng);
                endPoints.add(new SYMarkerOptions().setLatitude(latLng.getLat()).setLongitude(latLng.getLng()));
            }
        }
        routeConfig.setStart(new SYMarkerOptions());
        routeConfig.setEnd(endPoints.get(endPoints.size() - 1));
        if (endPoints.size() > 1) {
            ArrayList<SYMarkerOptions> items = new ArrayList<>();
            items.addAll(endPoints.subList(0, endPoints.size() - 1));
            routeConfig.setItems(items);
        }
        routeConfig.setVisible(true);
        routeConfig.setPoints(driverPoints);
        routeConfig.setZIndex(10);
        routeConfig.setPosition(new SYMapLatLng(lat, lng));
        routeConfig.setPath(points);

        // The overlay, greenIndex and the negated map mode go to `view` together.
        view.searchPlace(routeConfig, greenIndex, !gdMode);
    }

    /**
     * True only for a non-empty list whose last drop has state 1; null or empty counts as not
     * arrived.
     */
    private boolean isLastEndArrived(List<DriverPointBean.DataBean.AddressBean.EndAddrBean> endAddrArr) {
        if (endAddrArr != null && endAddrArr.size() > 0) {
            int latestState = endAddrArr.get(endAddrArr.size() - 1).getState();
            return latestState == 1;
        }
        return false;
    }


    public void postOrderRefresh() {
        // Only announces that the order with the snapshot's id needs reloading; fetching and
        // applying the new data is left to subscribers of the event.
        EventBusHelper.post2(new OrderRefreshEvent(orderDetails.getOrderId()));
    }

    /**
     * Stops both polls without discarding them; startDriverPolling and startOrderPolling create
     * fresh tasks.
     */
    public void stopPolling() {
        if (driverPollTimer != null) {
            driverPollTimer.stop();
        }
        if (orderPollTimer != null) {
            orderPollTimer.stop();
        }
    }

    @Override
    public void onServiceDataReceived(CommonBean result) {
        // Only the cancel endpoint is handled, through the same handleCancelResult used by
        // cancelOrder; everything is ignored after showCancelDialog.
        if (destroyed)
            return;
        if (result.urlEquals("api/guest/order/cancel")) {
            handleCancelResult(result);
        }
    }

    /**
     * 派单中弹出取消确认框，已接单或已就位时打开取消提示页
     */
    @Override
    public void hideOrderInfo() {
        // Cancel entry point. In ORDER_STATUS_INIT a dialog asks first: its negative button logs
        // choice 1 and cancels, its positive button logs choice 0 and keeps waiting.
        // ORDER_STATUS_YJD and ORDER_STATUS_JIUWEI open the cancel tip page; other states only
        // record analytics.
        int state = orderDetails.getOrderState();
        HashMap<String, String> param = new HashMap<>();
        if (state == ORDER_STATUS_INIT.getValue()) {
            param.put("取消订单", "派单中详情页面");
            String title = context.getString(R.string.cancel_alert_no_driver_content);
            String noTip = context.getString(R.string.cancel_alert_no_driver_title);
            String ok = context.getString(R.string.cancel_alert_sending_no);
            String cancel = context.getString(R.string.cancel_alert_no_driver_yes);
            DialogManager.getInstance().showCancelOrderTipDialog(context, noTip, title, R.drawable.tip, cancel, new DialogManager.NegativeButtonListener() {
                @Override
                public void onNegativeButtonClicked(String tag) {
                    LogReporter.getInstance().logOrderProcess("click_cancel_order", orderDetails.getOrderId(),
                            orderDetails.getOrderState(), 1, orderDetails.getExtraState());
                    AnalyticsHelper.onEventWithParam(context, "UMENG_ORDER_CANCEL_OK_CLICK", "取消订单", "派单中详情页面");

                    // cancelOrder stops both polls before sending the request.
                    cancelOrder(orderDetails.getOrderId(), "用户在正在派单订单详情页取消");
                }
            }, ok, new DialogManager.PositiveButtonListener() {
                @Override
                public void onPositiveButtonClicked(String tag) {
                    AnalyticsHelper.onEventWithParam(context, "UMENG_ORDER_CANCEL_WAIT_CLICK", "再等等", "派单中详情页面");
                    LogReporter.getInstance().logOrderProcess("click_cancel_order", orderDetails.getOrderId(),
                            orderDetails.getOrderState(), 0, orderDetails.getExtraState());
                }
            });
        } else if (state == ORDER_STATUS_YJD.getValue()) {
            param.put("取消订单", "已接单详情页面");

            showCancelTip(state);

        } else if (state == ORDER_STATUS_JIUWEI.getValue()) { // 已经到达
            param.put("取消订单", "已就位详情页面");

            showCancelTip(state);

        }
        // Sent for every state; for states other than the three handled, the parameter map is
        // empty.
        AnalyticsHelper.onEventWithMap(context, "UMENG_ORDER_CANCEL_CLICK", param);
        LogReporter.getInstance().log("取消订单");
    }

    /**
     * Builds a title and message and opens OrderCancelTipActivity with them and the state.
     * Html.fromHtml parses markup from the format string and toString drops the styling, so plain
     * text is passed; states other than the two handled send empty strings.
     */
    private void showCancelTip(int orderState) {
        String leftStr = "";
        String rightStr = "";

        DecimalFormat df = new DecimalFormat("0.0");

        if (orderState == ORDER_STATUS_YJD.getValue()) {
            String str;
            // Below 0.1 km the distance is shown in whole metres, otherwise in kilometres with one
            // decimal; e.g. 0.0625 gives 62 metres and 2.34 gives 2.3 km.
            if (distanceKm < 0.1) {
                str = (int) (distanceKm * 1000.0F) + "米";
            } else {
                str = df.format(distanceKm) + "公里";
            }

            // getIsyuyue() of 0 uses the distance and cached wait text; any other value uses the
            // fixed scheduled-order strings.
            if (orderDetails.getIsyuyue() == 0) {
                Spanned text = Html.fromHtml(String.format(
                        context.getResources().getString(R.string.cancel_activity_driver_has_depart_title), str, waitTimeText));
                leftStr = text != null ? text.toString() : "";
                rightStr = context.getResources().getString(R.string.cancel_activity_driver_has_depart_content);
            } else {
                // 预约单提示
                leftStr = context.getResources().getString(R.string.cancel_activity_yuyue_title);
                rightStr = context.getResources().getString(R.string.cancel_activity_yuyue_content);
            }
        } else if (orderState == ORDER_STATUS_JIUWEI.getValue()) {
            Spanned text = Html.fromHtml(String.format(
                    context.getResources().getString(R.string.cancel_activity_driver_has_arrived_title), ToastUtils.formatDuration(waitedSeconds)));
            if (text != null) leftStr = text.toString();

            rightStr = context.getResources().getString(R.string.cancel_activity_driver_has_arrived_content);
        }
        Bundle bundle = new Bundle();
        bundle.putString("cancelTitleStr", leftStr);
        bundle.putString("cancelMessageStr", rightStr);
        bundle.putInt("orderState", orderState);
        Intent intent = new Intent();
        intent.setClass(context, OrderCancelTipActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void showWaitingView() {
        view.contactDriver(orderDetails);
    }

    @Override
    public void hideWaitingView() {
        // Called by both refresh paths whenever the state is not ORDER_STATUS_INIT, so the waiting
        // text stops ticking once a driver takes the order.
        if (sendOrderTimer != null) {
            sendOrderTimer.stop();
        }
    }

    public void startSendOrderTimer() {
        if (orderDetails != null && sendOrderTimer != null) {
            // Passes the server-reported waiting time converted from seconds to milliseconds, e.g.
            // 125 seconds becomes 125000.
            sendOrderTimer.start(orderDetails.getSendOrderWaitTime() * 1000L);
        }
    }

    public void startWaitTimer() {
        if (orderDetails != null && waitTimer != null) {
            // Passes the snapshot's already-waited seconds as milliseconds to the elapsed timer.
            waitTimer.start(orderDetails.getAlreadyWaitedTime() * 1000L);
        }
    }

    public void stopWaitTimer() {
        if (waitTimer != null) {
            waitTimer.stop();
        }
    }

    @Override
    public void showCancelDialog() {
        // Marks the presenter destroyed so late poll and service responses are dropped, then stops
        // both polls and the wait timer.
        destroyed = true;
        stopPolling();
        stopWaitTimer();
    }

    @Override
    public void showEvaluate() {
        // Registers the shared listener with CountDownHelper without passing a duration, unlike
        // showCallDriver.
        CountDownHelper.getInstance().register(new CountDownConfig(this).setTimeTickListener(countDownListener));
    }

    @Override
    public void showCallDriver() {
        // Starts the free-time countdown with getAlreadyWaitTime() as its duration and also starts
        // the wait timer, so the countdown text and the extra-fee text run side by side.
        CountDownHelper.getInstance().start(new CountDownConfig(this)
                .setDuration(orderDetails.getAlreadyWaitTime())
                .setTimeTickListener(countDownListener)
        );
        startWaitTimer();
    }

    @Override
    public void addActionItem(ActionItem item) {
        // Each analytics event fires only when its string resource equals the empty string;
        // showClaimsProcess runs in every case.
        int state1 = orderDetails.getOrderState();
        StringBuilder sb = new StringBuilder();
        sb.append("订单状态：").append(state1).append(", ").append("订单状态页");
        if (TextUtils.equals(context.getString(R.string.online_claims), "")) {
            AnalyticsHelper.onEventWithParam(context, "UMENG_CLAIMS_PINGAN", "物损理赔", sb.toString());
        } else if (TextUtils.equals(context.getString(R.string.claims_progress), "")) {
            AnalyticsHelper.onEventWithParam(context, "UMENG_CLAIMS_QUERY", "理赔查询", sb.toString());
        }
        showClaimsProcess();
    }

    private void showClaimsProcess() {
        // Shows a loading indicator, which both the success and error paths hide. On code 0 the
        // JSON data may yield a report URL for view.showMessage and a process text for a status
        // dialog; code 101 shows a time-limit toast; other codes are silent.
        ToastUtils.showLoading(context);
        DriverPointService.getInstance().cancelOrder(orderDetails.getOrderId()).subscribe(new Consumer<String>() {
            @Override
            public void accept(final String result) throws Exception {
                ToastUtils.hideLoading();
                CommonBean bean = RequestHelper.parseResponse(result);
                if (bean.isNull()) {
                    return;
                }
                if (bean.getCode() == 0) {
                    try {
                        JSONObject json = (JSONObject) bean.getData().nextValue();
                        if (json.has("reportUrl") && !TextUtils.isEmpty(json.optString("reportUrl"))) {
                            view.showMessage(json.optString("reportUrl"));
                        }
                        if (json.has("process")) {
                            String process = json.optString("process");
                            if (!TextUtils.isEmpty(process)) {
                                StatusDialogHelper.showStatusDialog(context, process);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (bean.getCode() == 101) {
                    ToastUtils.showToast(context.getResources().getString(R.string.arrive_claims_time_line));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
                ToastUtils.hideLoading();
            }
        });
    }

    @Override
    public void showOrderCancelled() {
        // On code 0 the share_detail value is wrapped as {"data":{"weixin":...}} and handed to
        // view.queryOrder. It is inserted without quoting, so it must itself be valid JSON; an
        // empty value skips the call.
        ToastUtils.showLoading(context);
        DriverPointService.getInstance().finishOrder(orderDetails.getOrderId()).subscribe(new Consumer<String>() {
            @Override
            public void accept(final String result) throws Exception {
                ToastUtils.hideLoading();
                CommonBean bean = RequestHelper.parseResponse(result);
                if (bean.isNull()) {
                    return;
                }
                int code = bean.getCode();
                if (code == 0) {
                    try {
                        JSONObject json = (JSONObject) bean.getData().nextValue();
                        String share = json.optString("share_detail");
                        String jsonData = "{\"data\":{\"weixin\":" + share + "}}";
                        if (!TextUtils.isEmpty(share)) {
                            view.queryOrder(jsonData);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
                ToastUtils.hideLoading();
            }
        });
    }

    @Override
    public void showPaySuccess() {
        // With no menu items nothing happens; with exactly one, its index picks the action (1
        // cancel, 2 claims, 3 share), other indexes do nothing; with several, the click is logged
        // and `view` handles it through startPolling.
        List<ActionItem> items = actionMenu.getItems();
        if (items == null || items.size() == 0) return;
        if (items.size() == 1) {
            switch (items.get(0).getIndex()) {
                case 1:
                    hideOrderInfo();
                    break;
                case 2:
                    showClaimsProcess();
                    break;
                case 3:
                    showOrderCancelled();
                    break;
                default:
                    break;
            }
        } else {
            LogReporter.getInstance().logOrderProcess("click_more", orderDetails.getOrderId(),
                    orderDetails.getOrderState(), -1, orderDetails.getExtraState());
            view.startPolling();
        }
    }

    @Override
    public void showRefresh() {
        // Asks the user to confirm receiving the back money. The confirm button calls
        // confirmReceived, which needs the snapshot to be an OrderBean because of the cast.
        LogReporter.getInstance().logOrderProcess("click_conf_rece_payment", orderDetails.getOrderId(),
                orderDetails.getOrderState(), -1, orderDetails.getExtraState());
        SpanTextBuilder contentText = new SpanTextBuilder("是否确认收到")
                .appendSpan(orderDetails.getBackMoney() + "元",
                        new ForegroundColorSpan(0xFFE6454A))
                .append("货款");
        DialogManager.getInstance().showCommonDialog(context,
                contentText,
                "确认",
                new DialogManager.PositiveButtonListener() {

                    @Override
                    public void onPositiveButtonClicked(String tag) {
                        confirmReceived((OrderBean) orderDetails);
                    }
                },
                "没收到");
    }

    @Override
    public void startDriverLocate() {
        // Logs and reports the pay click, then asks `view` to request the price for this order.
        LogReporter.getInstance().logOrderProcess("click_pay", orderDetails.getOrderId(),
                orderDetails.getOrderState(), -1, orderDetails.getExtraState());
        StringBuilder sb = new StringBuilder();
        sb.append("订单状态：").append(orderDetails.getOrderState());
        AnalyticsHelper.onEventWithParam(context, "UMENG_TO_PAY", "订单详情页", sb.toString());

        view.requestPrice(orderDetails.getOrderId());
    }

    @Override
    public void stopDriverLocate() {
        SYRouter.getInstance().autoLink(context, "/main/pricestandard");
    }

    @Override
    public void showNavigation() {
        view.checkCoupon(orderDetails.getOrderId());
    }

    @Override
    public void updateLocation() {
        // Contact-support dialog: the positive button dials a fixed number, the cancel button has
        // no listener, and text aligns to Gravity.START.
        DialogManager.getInstance().showCommonDialog(context, "",
                context.getString(R.string.kefu_txt),
                context.getString(R.string.user_lincs),
                new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String tag) {
                        ToastUtils.callPhone(context, "4000000000");
                    }
                }, context.getString(R.string.cancel),
                null, Gravity.START);
    }

    @Override
    public void showRouteLine() {
        // Stops the polling in `view` and centres on the driver. When pay state is 3 the wait
        // timer stops and the countdown listener is registered with the loaded tip; otherwise the
        // countdown and wait timer both start.
        view.stopPolling();

        boolean isGD = orderDetails.getIsGD() == 1;
        LatLngPoints driverLatLng = orderDetails.getDriver().getLatLng();
        SYMapLatLng latLng = new SYMapLatLng(driverLatLng.latitude, driverLatLng.longitude);
        view.moveTo(latLng, !isGD);

        if (orderDetails.getOrderPayState() == 3) {
            stopWaitTimer();
            showEvaluate();
            showUnloadedTip();
        } else {
            showCallDriver();
        }
    }

    @Override
    public void showEmptyPanel() {
        // Stops the polling in `view`, locates the pickup contact, then moves the camera to the
        // driver with the receipt and payment flags and back money amount.
        view.stopPolling();

        LatLngPoints driverLatLng = orderDetails.getDriver().getLatLng();
        SYMapLatLng latLng = new SYMapLatLng(driverLatLng.latitude, driverLatLng.longitude);
        boolean isGD = orderDetails.getIsGD() == 1;
        SYMapLatLng markePoint = new SYMapLatLng(orderDetails.getStartContact().getLat(), orderDetails.getStartContact().getLng());
        view.locateTo(markePoint, !isGD);

        view.animateCamera(
                latLng,
                orderDetails.isWaitHuidan(),
                orderDetails.isWaitHuikuan(),
                orderDetails.getBackMoney(),
                !isGD
        );

    }

    @Override
    public void showDialog(final String orderId, final String phone) {
        // Looks up the driver by order id and phone; on code 0 the JSON data becomes a DriverBean,
        // and DriverDetailsActivity opens only when that bean has a sid. Other codes and errors
        // just hide the loading indicator.
        ToastUtils.showLoading(context);
        DriverPointService.getInstance().queryOrderByMobile(orderId, phone).subscribe(new Consumer<String>() {
            @Override
            public void accept(final String result) throws Exception {
                ToastUtils.hideLoading();
                CommonBean bean = RequestHelper.parseResponse(result);

                if (bean.isNull()) {
                    return;
                }

                int code = bean.getCode();
                if (code == 0) {
                    JSONObject json = (JSONObject) bean.getData().nextValue();
                    DriverBean driverBean = new DriverBean(json.toString());
                    if (driverBean != null && driverBean.getSid() != null) {
                        Intent intent = new Intent(context, DriverDetailsActivity.class);
                        intent.putExtra("driver", driverBean);
                        intent.putExtra("orderid", orderId);
                        intent.putExtra("from", "order");
                        context.startActivity(intent);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
                ToastUtils.hideLoading();
            }
        });

    }


    private void confirmReceived(final OrderBean orderBean) {
        // On success the snapshot's extra state is switched to confirmed locally and the screen
        // redrawn, without waiting for the next poll. A null response and a request error show the
        // network failure toast; a non-zero code shows the generic failure toast.
        ToastUtils.showLoading(context);
        DriverPointService.getInstance().reportOrderInfo(orderBean.getOrderId()).subscribe(new Consumer<String>() {
            @Override
            public void accept(final String result) throws Exception {
                ToastUtils.hideLoading();
                CommonBean bean = RequestHelper.parseResponse(result);

                if (bean.isNull() || bean.getCode() != 0) {
                    ToastUtils.showToast(bean.isNull() ? context.getString(R.string.net_work_fail) : context.getString(R.string.requestloading_fail2));
                } else {
                    ToastUtils.showToast(context.getString(R.string.yiqueren));
                    orderBean.changeExtraStateToConfirm();
                    refreshOrderView();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
                ToastUtils.hideLoading();
                ToastUtils.showToast(context.getString(R.string.net_work_fail));
            }
        });
    }


    private void cancelOrder(final String orderId, String cause) {
        // Polling is stopped before the request and no branch here restarts it, whatever the
        // result.
        stopPolling();
        orderHelper.cancleOrder(context, cause, orderId).subscribe(new Consumer<String>() {
            @Override
            public void accept(final String result) throws Exception {
                ToastUtils.hideLoading();
                CommonBean bean = RequestHelper.parseResponse(result);
                handleCancelResult(bean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
                ToastUtils.hideLoading();
            }
        });
    }

    @Override
    public void hidePayPanel() {
        // Cancels through the same path as the dialog in hideOrderInfo, differing only in the
        // reason text.
        String commitExceptionCancelorderReason = "\"用户在司机已接单或已就位页面取消\"";
        cancelOrder(orderDetails.getOrderId(), commitExceptionCancelorderReason);
    }

    private void handleCancelResult(CommonBean bean) {
        // Reached both from cancelOrder and from onServiceDataReceived. On code 0 the snapshot is
        // set to ORDER_STATUS_CANCEL, reported to `view` and redrawn, which lands in the reorder
        // branch and stops both timers; codes 5 and 26 and every other code show distinct failure
        // toasts.
        if (bean.isNull()) {
            ToastUtils.showToast(context, context.getString(R.string.net_work_fail));
            return;
        }
        switch (bean.getCode()) {
            case 0:// 取消成功，修改订单状态
                ToastUtils.showToast(context.getString(R.string.cancel_order_reason_str7));
                orderDetails.setOrderState(ORDER_STATUS_CANCEL.getValue());
                view.reportState(orderDetails, bean.getDataString());
                refreshOrderView();
                break;
            case 5://撤销失败
                ToastUtils.showToast(context.getString(R.string.faild_cancelOrder));
                break;
            case 26:
                ToastUtils.showToast(context.getString(R.string.faild_commitCancelorder_new));
                break;
            default:
                ToastUtils.showToast(context.getString(R.string.faild_cancelolder));
        }
    }

    public void onCountDownFinish() {
        // Free wait time is in minutes and split into hours and minutes, each omitted when zero:
        // 90 gives 1 hour 30 minutes, 60 gives 1 hour only, 0 gives neither. Setting waitFeeReady
        // lets showFreeWaitFee start showing the extra fee.
        long freeWaitTime = orderDetails.getFreeWaitTime();
        String hours = String.valueOf(freeWaitTime / 60L);
        String minutes = String.valueOf(freeWaitTime % 60L);
        // getPayTime() of 1 picks the first label, any other value the second.
        String payTypeText = (orderDetails.getPayTime() == 1) ? "装货" : "装卸货";
        StringBuilder sb = new StringBuilder();
        if (!"0".equals(hours)) {
            sb.append(hours).append("小时");
        }
        if (!"0".equals(minutes)) {
            sb.append(minutes).append("分钟");
        }
        sb.append("免费").append(payTypeText).append("等候时长已用完\n")
                .append(orderDetails.getFinishWaitTimeNotice());
        view.showToast((CharSequence) sb.toString());
        waitFeeReady = true;
    }

    @Override
    public void onTick(long millis) {
        String waitStr;
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            waitStr = context.getString(R.string.str_over_onehour);
        } else {
            long second = seconds % 60;
            long minute = seconds / 60;
            waitStr = String.format(Locale.getDefault(), "%02d:%02d", minute, second);
        }
        showWaitTip(waitStr);
    }

    @Override
    public void onTick2(long millis) {
        int state = orderDetails.getOrderState();
        if (state != ORDER_STATUS_JIUWEI.getValue()) {
            stopWaitTimer();
        } else if (state == ORDER_STATUS_JIUWEI.getValue() && orderDetails.isWaitPaid()) {
            stopWaitTimer();
            showUnloadedTip();
        } else {
            long seconds = millis / 1000;
            showFreeWaitFee(seconds);
            waitedSeconds = seconds;
        }
    }

    private void showFreeWaitFee(long seconds) {
        // timeback is the overrun in seconds beyond the free time, which is kept in minutes. The
        // fee is timeback / unit time times the unit price, plus one more unit price when the
        // remainder is at least 60, rounded half-up to one decimal. E.g. overrun 600, unit time
        // 300 and price 10 give 20.0, shown with 10 minutes and 00 seconds.
        long timeback = seconds - orderDetails.getFreeWaitTime() * 60L;
        if (waitFeeReady && timeback >= 0) {
            String minutesup = String.format(Locale.getDefault(), "%d", timeback / 60);
            String secondsup = String.format(Locale.getDefault(), "%02d", timeback % 60);

            double result = timeback / orderDetails.getUnitTime() * orderDetails.getUnitWaitPrice();
            double remain = timeback % orderDetails.getUnitTime();

            if (remain >= 60L) result += orderDetails.getUnitWaitPrice();

            BigDecimal bd = new BigDecimal(result);
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            String unitPrice = bd.toString();

            SpanTextBuilder contentText = new SpanTextBuilder("免费装货时长已超出")
                    .appendSpan(minutesup, new ForegroundColorSpan(0xFFE6454A))
                    .append("分")
                    .appendSpan(secondsup, new ForegroundColorSpan(0xFFE6454A))
                    .append("秒\n")
                    .append("将收取您")
                    .appendSpan(unitPrice, new ForegroundColorSpan(0xFFE6454A))
                    .append("元的费用");
            view.showToast(contentText);
        }
    }

    private void showWaitTip(String waitStr) {
        // Only ORDER_STATUS_INIT gets a prefix: a reassignment message wins, otherwise one of two
        // prefixes is chosen by whether waitStr contains a given substring; other states pass a
        // null prefix.
        String cancelMessage = null;
        int state = orderDetails.getOrderState();
        if (state == ORDER_STATUS_INIT.getValue()) {
            cancelMessage = !TextUtils.isEmpty(orderDetails.getChangeOrderMsg()) ? orderDetails.getChangeOrderMsg()
                    : (waitStr.contains("超过")) ? "您已等待" : "派单中,已等待";
        }
        view.sendComment(cancelMessage, waitStr);
    }

    private void showUnloadedTip() {
        SpanTextBuilder contentText = new SpanTextBuilder("司机已装货完成");
        view.showToast(contentText);
    }

    public void onCountDownTick(long millis) {
        // The value is split as seconds, not milliseconds: 125 gives "02" minutes and "05"
        // seconds. When pay state is 3 the countdown text is replaced by re-registering the
        // listener and showing the loaded tip; the notice line is drawn at a slightly smaller
        // relative size.
        if (orderDetails.getOrderPayState() == 3) {
            showEvaluate();
            showUnloadedTip();
        } else {
            String minutes = String.format(Locale.getDefault(), "%02d", millis / 60);
            String seconds = String.format(Locale.getDefault(), "%02d", millis % 60);
            String payTypeText = (orderDetails.getPayTime() == 1) ? "装货" : "装卸货";
            SpanTextBuilder contentText = new SpanTextBuilder("免费").appendSpan(payTypeText, new ForegroundColorSpan(0xFFE6454A)).append("时长还剩")
                    .appendSpan(minutes, new ForegroundColorSpan(0xFFE6454A))
                    .append("分").appendSpan(seconds,
                            new ForegroundColorSpan(0xFFE6454A)
                    ).append("秒\n")
                    .appendSpan(orderDetails.getWaitTimeNotice(), new RelativeSizeSpan(0.9230769F));
            view.showToast(contentText);
        }
    }

    @Override
    public void showMarkerTip(float disKm, String waitTime) {
        this.distanceKm = disKm;
        this.waitTimeText = waitTime;
    }

}
