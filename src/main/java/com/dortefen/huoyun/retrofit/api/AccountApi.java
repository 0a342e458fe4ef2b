/*
 * Declares form-encoded POST calls for the account log, account info, integration, invite text and
 * share-coupon endpoints. Retrofit turns each method into a request against the base URL of
 * whichever singleton created the proxy, and each Observable sends nothing until it is subscribed.
 */
package com.dortefen.huoyun.retrofit.api;

import com.dortefen.huoyun.modules.mine.MineDataBean;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AccountApi {
    @FormUrlEncoded
    @POST("api/guest/getaccountlog")
    Observable<String> getAccountLog(@Field("imei") String imei);

    @FormUrlEncoded
    @POST("api/guest/getaccountinfo")
    Observable<MineDataBean> getAccountInfo(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/myIntegration")
    Observable<String> getMyIntegration(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/exchangeIntegration")
    Observable<String> exchangeIntegration(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/invite/text")
    Observable<String> getInviteText(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/share/coupon/create")
    Observable<String> createShareCoupon(@FieldMap HashMap<String, String> params);
}
