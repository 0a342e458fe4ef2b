/*
 * Keeps the price shown in the home page's estimate bar and drives the bar's status through the
 * view. The constructor fills in the car type's base price and subscribes to three bus events.
 * requestPrice reads the order session from AddressCache, sends the estimate call off the main
 * thread and passes the reply to showPrice. showPrice either fills in the price, original price,
 * distance and coupon tips and sets status 1, or falls back to the base price with status 2.
 * cancel disposes the running call and stops the refresh timer before each new request and on
 * reset.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.PriceApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.ActivityStack;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.ToastUtils;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;
import com.eldabex.app.protocol.user.domain.bean.business.CarTypeDetailBean;
import com.eldabex.lib.router.SYRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Price of the order being composed on the home page. "to_get_price" asks again once the session
 * holds a car type, a start and a named destination; "clear_estimate" goes back to the car type's
 * starting price. A price with a time limit is asked for again when the limit runs out.
 */
public class EstimatePresenter {

    private final EstimateContract view;
    private final WhiteBoard eventBus;
    /**
     * The estimate call in flight; cancel disposes it so a late reply cannot overwrite a newer
     * state.
     */
    private Disposable request;
    private String price = "";
    private String originalPrice = "";
    private String feeTip = "";
    private String couponTip = "";

