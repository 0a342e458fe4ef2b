package com.dortefen.huoyun.retrofit.api;

import com.dortefen.huoyun.modules.mine.MineDataBean;

import io.reactivex.goto_;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AccountApi {
    @FormUrlEncoded
    @POST("api/guest/getaccountlog")
    goto_<String> getAccountLog(@Field("imei") String imei);

    /**
     * Only this method declares a bean type; the others declare String.
     */
    @FormUrlEncoded
    @POST("api/guest/getaccountinfo")
    goto_<MineDataBean> getAccountInfo(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/myIntegration")
    goto_<String> getMyIntegration(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/exchangeIntegration")
    goto_<String> exchangeIntegration(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/invite/text")
    goto_<String> getInviteText(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/share/coupon/create")
    goto_<String> createShareCoupon(@FieldMap HashMap<String, String> params);
}
