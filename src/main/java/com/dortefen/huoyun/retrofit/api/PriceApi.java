/*
 * A single form-encoded POST that forwards the caller's map as fields to the same pricing path
 * that OrderApi.getOrderPrice uses.
 */
package com.dortefen.huoyun.retrofit.api;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PriceApi {
    @FormUrlEncoded
    @POST("api/guest/order/getprice")
    Observable<String> getPriceEstimate(@FieldMap HashMap<String, String> params);
}
