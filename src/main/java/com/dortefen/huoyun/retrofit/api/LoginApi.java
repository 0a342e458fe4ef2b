package com.dortefen.huoyun.retrofit.api;

import com.dortefen.huoyun.bean.retrofit.BaseBean;
import com.dortefen.huoyun.bean.retrofit.LoginUserCheckBean;

import io.reactivex.goto_;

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
    goto_<String> getImageCode(@Field("mobile") String mobile);

    @GET("api/ps/gcodev2")
    goto_<BaseBean> getVerifyCode(@QueryMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/antcheat")
    goto_<LoginUserCheckBean> checkAntCheat(@FieldMap HashMap<String, String> params);

    /**
     * Same path as resendVoiceCode. The two differ only in declared type, BaseBean here versus
     * String there.
     */
    @FormUrlEncoded
    @POST("api/guest/sendvoicecodev2")
    goto_<BaseBean> sendVoiceCode(@FieldMap HashMap<String, String> params);

    @GET("api/ps/login")
    goto_<String> login(@QueryMap HashMap<String, String> params);

    /**
     * An absolute URL overrides the base URL, so this call goes to the WeChat API using the same
     * client and converter.
     */
    @FormUrlEncoded
    @POST("https://api.weixin.qq.com/sns/oauth2/access_token")
    goto_<String> getWeixinAccessToken(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("https://api.weixin.qq.com/sns/userinfo")
    goto_<String> getWeixinUserInfo(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/getUserBind")
    goto_<String> getUserBind(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/userBind")
    goto_<String> bindUser(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/userUnbind")
    goto_<BaseBean> unbindUser(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/sendvoicecodev2")
    goto_<String> resendVoiceCode(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/validateImageCode")
    goto_<String> validateImageCode(@FieldMap HashMap<String, String> params);
}
