/*
 * Gives callers one entry point for car-type and city data. The local call returns a list
 * synchronously from LocalCarTypeRepository, and every other call returns the Observable built by
 * RemoteCarTypeRepository unchanged.
 */
package com.dortefen.huoyun.modules.cartype.repository;

import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.modules.cartype.repository.local.LocalCarTypeRepository;
import com.dortefen.huoyun.modules.cartype.repository.remote.RemoteCarTypeRepository;

import io.reactivex.Observable;

import java.util.List;

public class CarTypeRepository {


    private CarTypeRepository() {

    }

    /**
     * Holder idiom: the JVM initializes this class, and so creates the single instance, only on
     * the first getInstance call.
     */
    private static class InstanceHolder{

        private static CarTypeRepository INSTANCE = new CarTypeRepository();

    }

    public static CarTypeRepository getInstance(){

        return InstanceHolder.INSTANCE;

    }

    /**
     * Unlike the other methods, this one runs on the caller's thread and returns the stored list
     * directly.
     */
    public List<CarTypeBean> getLocalCarTypes(String cityId) {
        return LocalCarTypeRepository.getInstance().loadCarTypes(cityId);
    }


    public Observable<String> getCarTypeKey() {
        return RemoteCarTypeRepository.getInstance().getCarTypeKey();
    }

    public Observable<String> getCarTypes(String city) {
        return RemoteCarTypeRepository.getInstance().getCarTypes(city);
    }

    public Observable<String> getCityList(){
        return RemoteCarTypeRepository.getInstance().getCityList();
    }

    public Observable<String> getCarTypesByLocation() {
        return RemoteCarTypeRepository.getInstance().getCarTypesByLocation();
    }
}
