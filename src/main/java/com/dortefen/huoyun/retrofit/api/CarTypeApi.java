/*
 * A single GET that appends every entry of the caller's map to the URL as a query parameter;
 * Retrofit rejects null keys or values.
 */
package com.dortefen.huoyun.retrofit.api;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface CarTypeApi {
    @GET("api/guest/getcartype")
    Observable<String> getCarTypes(@QueryMap HashMap<String, String> params);
}
