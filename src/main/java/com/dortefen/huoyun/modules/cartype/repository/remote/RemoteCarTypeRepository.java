/*
 * Builds the Retrofit calls behind the car-type repository. Each method gets a service interface
 * from ApiRetrofit, fills request parameters from AppPrefs or CityHelper where needed, and returns
 * the response body as a String stream. Parameters are read when the method is called, not when
 * the stream is subscribed, so a later subscription still sends the values read at call time.
 */
package com.dortefen.huoyun.modules.cartype.repository.remote;

import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.CarTypeApi;
import com.dortefen.huoyun.retrofit.api.CityApi;
import com.dortefen.huoyun.retrofit.api.HomeApi;
import com.dortefen.huoyun.utils.AppPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.HashMap;

/**
 * Builds the network requests. Every stream subscribes on the scheduler from Schedulers.io() and observes
 * on the Android main thread, so subscribers may update views directly.
 */
public class RemoteCarTypeRepository {


    /**
     * Created by the first getInstance call and reused by every later one.
     */
    private static RemoteCarTypeRepository INSTANCE;

    public static RemoteCarTypeRepository  getInstance(){

        if(INSTANCE==null) {
            INSTANCE = new RemoteCarTypeRepository();
        }

        return INSTANCE;

    }

    /**
     * Sends the car list MD5 kept in AppPrefs under the key carTypeKeyStr, and the chosen city.
     */
    public Observable<String> getCarTypeKey() {
        HashMap<String,String> params = new HashMap<>();
        params.put("carTypeKeyStr", AppPrefs.getInstance().getCarListMd5());
        CityBean city = CityHelper.newInstance().getChoosedCityBean();
        // With no chosen city the cityid entry is left out, and only the MD5 is sent.
        if (city != null) {
            params.put("cityid", String.valueOf(city.getMCityId()));
        }
        return ApiRetrofit.getInstance().create(CarTypeApi.class).getCarTypes(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the city string through HomeApi's hasUnreadActivity request and emits its raw
     * response.
     */
    public Observable<String> getCarTypes(String city) {
        return ApiRetrofit.getInstance().create(HomeApi.class).hasUnreadActivity(city)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    public Observable<String> getCarTypesByLocation() {
        HashMap<String,String> params=new HashMap<>();
        // The coordinates come from the values stored in AppPrefs and are sent under the keys lat
        // and lng.
        String lat= AppPrefs.getInstance().getLat();
        String lon=AppPrefs.getInstance().getLon();
        params.put("lat",lat);
        params.put("lng",lon);
        return ApiRetrofit.getInstance().create(CityApi.class)
                .getLocal(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Takes no parameters and emits the raw response of HomeApi's getFirstPageIcon request.
     */
    public Observable<String> getCityList(){
        return ApiRetrofit.getInstance().create(HomeApi.class).getFirstPageIcon()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
