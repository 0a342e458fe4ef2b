/*
 * Handles in-app broadcasts that carry a push message as a JSON string under
 * XiaoMiMessageReceiver.MESSAGEKEY, parses it and routes it by its numeric msgtype. It opens the
 * order list, coupons, order detail or main page, or follows a router URL. If the message has a
 * matchId, a pushCallback request is sent as well, alongside the routing. The order detail screen
 * gets only the order id read through OrderBean. A parse error is caught and printed, and no
 * screen opens.
 */
package com.dortefen.huoyun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.activity.CouponsActivity;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.bean.OrderBean;
import com.dortefen.huoyun.bean.OrderEnum;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.HomeApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息的接收器，XiaoMiMessageReceiver 转发的消息都通过这个接收
 */
public class PushMessageReceiver extends BroadcastReceiver {
    private static String logTag = PushMessageReceiver.class.getSimpleName();
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;

        try {
            // Broadcasts without the message extra are ignored.
            if (intent.getExtras() != null && intent.getExtras().containsKey(XiaoMiMessageReceiver.MESSAGEKEY)) {
                String result = intent.getStringExtra(XiaoMiMessageReceiver.MESSAGEKEY);
                // Content that is not valid JSON throws here; the outer catch prints it and
                // nothing is dispatched.
                JSONObject message = new JSONObject(result);
                dispatchMessage(context, message);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchMessage(Context context, JSONObject message) {
        if (message == null) {
            return;
        }
        try {
            Log.i(logTag, "PushMessageReceiver message~~~" + message);

            // The callback does not depend on msgtype, so a message can trigger both the request
            // and a screen.
            if (message.has("matchId")) {
                String matchId = message.getString("matchId");
                // The request runs on the IO scheduler and its consumers run on the main thread.
                ApiRetrofit.getInstance().create(HomeApi.class).pushCallback(matchId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                                       @Override
                                       public void accept(Object matchId) throws Exception {

                                           handleMatchId((String) matchId);
                                       }

                                       public void handleMatchId(String matchId) throws Exception {
                                       }
                                   }, new Consumer() {
                                       @Override
                                       public void accept(Object throwable) throws Exception {
                                           handleMatchError((Throwable) throwable);
                                       }

                                       public void handleMatchError(Throwable throwable) throws Exception {
                                       }
                                   }
                        );

            }

            // optInt returns 0 when msgtype is missing or not numeric. Such a message takes case 0
            // and goes through handleOrderState.
            int msgtype = message.optInt("msgtype");
            // Types 1, 3, 6, 8 and 9 all open order detail; types not listed do nothing.
            switch (msgtype) {
                case 5:
                    openOrderList(context);
                    break;
                case 2:
                case 4:
                    openCoupons(context);
                    break;
                case 0:
                    // Case 0 opens the detail only for the order states that handleOrderState
                    // checks.
                    handleOrderState(context, new OrderBean(message));
                    break;
                case 1:
                case 6:
                    openOrderDetail(context, new OrderBean(message));
                    break;
                case 3:
                    openOrderDetail(context, new OrderBean(message));
                    break;
                case 8:
                    openOrderDetail(context, new OrderBean(message));
                    break;
                case 9:
                    openOrderDetail(context, new OrderBean(message));
                    break;
                case 7:
                    openMainPage(context);
                    AnalyticsHelper.onEvent(context, "UMENG_PAYPUSHNOTICACTION_CLICK");
                    break;
                case 10:
                    // optString gives an empty string when url is missing, so the check below
                    // skips the router.
                    String url = message.optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        SYRouter.getInstance().autoLink(context, url);
                    }

                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openCoupons(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), CouponsActivity.class);
        // A receiver context is not an Activity, so starting one needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openOrderDetail(Context context, OrderBean orderBean) {
        if (orderBean != null) {

            Intent intent = new Intent(context.getApplicationContext(), OrderDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The activity receives only the order id, under the key "orderid".
            intent.putExtra("orderid", orderBean.getOrderId());
            context.startActivity(intent);
        }
    }

    private void openOrderList(Context context) {
        SYRouter.getInstance().autoLink("/main/orderlist");
    }

    /**
     * 根据订单状态打开订单详情
     *
     * @param order
     */
    private void handleOrderState(Context context, OrderBean order) {
        // Only the four states checked below open a screen; any other state does nothing.
        int nState = order.getOrderState();
        if (nState == OrderEnum.ORDER_STATUS_YJD.getValue() || nState == OrderEnum.ORDER_STATUS_END.getValue()) {
            openOrderDetail(context, order);
        } else if (nState == OrderEnum.ORDER_STATUS_JIUWEI.getValue()) {
            openOrderDetail(context, order);
        } else if (nState == OrderEnum.ORDER_STATUS_CANCEL.getValue()) {
            openOrderDetail(context, order);
        }
    }

    private void openMainPage(Context context) {
        Bundle bundle = new Bundle();
        // The route carries from=payorderpush in its bundle.
        bundle.putString("from", "payorderpush");
        SYRouter.getInstance().autoLink(context.getApplicationContext(), "/main/mainPage", bundle);
    }

}
