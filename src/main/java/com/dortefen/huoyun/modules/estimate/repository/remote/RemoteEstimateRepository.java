/*
 * Builds the price estimate call. Each requestEstimate gets a PriceApi service from ApiRetrofit
 * and sends the params through getPriceEstimate, subscribing on the io scheduler and delivering
 * results on the Android main thread.
 */
package com.dortefen.huoyun.modules.estimate.repository.remote;

import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.PriceApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.HashMap;

public class RemoteEstimateRepository {


    private static RemoteEstimateRepository INSTANCE;

    /**
     * Created by the first call and reused after.
     */
    public static RemoteEstimateRepository getInstance(){
        if(INSTANCE == null){
            INSTANCE = new RemoteEstimateRepository();
        }

        return INSTANCE;
    }

    public Observable<String> requestEstimate(HashMap<String, String> params) {
        return ApiRetrofit.getInstance().create(PriceApi.class).getPriceEstimate(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



}
