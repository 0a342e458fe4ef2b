/*
 * Stands between EstimatePresenter and the network, passing each estimate request unchanged to
 * RemoteEstimateRepository and returning its Observable.
 */
package com.dortefen.huoyun.modules.estimate.repository;

import com.dortefen.huoyun.modules.estimate.repository.remote.RemoteEstimateRepository;

import io.reactivex.Observable;

import java.util.HashMap;

public class EstimateRepository {

    private EstimateRepository(){

    }

    public static EstimateRepository getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public Observable<String> requestEstimate(HashMap<String, String> params) {
        return RemoteEstimateRepository.getInstance().requestEstimate(params);
    }


    /**
     * The JVM creates INSTANCE when this holder is first used, on the first getInstance call.
     */
    private static class InstanceHolder{

        private static EstimateRepository INSTANCE = new EstimateRepository();

    }
}
