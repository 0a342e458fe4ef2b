package com.dortefen.huoyun.modules.estimate.repository.remote;

import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.PriceApi;

import io.reactivex.android.AndroidSchedulers;
import io.reactivex.goto_;

import java.util.HashMap;

public class RemoteEstimateRepository {


    private static RemoteEstimateRepository INSTANCE;

    public static RemoteEstimateRepository getInstance(){
        if(INSTANCE == null){
            INSTANCE = new RemoteEstimateRepository();
        }

        return INSTANCE;
    }

    /**
     * Sends the params map unchanged to the price estimate API. Results arrive on the Android main
     * thread, so subscribers may update views directly.
     */
    public goto_<String> requestEstimate(HashMap<String, String> params) {
        return ApiRetrofit.getInstance().create(PriceApi.class).getPriceEstimate(params)
                .subscribeOn(io.reactivex.O0000O0o.do_.ʼ())
                .observeOn(AndroidSchedulers.mainThread());
    }



}
