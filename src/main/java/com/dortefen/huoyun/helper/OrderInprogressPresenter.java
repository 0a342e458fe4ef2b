/*
 * Presents one in-progress freight order: it picks which order screen the view shows, polls the
 * driver's position, and runs the cancel and payment-received flows. The constructor starts a
 * Handler loop that, every 10 seconds, asks for the driver's GPS, moves the driver marker and
 * posts an order refresh event when the server's order state differs from the local one. Each
 * state change flows through handleOrderReceived, which broadcasts the state and calls one
 * OrderStatusListener callback. The flags isCanceled and isFragmentDetached, together with a null
 * handler, stop polling and drop late poll results, so the fragment must forward resume, pause and
 * detach.
 */
package com.dortefen.huoyun.helper;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import com.dortefen.huoyun.listener.OrderStatusListener;
import com.dortefen.huoyun.model.GeoPoint;
import com.dortefen.huoyun.model.InprogressOrder;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.OrderBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderEnum;
import com.dortefen.huoyun.bean.OrderStateChangeEvent;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.event.OrderRefreshEvent;
import com.dortefen.huoyun.map.bean.LatLngPoints;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.SpanTextBuilder;
import com.dortefen.huoyun.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in the constructor as DriverHelper's data listener, so cancel responses that come
 * through that helper arrive in onServiceDataReceived.
 */
public class OrderInprogressPresenter implements BaseHelper.IServiceDataReceived {

    private OrderStatusListener orderView;
    private OrderHelper mOrderHelper;
    private DriverHelper mDriverHelper;
    private Context mContext;

    /**
     * Shared by every flow here; the cancel and payment-confirm paths change its state in place
     * and then redraw from it.
     */
    private InprogressOrder orderBean = null;

    /**
     * Set once by onFragmentDetach and never cleared; afterwards poll results and service
     * callbacks are ignored.
     */
    private boolean isFragmentDetached = false;
    private GeoPoint mMapCenterPoint;


    /**
     * The order must be non-null here, since startGetDriveGPS reads its state at once. The Handler
     * that polling creates is bound to the calling thread's Looper.
     */
    public OrderInprogressPresenter(Context context, OrderStatusListener view, InprogressOrder orderBean) {
        this.orderView = view;
        mOrderHelper = OrderHelper.newInstance();
        mDriverHelper = DriverHelper.newInstance();
        mDriverHelper.setServiceDataListener(this);
        this.mContext = context;
        this.orderBean = orderBean;
        startGetDriveGPS();
    }

    /**
     * A null order only shows a failure toast; the null is still stored, so later calls that read
     * the order without a check will fail.
     */
    public void setOrderBean(InprogressOrder orderBean) {

        this.orderBean = orderBean;
        if (orderBean != null) {
            handleOrderReceived();
        } else {
            ToastUtils.showToast(mContext.getString(R.string.order_requestloading_fail));
        }
    }

