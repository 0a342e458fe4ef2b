/*
 * Form-encoded POSTs for submitting a complaint, loading complaint config and fetching an order's
 * selected driver. Each takes all its form fields from the caller's map, so the caller must supply
 * every parameter the endpoint expects.
 */
package com.dortefen.huoyun.retrofit.api;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ComplaintApi {
    @FormUrlEncoded
    @POST("api/guest/complaintsubmit")
    Observable<String> submitComplaint(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/complaintconfig")
    Observable<String> getComplaintConfig(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("api/guest/order/driver/selected")
    Observable<String> getSelectedOrderDriver(@FieldMap HashMap<String, String> params);
}
