/*
 * Declares the Retrofit endpoints for the config service; each method sends its map as URL query
 * parameters and returns an RxJava Observable of the parsed response bean. The read calls fetch
 * config data by city id or city name and return a ConfigBean. The write calls return an
 * AddIndividualConfigBean. Which map keys a call needs is up to the caller; the interface does not
 * check them.
 */
package com.dortefen.configcenter.api;

import com.dortefen.configcenter.bean.AddIndividualConfigBean;
import com.dortefen.configcenter.bean.ConfigBean;
import com.dortefen.configcenter.bean.IndividualConfigBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Aim: retrofit接口定义
 */
public interface ApiService {

    /**
     * 获取该城市的全量数据
     *
     * @param map 请求参数
     * @return
     */
    @GET("api/getall/")
    Observable<ConfigBean> getALLDataByCityId(@QueryMap Map<String, String> map);

    /**
     * Same response type as getALLDataByCityId, but the server looks the city up by name instead
     * of by id.
     */
    @GET("api/getallByCityName/")
    Observable<ConfigBean> getALLDataByCityName(@QueryMap Map<String, String> map);

    /**
     * 获取该城市的模块数据
     *
     * @param map 请求参数
     * @return
     */
    @GET("api/getmoduledetail/")
    Observable<ConfigBean> getModuleDataByCityId(@QueryMap Map<String, String> map);

    /**
     * Module-level counterpart of getALLDataByCityName: the city is chosen by name instead of by
     * id.
     */
    @GET("api/getmoduledetailByCityName/")
    Observable<ConfigBean> getModuleDataByCityName(@QueryMap Map<String, String> map);

    /**
     * 获取个性化配置详情
     *
     * @param params http API参数
     * @return
     */
    @GET("/api/getIndividualConfig")
    Observable<IndividualConfigBean> getIndividualConfig(@QueryMap Map<String, String> params);

    /**
     * 添加某个配置
     *
     * @param params http API参数
     * @return
     */
    @POST("api/addIndividualConfig")
    Observable<AddIndividualConfigBean> addSingleIndividualConfig(@QueryMap Map<String, String> params);

    /**
     * 添加多个配置
     *
     * @param params http API参数
     * @return
     */
    @POST("api/addIndividualConfigs")
    Observable<AddIndividualConfigBean> addMoreIndividualConfig(@QueryMap Map<String, String> params);
}
