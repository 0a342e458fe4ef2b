/*
 * Groups image-code, verification-code, anti-cheat check, login and account-binding calls. Most
 * paths resolve against the base URL, but the two Weixin methods carry absolute URLs, which
 * Retrofit uses in place of the base URL while still sending through the same client and
 * converter.
 */
package com.dortefen.huoyun.retrofit.api;

import com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean;
import com.dortefen.huoyun.bean.retrofit.LoginUserCheckBean;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LoginApi {
    @FormUrlEncoded
    @POST("api/guest/imageCode")
    Observable<String> getImageCode(@Field("mobile") String mobile);

    /**
     * getVerifyCode and login are GETs, so every entry of the caller's map is appended to the URL
     * as a query parameter instead of going into a body.
     */
    @GET("api/ps/gcodev2")
    Observable<BaseBean> getVerifyCode(@QueryMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/antcheat")
    Observable<LoginUserCheckBean> checkAntCheat(@FieldMap HashMap<String, String> params);

    /**
     * sendVoiceCode and resendVoiceCode post to the same path with the same map parameter. They
     * differ only in return type: this one is parsed into BaseBean, while the other yields the
     * declared String.
     */
    @FormUrlEncoded
    @POST("api/guest/sendvoicecodev2")
    Observable<BaseBean> sendVoiceCode(@FieldMap HashMap<String, String> params);

    @GET("api/ps/login")
    Observable<String> login(@QueryMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<String> getWeixinAccessToken(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("https://api.weixin.qq.com/sns/userinfo")
    Observable<String> getWeixinUserInfo(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/getUserBind")
    Observable<String> getUserBind(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/userBind")
    Observable<String> bindUser(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/userUnbind")
    Observable<BaseBean> unbindUser(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/sendvoicecodev2")
    Observable<String> resendVoiceCode(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/validateImageCode")
    Observable<String> validateImageCode(@FieldMap HashMap<String, String> params);
}
