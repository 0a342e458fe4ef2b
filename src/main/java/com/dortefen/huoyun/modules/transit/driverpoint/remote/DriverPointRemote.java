/*
 * Builds each order request. It puts together a parameter map, partly filled from the logged-in
 * user through UserHelper, creates the OrderApi or HomeApi interface from the shared ApiRetrofit
 * instance and returns the call as an Observable. Every method subscribes on the RxJava io
 * scheduler and observes on the Android main thread, so subscribers can update views directly from
 * their callbacks.
 */
package com.dortefen.huoyun.modules.transit.driverpoint.remote;

import com.dortefen.huoyun.bean.DriverPointBean;
import com.dortefen.huoyun.bean.DriverPointOrderBean;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.api.HomeApi;
import com.dortefen.huoyun.retrofit.ApiRetrofit;

import io.reactivex.Observable;

import java.util.HashMap;

public class DriverPointRemote {

    private static DriverPointRemote instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static DriverPointRemote getInstance() {
        if (instance == null) {
            instance = new DriverPointRemote();
        }
        return instance;
    }

    /**
     * 获取司机坐标点
     */
    public Observable<DriverPointBean> fetchDriverPoint(String orderId) {
        // The order id is paired with the stored user's mobile number, not with one the caller
        // supplies.
        HashMap<String, String> map = new HashMap<>();
        String mobile = UserHelper.newInstance().getMobile();
        map.put("order_id", orderId);
        map.put("mobile", mobile);
        // subscribeOn moves the network work onto the io pool, and observeOn hands each emission
        // back to the main thread.
        return ApiRetrofit.getInstance()
                .create(OrderApi.class)
                .getDriverGeoPoints(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取订单状态
     */
    public Observable<DriverPointOrderBean> fetchDriverPointOrder(String orderId) {
        // Sends the same two parameters as fetchDriverPoint, but to the order-state endpoint.
        HashMap<String, String> map = new HashMap<>();
        String mobile = UserHelper.newInstance().getMobile();
        map.put("order_id", orderId);
        map.put("mobile", mobile);
        return ApiRetrofit.getInstance()
                .create(OrderApi.class)
                .getOrderState(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<String> cancelOrder(String orderId) {
        return ApiRetrofit.getInstance()
                .create(OrderApi.class)
                .reportInsurance(orderId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<String> finishOrder(String orderId) {
        return ApiRetrofit.getInstance()
                .create(OrderApi.class)
                .getShareOrderInfo(orderId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<String> reportOrderInfo(String orderId) {
        // Sends three fields: the stored user id and mobile number, plus the given order id.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserHelper.newInstance().getUid());
        params.put("mobile", UserHelper.newInstance().getMobile());
        params.put("order_id", orderId);
        return ApiRetrofit.getInstance()
                .create(OrderApi.class)
                .confirmOrderBack(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<String> queryOrderByMobile(String orderid, String mobile) {
        // Unlike the other calls, this one takes the mobile number from the caller, so it can
        // query a number other than the logged-in user's, and it uses the key "orderid" without an
        // underscore.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderid", orderid);
        params.put("mobile", mobile);
        return ApiRetrofit.getInstance()
                .create(HomeApi.class)
                .getDriverInfo(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

}
