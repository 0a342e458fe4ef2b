/*
 * Builds order requests as parameter maps, starting from userParams and, for estimates and order
 * creation, from getPrePriceParams. onMain sends each request off the main thread and delivers its
 * result on it. Results reach the app in three ways. Some methods return the Observable for the
 * caller to subscribe to. getPrePriceList posts a PriceChangeEvent, and createOrder opens the next
 * page itself. The comment and cancel-reason calls go through deliver to the BaseHelper listener,
 * tagged with their api path. The static estimateId is shared by all instances.
 */
package com.dortefen.huoyun.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.OrderSendingVirtualActivity;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderStateChangeEvent;
import com.dortefen.huoyun.bean.RouteBean;
import com.dortefen.huoyun.event.PriceChangeEvent;
import com.dortefen.huoyun.modules.estimateprice.EstimatePriceActivity;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.api.PriceApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单请求：预估价、下单、重新下单、取消、详情
 */
public class OrderHelper extends BaseHelper {

    /**
     * Id of the last estimate the server answered; reported with page events.
     */
    public static String estimateId = "";

    public static OrderHelper newInstance() {
        // Returns a new helper each time; its reply listener belongs to that instance, while
        // estimateId is shared.
        return new OrderHelper();
    }

    private static OrderApi orderApi() {
        // Creates a new service proxy for each request.
        return ApiRetrofit.getInstance().create(OrderApi.class);
    }

    private static <T> Observable<T> onMain(Observable<T> observable) {
        // The request stays cold until subscribed, then runs on the io scheduler and delivers its
        // results on the main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static String text(String value) {
        // Values passed through here never reach the map as null.
        return value == null ? "" : value;
    }

    private static HashMap<String, String> userParams() {
        // A fresh map on each call, so callers can add keys to it freely.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", text(UserHelper.newInstance().getUid()));
        map.put("mobile", text(UserHelper.newInstance().getMobile()));
        return map;
    }

    /**
     * The first address is the start; the others go out as the destination list.
     */
    public HashMap<String, String> getPrePriceParams(Long carTypeId, List<AddressBean> addresses, String ewaiyaoqiu,
                                                     String couponId, String executeTime, String orderMode, String weight) {
        HashMap<String, String> map = userParams();
        map.put("chexing", carTypeId == null ? "" : String.valueOf(carTypeId));
        // A null or empty address list sends no coordinates, city or destinations keys.
        if (addresses != null && !addresses.isEmpty()) {
            AddressBean start = addresses.get(0);
            map.put("s_lat", String.valueOf(start.getLat()));
            map.put("s_lng", String.valueOf(start.getLng()));
            if (start.getCityBean() != null && start.getCityBean().getMCityId() != null) {
                // cityid comes only from the start address's city; without one the key is left
                // out.
                map.put("cityid", String.valueOf(start.getCityBean().getMCityId()));
            }
            RouteBean route = new RouteBean();
            // Example: addresses [A, B, C] send A as s_lat/s_lng and [B, C] as destinations, while
            // a single address sends an empty destination list. The copy keeps the route separate
            // from the caller's list.
            route.setmAddressList(new ArrayList<AddressBean>(addresses.subList(1, addresses.size())));
            map.put("destinations", route.destContactsToJson());
        }
        map.put("ewaiyaoqiu", text(ewaiyaoqiu));
        map.put("coupon_id", text(couponId));
        map.put("time", text(executeTime));
        map.put("order_mode_type", text(orderMode));
        map.put("weight", text(weight));
        return map;
    }