    public EstimatePresenter(EstimateContract view, WhiteBoard eventBus) {
        this.view = view;
        this.eventBus = eventBus;
        // Runs before any subscription, so the getters already have a value before the first event
        // arrives.
        showStartingPrice();
        eventBus.observe("to_get_price").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                requestPrice();
            }
        });
        eventBus.observe("clear_estimate").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                cancel();
                showStartingPrice();
                view.setStatus(2);
            }
        });
        eventBus.observe("cartype_change_key").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // A new car type changes the shown base price only while no real quote is on
                // screen. During loading or with status 1, the change waits for the next estimate.
                if (view.getStatus() == 2) {
                    showStartingPrice();
                    view.setStatus(2);
                }
            }
        });
    }

    private void showStartingPrice() {
        CarTypeDetailBean carType = AddressCache.getSession().getCarTypeDetail();
        // Empty when the car type, its real-time price or its base price is missing, so getPrice
        // then returns an empty string.
        price = carType != null && carType.getRealTimePrice() != null && carType.getRealTimePrice().getBasePrice() != null
                ? carType.getRealTimePrice().getBasePrice() : "";
        originalPrice = "";
        feeTip = "";
        couponTip = "";
    }

    private List<AddressBean> namedDestinations() {
        List<AddressBean> named = new ArrayList<AddressBean>();
        for (AddressBean address : AddressCache.getSession().getEndAddresses()) {
            // Null entries and rows without a name are dropped. Both the estimate request and the
            // order built by buildOrder use this filtered list.
            if (address != null && !TextUtils.isEmpty(address.getAddressName())) {
                named.add(address);
            }
        }
        return named;
    }

    /**
     * Without a car type, a start or a named destination nothing is asked.
     */
    public void requestPrice() {
        OrderSession session = AddressCache.getSession();
        CarTypeDetailBean carType = session.getCarTypeDetail();
        AddressBean start = session.getStartAddress();
        List<AddressBean> ends = namedDestinations();
        // A start address without a name counts as missing, the same rule the destinations follow.
        if (carType == null || start == null || TextUtils.isEmpty(start.getAddressName()) || ends.isEmpty()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // Null or empty user fields are sent as empty strings, so the map never holds null for
        // them.
        params.put("uid", TextUtils.isEmpty(UserHelper.newInstance().getUid()) ? "" : UserHelper.newInstance().getUid());
        params.put("mobile", TextUtils.isEmpty(UserHelper.newInstance().getMobile()) ? "" : UserHelper.newInstance().getMobile());
        params.put("chexing", String.valueOf(carType.getCode()));
        params.put("cityid", TextUtils.isEmpty(carType.getCityId()) ? "" : carType.getCityId());
        params.put("s_lat", String.valueOf(start.getLat()));
        params.put("s_lng", String.valueOf(start.getLng()));
        JSONArray destinations = new JSONArray();
        for (AddressBean end : ends) {
            JSONObject point = new JSONObject();
            point.put("lat", end.getLat());
            point.put("lng", end.getLng());
            point.put("addrName", end.getAddressName());
            point.put("destination_city", end.getDestination_city());
            destinations.add(point);
        }
        // Each named destination becomes one object in a JSON array, sent in row order as a single
        // string parameter.
        params.put("destinations", destinations.toJSONString());
        params.put("coupon_id", TextUtils.isEmpty(MainActivity.couponId) ? "" : MainActivity.couponId);
        params.put("time", session.getDateTime());
        params.put("weight", AppPrefs.getInstance().getString("current_weight", ""));
        // Cancelling first also stops a pending refresh timer, so an older quote's time limit
        // cannot trigger an extra request.
        cancel();
        view.setStatus(0);
        request = ApiRetrofit.getInstance().create(PriceApi.class).getPriceEstimate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        showPrice(RequestHelper.parseResponse(s));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network error is handed to showPrice as a blank CommonBean instead of
                        // being reported separately.
                        showPrice(new CommonBean());
                    }
                });
    }

    /**
     * A failed estimate shows its message and falls back to the starting price.
     */
    private void showPrice(CommonBean bean) {
        if (bean.isNull() || bean.getCode() != 0) {
            if (!TextUtils.isEmpty(bean.getCodeMsg())) {
                ToastUtils.show(bean.getCodeMsg());
            }
            showStartingPrice();
            view.setStatus(2);
            return;
        }
        JSONObject data = JSON.parseObject(bean.getDataString());
        JSONObject quote = data.getJSONObject("choose_mode");
        // A reply without estimate_id keeps the previous id, which onConfirm later sends with the
        // order.
        OrderHelper.estimateId = data.getString("estimate_id") != null ? data.getString("estimate_id") : OrderHelper.estimateId;
        if (data.getString("price_rule_url") != null) {
            // The price rule is replaced only when the reply carries a URL; otherwise the previous
            // rule stays.
            PriceRuleHolder.setCurrent(new PriceRuleHolder.PriceRule(data.getString("price_rule_url")));
        }
        price = quote.getString("realpay_price");
        originalPrice = quote.getString("totalPrice");
        // the estimate's distance comes in metres
        feeTip = quote.getString("distance") == null ? "" : "全程<" + String.format("%.1f", quote.getDoubleValue("distance") / 1000) + ">公里";
        // A positive couponPrice shows the coupon's type name followed by " -" and the amount, so
        // 5 gives the name plus " -5". Otherwise the tip is the reply's no_logged_coupons_remind
        // text, or empty.
        couponTip = quote.getDoubleValue("couponPrice") > 0 ? quote.getString("typename") + " -" + quote.getString("couponPrice")
                : (data.getString("no_logged_coupons_remind") != null ? data.getString("no_logged_coupons_remind") : "");
        // The quote is also stored in the session, next to the car type and the addresses it was
        // priced on.
        AddressCache.getSession().setEstimatePrice(quote.toJavaObject(com.eldabex.app.protocol.user.domain.bean.OrderPriceBean.class));
        view.setStatus(1);
        int timeLimit = quote.getIntValue("timeLimit");
        // Only factor type 3 with a positive limit schedules a refresh. timeLimit is in minutes,
        // so 5 becomes 300000 ms, after which requestPrice runs again with the session as it is at
        // that time.
        if (quote.getIntValue("factor_type") == 3 && timeLimit > 0) {
            TimerController.schedule(timeLimit * 60 * 1000L, new Runnable() {
                @Override
                public void run() {
                    requestPrice();
                }
            });
        }
    }

    private void cancel() {
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        TimerController.stop();
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getUnit() {
        return "元";
    }

    public String getFeeTip() {
        return feeTip;
    }

    public String getCouponTip() {
        return couponTip == null ? "" : couponTip;
    }

    public String getOriginalPrice() {
        return originalPrice == null ? "" : originalPrice;
    }

    /**
     * The label depends only on whether the session's page mode is 1.
     */
    public String getButtonText() {
        return AddressCache.getSession().getPageMode() == 1 ? "立即下单" : "下一步";
    }

    private OrderDetailsBean buildOrder() {
        OrderSession session = AddressCache.getSession();
        OrderDetailsBean order = new OrderDetailsBean();
        order.setCarTypeId(session.getCarTypeDetail() == null ? null : session.getCarTypeDetail().getCode());
        order.setStartContact(session.getStartAddress());
        // Only named destinations go into the order, which matches what the estimate was priced
        // on.
        order.setDestContacts(namedDestinations());
        order.setExecuteTime(session.getDateTime());
        order.setEwaiyaoqiu(session.getSelectedServices());
        order.setRemark(session.getRemark());
        return order;
    }

    /**
     * Logged out: the login page first. With a price shown the order is placed.
     */
    public void onConfirm() {
        if (!UserHelper.newInstance().isLogin()) {
            LoginRequestFlag.pending = true;
            SYRouter.getInstance().autoLink("/login/loginPage");
            return;
        }
        // Placing an order needs a quote on screen; while loading (0) or showing the base price
        // (2), the tap does nothing.
        if (view.getStatus() != 1) {
            return;
        }
        Activity activity = ActivityStack.getInstance().topActivity();
        // The order is built from the session at tap time and sent with the last estimate id.
        OrderHelper.newInstance().createOrder(activity, OrderHelper.newInstance().predictprice(buildOrder()),
                "", "", OrderHelper.estimateId);
    }

    /**
     * Opens the price detail of the current order.
     */
    public void onPriceDetail() {
        // As in onConfirm, the detail opens only while a quote is shown.
        if (view.getStatus() != 1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderDetails", buildOrder());
        eventBus.send("jump_estimatr_price_activity", (Parcelable) bundle);
    }
}
