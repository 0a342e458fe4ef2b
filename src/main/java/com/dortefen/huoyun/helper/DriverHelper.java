/*
 * Builds driver-related order requests from parameter maps. Each request is returned as an
 * Observable that runs on the io thread and delivers on the main thread, and nothing is sent until
 * a caller subscribes. getImage loads a driver photo into an ImageView and falls back to the
 * driver default image.
 */
package com.dortefen.huoyun.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dortefen.huoyun.bean.DriverBean;
import com.dortefen.huoyun.utils.GlideImageLoader;

import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 司机请求：抢单司机列表、自动选司机、司机位置
 */
public class DriverHelper extends BaseHelper {

    /**
     * Returns a new helper on each call, not a shared instance.
     */
    public static DriverHelper newInstance() {
        return new DriverHelper();
    }

    /**
     * The driver's photo into the view; no photo (or the "none.gif" placeholder address) or a
     * failed load shows the default head.
     */
    public static void getImage(String url, ImageView view) {
        // An empty address goes straight to the default image without any load request.
        if (TextUtils.isEmpty(url) || url.indexOf("none.gif") > 0) {
            view.setImageResource(DriverBean.getErrorimg());
        } else {
            GlideImageLoader.with(view.getContext()).load(url).placeholder(DriverBean.getErrorimg())
                    .error(DriverBean.getErrorimg()).into(view);
        }
    }

    private static OrderApi orderApi() {
        // Creates a new service proxy for each request.
        return ApiRetrofit.getInstance().create(OrderApi.class);
    }

    /**
     * sidMd5 is the digest of the list shown so far; empty asks for the full list.
     */
    public Observable<String> getOrderGrabDrivers(String orderId, String sidMd5) {
        HashMap<String, String> map = new HashMap<String, String>();
        // uid and mobile go in as UserHelper returns them, with no null-to-empty step, unlike
        // sidMD5 below.
        map.put("uid", UserHelper.newInstance().getUid());
        map.put("mobile", UserHelper.newInstance().getMobile());
        map.put("order_id", orderId);
        // A null digest is sent as empty text, which is the same as asking for the full list.
        map.put("sidMD5", sidMd5 == null ? "" : sidMd5);
        return orderApi().getOrderDriverList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> chooseDefaultDriver(String uid, String mobile, String orderId) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Here the caller supplies the user id and mobile, and the id goes under the key user_id
        // rather than uid.
        map.put("user_id", uid);
        map.put("mobile", mobile);
        map.put("order_id", orderId);
        return orderApi().autoSelectOrderDriver(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> getDriverGPSByOrderId(Context context, String orderId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", UserHelper.newInstance().getUid());
        // For this call the order key is orderid, with no underscore, and only uid is sent with
        // it.
        map.put("orderid", orderId);
        return orderApi().getDriverGeoPointsOld(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
