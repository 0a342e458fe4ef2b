/*
 * Two form-encoded POSTs: getCityList's body is parsed into CityListBean, and getLocal's is
 * returned as the declared String.
 */
package com.dortefen.huoyun.retrofit.api;

import com.dortefen.huoyun.bean.retrofit.CityListBean;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CityApi {
    @FormUrlEncoded
    @POST("api/guest/citylist")
    Observable<CityListBean> getCityList(@Field("cityKeyStr") String cityKeyStr);

    @FormUrlEncoded
    @POST("api/guest/getlocal")
    Observable<String> getLocal(@FieldMap HashMap<String, String> params);
}
