/*
 * Mixes GET calls, whose arguments become query parameters, with form-encoded POSTs, whose
 * arguments become body fields. The calls cover icons, activities, config, the push token,
 * sharing, driver info and saved lines. Every response is declared as String and passes through
 * the shared JSON response converter as that type.
 */
package com.dortefen.huoyun.retrofit.api;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeApi {
    /**
     * Takes no arguments, so the request is just the bare relative path resolved against the base
     * URL.
     */
    @GET("api/guest/getfristpageicon")
    Observable<String> getFirstPageIcon();

    @FormUrlEncoded
    @POST("api/guest/if_hasunreadactivity")
    Observable<String> hasUnreadActivity(@Field("realcityid") String realcityid);

    @FormUrlEncoded
    @POST("api/guest/config/list")
    Observable<String> getConfigList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/getactivitylist")
    Observable<String> getActivityList(@Field("imei") String imei);

    @FormUrlEncoded
    @POST("api/guest/uploadAPNSToken")
    Observable<String> uploadApnsToken(@FieldMap HashMap<String, String> params);

    /**
     * getShareContent and getShareInfo send the same activityid query key to different paths; a
     * null id is dropped from the URL rather than sent.
     */
    @GET("api/guest/sharecontent")
    Observable<String> getShareContent(@Query("activityid") String activityId);

    @GET("api/guest/getShareInfo")
    Observable<String> getShareInfo(@Query("activityid") String activityId);

    @FormUrlEncoded
    @POST("api/guest/getactiveimg")
    Observable<String> getActiveImage(@FieldMap HashMap<String, String> params);

    /**
     * This is a GET, so matchId travels in the query string, not in a form body.
     */
    @GET("api/guest/pushCallBack")
    Observable<String> pushCallback(@Query("matchId") String matchId);

    @FormUrlEncoded
    @POST("api/guest/getactivitydetail")
    Observable<String> getActivityDetail(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/logincouponslist")
    Observable<String> getLoginCouponsList(@Field("imei") String imei);

    @FormUrlEncoded
    @POST("api/guest/driverinfo")
    Observable<String> getDriverInfo(@FieldMap HashMap<String, String> params);

    /**
     * The five line calls share one path prefix and all take a caller-built map; the map's keys
     * become form field names exactly as given.
     */
    @FormUrlEncoded
    @POST("api/guest/line/remember")
    Observable<String> rememberLine(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/line/create")
    Observable<String> createLine(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/line/update")
    Observable<String> updateLine(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/line/delete")
    Observable<String> deleteLine(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/line/list")
    Observable<String> getLineList(@FieldMap HashMap<String, String> params);
}