    public void refreshUI() {
        handleOrderReceived();
        orderView.onPanelExpand();
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetails() {
        // The presenter does not fetch details itself: it posts a refresh event carrying the order
        // id, and whoever subscribes reloads the order.
        EventBusHelper.post2(new OrderRefreshEvent(orderBean.getOrderId()));
    }

    /**
     * 跳转到订单详情页面
     */
    public void navigateToOrderInfo() {
        orderView.onOpenOrderInfo(orderBean);
    }

    /**
     * 跳转到价目表页面
     */
    public void navigateToPriceList() {
        orderView.onOpenPriceList(orderBean);
    }

    public void setMapCenterPoint(GeoPoint latLng) {
        this.mMapCenterPoint = latLng;
    }

    /**
     * Moves the camera to the point last given to setMapCenterPoint; that is null if it was never
     * set.
     */
    public void updateMapStatue() {
        orderView.moveCameraTo(mMapCenterPoint);
    }

    /**
     * Set as soon as the user confirms a cancel, so poll results that arrive while the cancel
     * request is pending are dropped.
     */
    private boolean isCanceled = false;

    /**
     * Nulling runnable and handler makes the stop final: the runnable skips its re-post,
     * getDriverGPSLooper can build a new Handler only if called again, and onFragmentResume does
     * nothing.
     */
    private void stopGetDriverGPS() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
            handler = null;
        }
    }

    /**
     * Polling is started only here, so only the constructor can start it. A non-accepted order
     * polls at once. An accepted order polls only if it is real-time or less than an hour before
     * its execute time. Example: execute time 15:30 gives a threshold of 14:30, so at 14:00
     * nothing polls and at 14:30 polling starts.
     */
    private void startGetDriveGPS() {
        boolean shouldLoopGet = true; //开始对司机位置刷新的判断标准
        if (orderBean.getOrderState() == OrderEnum.ORDER_STATUS_YJD.getValue()) {
            Calendar now = Calendar.getInstance();
            // The execute time carries no seconds, so ":00" is added to match the pattern; a
            // string that fails to parse would leave cal without a valid time.
            Date executetime = ToastUtils.parseDate(orderBean.getExecuteTime() + ":00", "yyyy-MM-dd HH:mm:ss");
            Calendar cal = new GregorianCalendar();
            cal.setTime(executetime);
            cal.add(Calendar.HOUR_OF_DAY, -1); //距离服务时间一小时车辆开始刷新位置

            shouldLoopGet = (orderBean.IsRealTimeOrder() || !now.before(cal));
        }
        if (shouldLoopGet) {
            getDriverGPSLooper();
        }
    }

    /**
     * One poll step: it requests the driver position, then schedules itself again 10 seconds later
     * on the same handler. The re-post does not wait for the response or depend on it. Errors are
     * swallowed, so a failed request just waits for the next tick.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mDriverHelper.getDriverGPSByOrderId(mContext, orderBean.getOrderId())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) throws Exception {
                            CommonBean baseBean = RequestHelper.parseResponse(result);
                            // Checked on arrival rather than when the request is sent, because a
                            // cancel or detach can happen while the request is in flight.
                            if (!isFragmentDetached && !isCanceled) {
                                if (!baseBean.isNull()) {
                                    switch (baseBean.getCode()) {
                                        case 0:
                                            try {
                                                // Only code 0 is handled. The position is sent to
                                                // the view before the details refresh, and any
                                                // change is measured against the order as it stood
                                                // before that refresh.
                                                JSONObject jsonObject = (JSONObject) baseBean.getData().nextValue();
                                                boolean isOrderStateOrTransportChanged = readyToRefresh(jsonObject);
                                                orderView.onDriverLocation(GeoPoint.of(new LatLngPoints(jsonObject.optString("lat"), jsonObject.optString("lng"))));
                                                if (isOrderStateOrTransportChanged) {
                                                    getOrderDetails();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                    }
                                }

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
            // Stopping sets handler to null, and that null check is what ends the
            // self-rescheduling chain.
            if (handler != null) {
                handler.postDelayed(runnable, 10 * 1000);
            }
        }
    };


    private volatile Handler handler;

    /**
     * Double-checked locking on a volatile field, so only one Handler and one runnable chain are
     * ever created even if this is called twice. The lock is on the class, so it is shared by all
     * presenters.
     */
    private void getDriverGPSLooper() {
        if (handler == null) {
            synchronized (OrderInprogressPresenter.class) {
                if (handler == null) {
                    handler = new Handler();
                    handler.post(runnable);
                }
            }
        }
    }

    /**
     * Only the cancel URL is handled; other responses passing through DriverHelper are ignored, as
     * are all responses after detach.
     */
    @Override
    public void onServiceDataReceived(CommonBean commonBean) {
        if (!isFragmentDetached) {
            if (commonBean.urlEquals("api/guest/order/cancel")) {
                handleCancleOrder(commonBean);
            }
        }
    }

    /**
     * On code 0 the old state is read before it is overwritten, so onCancelOrder gets the state
     * the order was cancelled from. The view is then redrawn through the general dispatch. Codes
     * 26, 5 and the rest show different failure toasts, and a null response shows the network
     * error.
     */
    private void handleCancleOrder(CommonBean baseBean) {
        if (!baseBean.isNull()) {
            switch (baseBean.getCode()) {
                case 0:
                    ToastUtils.showToast(mContext.getString(R.string.cancel_order_reason_str7));
                    int status = orderBean.getOrderState();
                    orderBean.setOrderState(OrderEnum.ORDER_STATUS_CANCEL.getValue());
                    orderView.onCancelOrder(orderBean, status, baseBean.getDataString());
                    handleOrderReceived();//状态发生改变，更新界面
                    break;
                case 26:
                    ToastUtils.showToast(mContext.getString(R.string.faild_commitCancelorder_new));
                    break;
                case 5:
                    ToastUtils.showToast(mContext.getString(R.string.faild_cancelOrder));
                    break;
                default:
                    ToastUtils.showToast(mContext.getString(R.string.faild_cancelolder));
                    break;
            }
        } else {
            ToastUtils.showToastWithContext(mContext, mContext.getString(R.string.net_work_fail));
        }
    }

    /**
     * Posts the current state with the fixed value 2, then calls exactly one view callback for
     * that state. Orders with no id are skipped entirely. Cancelled and unknown states share
     * onOrderPaid with finished orders.
     */
    private void handleOrderReceived() {
        if (orderBean != null && !TextUtils.isEmpty(orderBean.getOrderId())) {
            //广播当前订单状态
            EventBusHelper.post2(new OrderStateChangeEvent(orderBean.getOrderId(), orderBean.getOrderState(), 2));

            if (orderBean.getOrderState() == OrderEnum.ORDER_STATUS_INIT.getValue()) {
                //已下单，正在派单
                orderView.onOrderSending(orderBean);
            } else if (orderBean.getOrderState() == OrderEnum.ORDER_STATUS_YJD.getValue()) {
                //已接单，已抢单，服务中,执行时间前一小时，都算服务中
                Date now = new Date();
                Calendar cal = new GregorianCalendar();
                cal.setTime(now);
                // Same one-hour window as startGetDriveGPS, worked from the other side: the
                // execute time is compared with now plus one hour. Example: at 14:45 the limit is
                // 15:45, so an order executing at 15:30 shows as arriving and one at 16:00 shows
                // as taking.
                cal.add(Calendar.HOUR_OF_DAY, 1); //距离服务时间一小时
                Date executetime = ToastUtils.parseDate(orderBean.getExecuteTime() + ":00", "yyyy-MM-dd HH:mm:ss");
                Date shunhuoTime = cal.getTime();
                if (orderBean.IsRealTimeOrder() || executetime.before(shunhuoTime)) {
                    orderView.onDriverArriving(orderBean);
                } else {
                    orderView.onDriverTaking(orderBean);
                }
            } else if (orderBean.getOrderState() == OrderEnum.ORDER_STATUS_JIUWEI.getValue()) {
                //已就位
                orderView.onDriverWaiting(orderBean);
            } else if (orderBean.getOrderState() == OrderEnum.ORDER_STATUS_YUNSHU.getValue()) {
                //运输中，需要区分是在运输中，还是到达终点区域
                if (orderBean.arrivedAtTermination()) {
                    //到达终点区域
                    orderView.onArriveDestination(orderBean);
                } else {
                    //运输中，尚未到达终点区域
                    orderView.onTransporting(orderBean);
                }
            } else if (orderBean.getOrderState() == OrderEnum.ORDER_STATUS_END.getValue()) {
                //完成的订单，需要区分等待回单或回款、完成
                if (orderBean.isWaitHuidanOrHuikuan()) {
                    //等待回单或回款
                    orderView.onPendingPayment(orderBean);
                } else {
                    //已完成
                    orderView.onOrderPaid(orderBean);
                }
            } else {
                // CANCEL,其他情况
                orderView.onOrderPaid(orderBean);
            }
        }
    }

    /**
     * Decides whether the polled data warrants a full order refresh. A payload without
     * "orderstate" never does. Any "change_order_id" key always does. Otherwise state, transport
     * flag, pay state and pay type are compared with the local order. Missing pay state and pay
     * type default to -1 and 0, so a payload lacking pay state differs from any local pay state
     * other than -1.
     */
    private boolean readyToRefresh(JSONObject jsonObject) {
        boolean change = false;
        if (jsonObject == null || !jsonObject.has("orderstate")) {
            return false;
        }

        if (jsonObject.has("change_order_id")) {
            change = true;
        } else {
            // A server state of 2 is compared as 0. Example: server 2 with local 0 counts as no
            // change, while server 2 with local 2 counts as a change.
            int orderstate = jsonObject.optInt("orderstate") == 2 ? 0 : jsonObject.optInt("orderstate");
            int waytocount = jsonObject.optInt("waytocount");
            int orderpaystate = jsonObject.optInt("order_pay_state", -1);
            int paywaytypeint = jsonObject.optInt("order_pay_type", 0);
            if (orderBean.getOrderState() != orderstate ||
                    orderBean.getTransportingFlag() != waytocount ||
                    orderpaystate != orderBean.getOrderPayState() ||
                    paywaytypeint != orderBean.getOrderPayType()) {
                change = true;
            }
        }
        return change;
    }

    /**
     * Only the three pre-transport states open a confirm dialog. The positive button means wait
     * and only logs analytics. The negative button confirms and sends the cancel. For any other
     * state no dialog opens, yet the click event is still logged with an empty map.
     */
    public void cancleOrder() {
        int orderState = orderBean.getOrderState();
        HashMap<String, String> alertMap = new HashMap<>();
        if (orderState == OrderEnum.ORDER_STATUS_INIT.getValue()) {
            //已下单，正在派单
            alertMap.put("取消订单", "派单中详情页面");
            // The pending-dispatch dialog centres its plain text, while the accepted and on-site
            // dialogs left-align HTML text.
            DialogManager.getInstance().showCommonDialog(mContext, "", mContext.getString(R.string.cancle_txt_new),
                    mContext.getString(R.string.cancle_btnwait), new DialogManager.PositiveButtonListener() {
                        @Override
                        public void onPositiveButtonClicked(String parameter1) {
                            AnalyticsHelper.onEventWithParam(mContext, "UMENG_ORDER_CANCEL_WAIT_CLICK", "再等等", "派单中详情页面");
                        }
                    },
                    mContext.getString(R.string.cancle_btnok), new DialogManager.NegativeButtonListener() {
                        @Override
                        public void onNegativeButtonClicked(String parameter1) {
                            AnalyticsHelper.onEventWithParam(mContext, "UMENG_ORDER_CANCEL_OK_CLICK", "取消订单", "派单中详情页面");
                            cancelOrder(orderBean.getOrderId(), "用户在正在派单订单详情页取消");
                        }
                    }, Gravity.CENTER);
        } else if (orderState == OrderEnum.ORDER_STATUS_YJD.getValue()) {
            //已接单，已抢单，服务中
            alertMap.put("取消订单", "已接单详情页面");
            DialogManager.getInstance().showCommonDialog(mContext, mContext.getString(R.string.cancel_on_serving_title),
                    Html.fromHtml(mContext.getString(R.string.cancel_on_serving)),
                    mContext.getString(R.string.notice_go), new DialogManager.PositiveButtonListener() {
                        @Override
                        public void onPositiveButtonClicked(String parameter1) {
                            AnalyticsHelper.onEventWithParam(mContext, "UMENG_ORDER_CANCEL_WAIT_CLICK", "再等等", "已接单详情页面");
                        }
                    },

                    mContext.getString(R.string.cancle_btnok), new DialogManager.NegativeButtonListener() {
                        @Override
                        public void onNegativeButtonClicked(String parameter1) {
                            AnalyticsHelper.onEventWithParam(mContext, "UMENG_ORDER_CANCEL_OK_CLICK", "取消订单", "已接单详情页面");
                            cancelOrder(orderBean.getOrderId(), "用户在已接单详情页取消");
                        }
                    }, Gravity.LEFT);
        } else if (orderState == OrderEnum.ORDER_STATUS_JIUWEI.getValue()) {
            //已就位
            alertMap.put("取消订单", "已就位详情页面");
            DialogManager.getInstance().showCommonDialog(mContext, mContext.getString(R.string.cancel_on_serving_title),
                    Html.fromHtml(mContext.getString(R.string.cancel_on_serving)),
                    mContext.getString(R.string.notice_go), new DialogManager.PositiveButtonListener() {
                        @Override
                        public void onPositiveButtonClicked(String parameter1) {
                            AnalyticsHelper.onEventWithParam(mContext, "UMENG_ORDER_CANCEL_WAIT_CLICK", "再等等", "已就位详情页面");
                        }
                    },
                    mContext.getString(R.string.cancle_btnok), new DialogManager.NegativeButtonListener() {
                        @Override
                        public void onNegativeButtonClicked(String parameter1) {
                            AnalyticsHelper.onEventWithParam(mContext, "UMENG_ORDER_CANCEL_OK_CLICK", "取消订单", "已就位详情页面");
                            cancelOrder(orderBean.getOrderId(), "用户在已就位详情页取消");
                        }
                    }, Gravity.LEFT);
        }
        AnalyticsHelper.onEventWithMap(mContext, "UMENG_ORDER_CANCEL_CLICK", alertMap);
    }

    /**
     * 取消订单。
     */
    private void cancelOrder(final String order_id, String cancelType) {
        // The flag is set and polling stopped before the request is sent, and neither is undone
        // here whatever the result, so a failed cancel leaves the driver position unpolled.
        isCanceled = true;
        stopGetDriverGPS();
        mOrderHelper.cancleOrder(mContext, cancelType, order_id)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // Both callbacks dismiss a loading indicator this method does not show, so
                        // the cancel path relies on one being shown elsewhere.
                        ToastUtils.dismissLoading();
                        CommonBean bean = RequestHelper.parseResponse(result);
                        handleCancleOrder(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.dismissLoading();
                    }
                });
    }


    /**
     * Builds a prompt that shows the order's back-money amount in a fixed ARGB colour. Only the
     * confirm button contacts the server; the "not received" button has no listener.
     */
    public void handleReceiptBtnClick() {
        SpanTextBuilder buider = new SpanTextBuilder("是否确认收到")
                .appendColored(orderBean.getBackMoney() + "元", new ForegroundColorSpan(-1686198))
                .append("货款");
        DialogManager.getInstance().showCommonDialog(mContext, buider
                , "确认", new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String parameter1) {
                        connectWithServer(orderBean);
                    }
                }, "没收到");
    }

    /**
     * 有结单回款，点击“已回款”，提交后台数据
     */
    private void connectWithServer(OrderBean order) {
        ToastUtils.showLoading(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", UserHelper.newInstance().getUid());
        map.put("mobile", UserHelper.newInstance().getMobile());
        map.put("order_id", order.getOrderId());

        ApiRetrofit.getInstance().create(OrderApi.class)
                .confirmOrderBack(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        ToastUtils.dismissLoading();
                        CommonBean baseBean = RequestHelper.parseResponse(result);
                        if (!baseBean.isNull() && baseBean.getCode() == 0) {
                            ToastUtils.showToast(mContext.getString(R.string.yiqueren));
                            // This changes the shared orderBean in place, because the caller
                            // passes that same object, so handleOrderReceived sees the new state.
                            order.changeExtraStateToConfirm();
                            handleOrderReceived();
                        } else {
                            ToastUtils.showToast(baseBean.isNull() ? mContext.getString(R.string.net_work_fail) : mContext.getString(R.string.requestloading_fail2));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.dismissLoading();
                        ToastUtils.showToast(mContext.getString(R.string.net_work_fail));
                    }
                });

    }


    public void handleBannerClicked() {
        if (orderView != null) {
            orderView.onBannerClicked(orderBean);
        }
    }

    /**
     * 拨打司机电话
     */
    public void callDriver() {
        if (orderBean != null && orderBean.getDriver() != null) {
            ToastUtils.callPhone(mContext, "司机", orderBean.getDriver().getPhone());
        }
    }

    /**
     * Polling goes on where it stopped when the page shows again; a cancel or detach has ended it
     * for good.
     */
    public void onFragmentResume() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    /**
     * No driver position is polled while the page is hidden.
     */
    public void onFragmentPause() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * The flag is set before polling stops, so a poll response that arrives afterwards is already
     * ignored.
     */
    public void onFragmentDetach() {
        isFragmentDetached = true;
        stopGetDriverGPS();
    }


}
