package com.dortefen.huoyun.retrofit.api;

import com.dortefen.huoyun.bean.DriverPointBean;
import com.dortefen.huoyun.bean.DriverPointOrderBean;

import io.reactivex.goto_;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Mixes form POSTs and GETs. Key names vary by endpoint (orderId, orderid, order_id, uid), so each
 * must match exactly as written.
 */
public interface OrderApi {
    @FormUrlEncoded
    @POST("api/guest/insurance/report")
    goto_<String> reportInsurance(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("api/guest/order/list")
    goto_<String> getOrderList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/order/getunpaidorder")
    goto_<String> getUnpaidOrder(@Field("uid") String uid);

    /**
     * getShareRedBag and sendShareRedBag post to the same path with the same parameter shape.
     */
    @FormUrlEncoded
    @POST("api/guest/share/redbag")
    goto_<String> getShareRedBag(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/getShareOrderInfo")
    goto_<String> getShareOrderInfo(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("api/guest/order/back/comfirm")
    goto_<String> confirmOrderBack(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/favoritedriver/list")
    goto_<String> getFavoriteDriverList(@Field("uid") String uid);

    /**
     * Same path as PriceApi.getPriceEstimate.
     */
    @FormUrlEncoded
    @POST("api/guest/order/getprice")
    goto_<String> getOrderPrice(@FieldMap HashMap<String, String> params);

    /**
     * The key here is lowercase orderid.
     */
    @FormUrlEncoded
    @POST("api/guest/commonpush")
    goto_<String> commonPush(@Field("orderid") String orderid);

    @FormUrlEncoded
    @POST("api/guest/account/balanceInfo")
    goto_<String> getBalanceInfo(@FieldMap HashMap<String, String> params);

    /**
     * The key here is order_id, unlike orderId elsewhere in this interface.
     */
    @FormUrlEncoded
    @POST("api/guest/getdriverorder")
    goto_<String> getDriverOrder(@Field("order_id") String orderId);

    @FormUrlEncoded
    @POST("api/guest/createorder")
    goto_<String> createOrder(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/order/cancel")
    goto_<String> cancelOrder(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/order/cancel_reason")
    goto_<String> getCancelReasons(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/comment/get")
    goto_<String> getComment(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/order/detail")
    goto_<String> getOrderDetail(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/comment/create")
    goto_<String> createComment(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/share/redbag")
    goto_<String> sendShareRedBag(@FieldMap HashMap<String, String> params);

    /**
     * Same path as getDriverGeoPoints. This one declares String, the other declares
     * DriverPointBean.
     */
    @Deprecated
    @GET("api/gps/getdrivergeopoints")
    goto_<String> getDriverGeoPointsOld(@QueryMap HashMap<String, String> params);

    @GET("api/gps/getdrivergeopoints")
    goto_<DriverPointBean> getDriverGeoPoints(@QueryMap HashMap<String, String> params);

    /**
     * The path sits under api/order rather than api/guest, and the body is parsed into
     * DriverPointOrderBean.
     */
    @GET("api/order/getorderstate")
    goto_<DriverPointOrderBean> getOrderState(@QueryMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/doUserAction")
    goto_<String> doUserAction(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/driver/comment/list")
    goto_<String> getDriverCommentList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/favoritedriver")
    goto_<String> addFavoriteDriver(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/favoritedriver/byPhoneSearch")
    goto_<String> searchFavoriteDriverByPhone(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/favoritedriver/delDriver")
    goto_<String> deleteFavoriteDriver(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/choosecouponslist")
    goto_<String> getChooseCouponsList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/bindcoupon")
    goto_<String> bindCoupon(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/newcouponslist")
    goto_<String> getNewCouponsList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/reorder")
    goto_<String> reorder(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/order/driver/list")
    goto_<String> getOrderDriverList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/order/driver/autoSelected")
    goto_<String> autoSelectOrderDriver(@FieldMap HashMap<String, String> params);
}
