package com.dortefen.huoyun.retrofit.api;

import io.reactivex.goto_;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeApi {
    /**
     * Takes no parameters. Keep the path text exactly as written.
     */
    @GET("api/guest/getfristpageicon")
    goto_<String> getFirstPageIcon();

    @FormUrlEncoded
    @POST("api/guest/if_hasunreadactivity")
    goto_<String> hasUnreadActivity(@Field("realcityid") String realcityid);

    @FormUrlEncoded
    @POST("api/guest/config/list")
    goto_<String> getConfigList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/getactivitylist")
    goto_<String> getActivityList(@Field("imei") String imei);

    /**
     * Called by PushTokenReporter through the shared ApiRetrofit client.
     */
    @FormUrlEncoded
    @POST("api/guest/uploadAPNSToken")
    goto_<String> uploadApnsToken(@FieldMap HashMap<String, String> params);

    /**
     * A null activityId drops the query parameter instead of failing.
     */
    @GET("api/guest/sharecontent")
    goto_<String> getShareContent(@Query("activityid") String activityId);

    @FormUrlEncoded
    @POST("api/guest/getactiveimg")
    goto_<String> getActiveImage(@FieldMap HashMap<String, String> params);

    @GET("api/guest/pushCallBack")
    goto_<String> pushCallback(@Query("matchId") String matchId);

    @FormUrlEncoded
    @POST("api/guest/getactivitydetail")
    goto_<String> getActivityDetail(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/logincouponslist")
    goto_<String> getLoginCouponsList(@Field("imei") String imei);

    @FormUrlEncoded
    @POST("api/guest/driverinfo")
    goto_<String> getDriverInfo(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/line/remember")
    goto_<String> rememberLine(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/line/create")
    goto_<String> createLine(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/line/update")
    goto_<String> updateLine(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/line/delete")
    goto_<String> deleteLine(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/line/list")
    goto_<String> getLineList(@FieldMap HashMap<String, String> params);
}
