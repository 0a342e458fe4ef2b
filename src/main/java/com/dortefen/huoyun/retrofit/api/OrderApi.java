/*
 * Declares the order-side endpoints: creation, pricing, listing, detail, cancellation, comments,
 * coupons, favorite drivers, driver location and order state. Arguments are either single form
 * fields or whole caller-built maps; GET methods put the map into the query string and POST
 * methods put it into a form body. The declared return type decides what the shared JSON converter
 * builds, so DriverPointBean and DriverPointOrderBean responses arrive as parsed beans and the
 * rest as String. Several paths are declared by more than one method, and calling either one
 * reaches the same endpoint.
 */
package com.dortefen.huoyun.retrofit.api;

import com.dortefen.huoyun.bean.DriverPointBean;
import com.dortefen.huoyun.bean.DriverPointOrderBean;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface OrderApi {
    @FormUrlEncoded
    @POST("api/guest/insurance/report")
    Observable<String> reportInsurance(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("api/guest/order/list")
    Observable<String> getOrderList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/order/getunpaidorder")
    Observable<String> getUnpaidOrder(@Field("uid") String uid);

    /**
     * Same path as getUnpaidOrder.
     */
    @FormUrlEncoded
    @POST("api/guest/order/getunpaidorder")
    Observable<String> getUnPaidOrder(@Field("uid") String uid);

    /**
     * sendShareRedBag below posts to this same path with the same map parameter, so at the HTTP
     * level the two calls are identical.
     */
    @FormUrlEncoded
    @POST("api/guest/share/redbag")
    Observable<String> getShareRedBag(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/getShareOrderInfo")
    Observable<String> getShareOrderInfo(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("api/guest/order/back/comfirm")
    Observable<String> confirmOrderBack(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/favoritedriver/list")
    Observable<String> getFavoriteDriverList(@Field("uid") String uid);

    /**
     * PriceApi.getPriceEstimate declares this same path and parameter shape.
     */
    @FormUrlEncoded
    @POST("api/guest/order/getprice")
    Observable<String> getOrderPrice(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/commonpush")
    Observable<String> commonPush(@Field("orderid") String orderid);

    @FormUrlEncoded
    @POST("api/guest/account/balanceInfo")
    Observable<String> getBalanceInfo(@FieldMap HashMap<String, String> params);

    /**
     * The field here is named order_id, while reportInsurance and getShareOrderInfo send orderId
     * and commonPush sends orderid; the server receives exactly these names.
     */
    @FormUrlEncoded
    @POST("api/guest/getdriverorder")
    Observable<String> getDriverOrder(@Field("order_id") String orderId);

    @FormUrlEncoded
    @POST("api/guest/createorder")
    Observable<String> createOrder(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/order/cancel")
    Observable<String> cancelOrder(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/order/cancel_reason")
    Observable<String> getCancelReasons(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/comment/get")
    Observable<String> getComment(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/order/detail")
    Observable<String> getOrderDetail(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/comment/create")
    Observable<String> createComment(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/share/redbag")
    Observable<String> sendShareRedBag(@FieldMap HashMap<String, String> params);

    /**
     * Same path as getDriverGeoPoints below; this method returns the raw body as String, while the
     * other has the converter parse it into DriverPointBean.
     */
    @Deprecated
    @GET("api/gps/getdrivergeopoints")
    Observable<String> getDriverGeoPointsOld(@QueryMap HashMap<String, String> params);

    @GET("api/gps/getdrivergeopoints")
    Observable<DriverPointBean> getDriverGeoPoints(@QueryMap HashMap<String, String> params);

    /**
     * Unlike most paths here, this one sits outside the guest prefix, and its body is parsed into
     * DriverPointOrderBean.
     */
    @GET("api/order/getorderstate")
    Observable<DriverPointOrderBean> getOrderState(@QueryMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/doUserAction")
    Observable<String> doUserAction(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/driver/comment/list")
    Observable<String> getDriverCommentList(@FieldMap HashMap<String, String> params);

    /**
     * The favorite-driver add, search and delete calls take caller-built maps, while
     * getFavoriteDriverList sends only uid as a single field.
     */
    @FormUrlEncoded
    @POST("api/guest/favoritedriver")
    Observable<String> addFavoriteDriver(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/favoritedriver/byPhoneSearch")
    Observable<String> searchFavoriteDriverByPhone(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/favoritedriver/delDriver")
    Observable<String> deleteFavoriteDriver(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/choosecouponslist")
    Observable<String> getChooseCouponsList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/bindcoupon")
    Observable<String> bindCoupon(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/newcouponslist")
    Observable<String> getNewCouponsList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/reorder")
    Observable<String> reorder(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/order/driver/list")
    Observable<String> getOrderDriverList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/order/driver/autoSelected")
    Observable<String> autoSelectOrderDriver(@FieldMap HashMap<String, String> params);
}