    /**
     * The answer is posted as a PriceChangeEvent; type tells the server why the price is asked
     * for again (address change, coupon, ...).
     */
    public void getPrePriceList(boolean showLoading, final Activity activity, Long carTypeId, List<AddressBean> addresses,
                                String ewaiyaoqiu, String couponId, String executeTime, int type, String orderMode, String weight) {
        HashMap<String, String> map = getPrePriceParams(carTypeId, addresses, ewaiyaoqiu, couponId, executeTime, orderMode, weight);
        // type is added only here, not in the shared params, so createOrder does not send it.
        map.put("type", String.valueOf(type));
        if (showLoading) {
            ToastUtils.showLoading(activity);
        }
        onMain(ApiRetrofit.getInstance().create(PriceApi.class).getPriceEstimate(map))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Dismissed on every reply, even when showLoading was false.
                        ToastUtils.dismissLoading();
                        CommonBean bean = RequestHelper.parseResponse(s);
                        if (!bean.isNull() && bean.getCode() == 0) {
                            // A missing estimate_id keeps the last id, because optString falls
                            // back to the current value. If data is not a JSON object, the throw
                            // passes to the error consumer, which posts an empty bean in place of
                            // this reply.
                            estimateId = new JSONObject(bean.getDataString()).optString("estimate_id", estimateId);
                        }
                        // Also posted for a null bean or a non-zero code, so listeners get one
                        // event per call and must check the bean.
                        EventBusHelper.post2(new PriceChangeEvent(bean));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.dismissLoading();
                        // On a network error, listeners get an empty CommonBean.
                        EventBusHelper.post2(new PriceChangeEvent(new CommonBean()));
                    }
                });
    }

    /**
     * On success the order gets its id and the calling page opens in place of the confirm page.
     */
    public void createOrder(final Activity activity, final OrderDetailsBean order, String userLineId, String weatherId, String traceLogId) {
        // Starts from the estimate parameters, so the order goes out with the same car type,
        // route, coupon, time, mode and weight the price was asked with.
        HashMap<String, String> map = getPrePriceParams(order.getCarTypeId(), order.getAddressList(), order.getEwaiyaoqiu(),
                order.getCoupons() == null ? "" : order.getCoupons().getCouponsId(), order.getFormatedExecuteTime(),
                order.getmOrderMode(), order.getWeight());
        AddressBean start = order.getStartContact();
        // Without a start contact, these contact keys are left out.
        if (start != null) {
            map.put("address", text(start.formatAddress()));
            map.put("addrName", text(start.getAddressName()));
            map.put("addrDetail", text(start.getsAddressDetail()));
            map.put("banjia_username", text(start.getName()));
            map.put("phone", text(start.getPhone()));
        }
        map.put("isyuyue", String.valueOf(order.getIsyuyue()));
        map.put("remark", text(order.getRemark()));
        map.put("order_pay_type", String.valueOf(order.getPayType()));
        map.put("pay_time", String.valueOf(order.getPayTime()));
        map.put("prof_serv_id", text(order.getmProfessionServId()));
        map.put("car_tag_id", text(order.getmCarTagId()));
        if (order.getPriceBean() != null && !TextUtils.isEmpty(order.getPriceBean().getTipMoney())) {
            // extprice is sent only when a tip is set, as in handReOrder.
            map.put("extprice", order.getPriceBean().getTipMoney());
        }
        if (order.getUseBalance() != null) {
            // toPlainString writes the amount as plain digits with no exponent.
            map.put("use_balance", order.getUseBalance().toPlainString());
        }
        if (order.getLocalLatLng() != null) {
            map.put("local_lat", String.valueOf(order.getLocalLatLng().latitude));
            map.put("local_lng", String.valueOf(order.getLocalLatLng().longitude));
        }
        map.put("userLine_id", text(userLineId));
        map.put("weather_id", text(weatherId));
        map.put("traceLogId", text(traceLogId));
        ToastUtils.showLoading(activity);
        onMain(orderApi().createOrder(map)).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                ToastUtils.dismissLoading();
                CommonBean bean = RequestHelper.parseResponse(s);
                if (bean.isNull()) {
                    // A null bean means there was no usable reply, and a non-zero code shows the
                    // server's message; in both cases the activity stays open.
                    ToastUtils.showToast(activity.getString(R.string.net_work_fail));
                } else if (bean.getCode() != 0) {
                    ToastUtils.showToast(bean.getCodeMsg());
                } else {
                    // The id is set before the intent is built, so the sending page receives the
                    // order with its id.
                    order.setOrderId(new JSONObject(bean.getDataString()).optString("orderid"));
                    // Other screens learn of the new order through this event before the page
                    // changes.
                    EventBusHelper.post2(new OrderStateChangeEvent(0));
                    Intent intent = new Intent(activity, OrderSendingVirtualActivity.class);
                    intent.putExtra("orderbean", order);
                    activity.startActivity(intent);
                    // The result is set before finish, so the page that started this one receives
                    // RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.dismissLoading();
                // The confirm page stays open, so the user can try again.
                ToastUtils.showToast(activity.getString(R.string.net_work_fail));
            }
        });
    }

    public Observable<String> cancleOrder(Context context, String reason, String orderId) {
        // Loading is shown here but never dismissed here; the subscriber must dismiss it when the
        // request ends.
        ToastUtils.showLoading(context);
        HashMap<String, String> map = userParams();
        map.put("order_id", orderId);
        map.put("cancel_reason", text(reason));
        return onMain(orderApi().cancelOrder(map));
    }

    /**
     * Sends the order out again; a non-empty fee is added as tip.
     */
    public Observable<String> handReOrder(String orderId, String fee) {
        HashMap<String, String> map = userParams();
        map.put("order_id", orderId);
        // An empty fee leaves out extprice, so the order goes out again without a tip.
        if (!TextUtils.isEmpty(fee)) {
            map.put("extprice", fee);
        }
        return onMain(orderApi().reorder(map));
    }

    /**
     * The order also goes to ordinary drivers.
     */
    public Observable<String> handleReSendCommonDriver(String orderId) {
        // Only the order id is sent, with no user params.
        return onMain(orderApi().commonPush(orderId));
    }

    public Observable<String> getOrderDetails(Context context, String orderId) {
        HashMap<String, String> map = userParams();
        map.put("order_id", orderId);
        return onMain(orderApi().getOrderDetail(map));
    }

    /**
     * "1" when the order is priced at a fixed price: the car type's own flag.
     */
    public static String getFixedPriceFlag(com.eldabex.app.protocol.user.domain.bean.business.CarTypeDetailBean carType,
                                           com.eldabex.app.protocol.user.domain.bean.OrderPriceBean estimate) {
        // A gap anywhere in car type, then real-time price, then flag gives "0"; for example, a
        // car type whose flag is "" gives "0".
        if (carType == null || carType.getRealTimePrice() == null
                || TextUtils.isEmpty(carType.getRealTimePrice().getFixedPriceFlag())) {
            return "0";
        }
        return carType.getRealTimePrice().getFixedPriceFlag();
    }

    /**
     * The home page's order (protocol beans) as the app's order: car type, addresses, city, time,
     * services and remark, ready for the estimate page and order creation.
     */
    public OrderDetailsBean predictprice(com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean draft) {
        OrderDetailsBean order = new OrderDetailsBean();
        order.setCarTypeId(draft.getCarTypeId());
        // A fastjson round trip copies between bean types: the protocol bean is written to JSON
        // and read back as AddressBean, so only fields whose JSON names match carry over.
        order.setStartContact(com.alibaba.fastjson.JSON.parseObject(
                com.alibaba.fastjson.JSON.toJSONString(draft.getStartContact()), AddressBean.class));
        List<AddressBean> ends = com.alibaba.fastjson.JSON.parseArray(
                com.alibaba.fastjson.JSON.toJSONString(draft.getDestContacts()), AddressBean.class);
        // A null result becomes an empty list, so later code can always iterate the destinations.
        order.setDestContacts(ends == null ? new ArrayList<AddressBean>() : ends);
        order.setExecuteTime(draft.getExecuteTime());
        order.setEwaiyaoqiu(draft.getEwaiyaoqiu());
        order.setRemark(draft.getRemark());
        return order;
    }

    public void startEstimateActivity(Activity activity, OrderDetailsBean order) {
        // Request code 14; the result comes back to the caller's onActivityResult with that code.
        activity.startActivityForResult(EstimatePriceActivity.newIntent(activity, order), 14);
    }

    public void CancelOrderReason(Context context, String reason, String orderId) {
        HashMap<String, String> map = userParams();
        map.put("orderid", orderId);
        map.put("reason", reason);
        // The reply reaches the listener tagged with this path.
        deliver(orderApi().getCancelReasons(map), "api/guest/order/cancel_reason");
    }

    public void getEvaluateScore(Context context, String orderId) {
        HashMap<String, String> map = userParams();
        map.put("orderid", orderId);
        // OrderFinishPresenter matches this path to preview the rating or fall back to the
        // completed state.
        deliver(orderApi().getComment(map), "api/guest/comment/get");
    }

    public void getEvaluateScore(Context context, String orderId, String phone) {
        getEvaluateScore(context, orderId);
    }

    public void evaluateDriver(Context context, int commentState, String orderId, int score, String content, String labels) {
        HashMap<String, String> map = userParams();
        map.put("orderid", orderId);
        // The state sent is the one the caller holds; OrderFinishPresenter changes its copy to 3
        // only after a successful submit.
        map.put("commentstate", String.valueOf(commentState));
        map.put("score", String.valueOf(score));
        // content and labels go in as given; the other overload sends empty labels.
        map.put("content", content);
        map.put("labels", labels);
        deliver(orderApi().createComment(map), "api/guest/comment/create");
    }

    public void evaluateDriver(Context context, int commentState, String orderId, String phone, int score, String content) {
        evaluateDriver(context, commentState, orderId, score, content, "");
    }

    /**
     * Hands the reply, with the api path as its url, to the listener; a failed request gives a
     * null bean.
     */
    private void deliver(Observable<String> request, final String url) {
        onMain(request).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                CommonBean bean = RequestHelper.parseResponse(s);
                // The url lets one listener tell replies apart with urlEquals.
                bean.setUrl(url);
                // The listener is read when the reply arrives; with no listener set, the reply is
                // dropped.
                if (mIServiceDataReceived != null) {
                    mIServiceDataReceived.onServiceDataReceived(bean);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (mIServiceDataReceived != null) {
                    // A failed request still reaches the listener, tagged with the same url, so a
                    // loading dialog shown for it is dismissed there.
                    mIServiceDataReceived.onServiceDataReceived(CommonBean.newNullCommonBean(url));
                }
            }
        });
    }
}
