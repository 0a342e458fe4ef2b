/*
 * Holds one set of pricing parameters as a serializable bean: base price and distance,
 * per-distance, wait, long-distance, route and weight rates, a list of time-interval entries, and
 * a model version. Nearly all values are strings, so any arithmetic on them happens in callers
 * after parsing. The class has no logic, and every accessor reads or writes one field directly.
 */
package com.eldabex.app.protocol.user.domain.bean.business;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, including timeInterval, so the list and its
 * elements must be serializable when an instance is serialized. No serialVersionUID is declared,
 * so the runtime derives one from the class structure; adding or removing a field changes it, and
 * older serialized instances stop deserializing.
 */
public class BasePriceDetailDtoBean implements Serializable {
    /**
     * Prices, distances and times are stored as strings exactly as set. An empty or non-numeric
     * value passes through here without error and only fails where a caller parses it.
     */
    private String basePrice;
    private String baseDistance;
    private String distanceUnitPrice;
    private String waitUnitPrice;
    private String freeWaitTime;
    private String waitUnitTime;
    private String fixedPriceFactor;
    private String cargoRequire;
    private String weightList;
    private String fixedPriceFlag;

    private String longDistance;
    private String longDistanceUnitPrice;
    private String useSceneDesc;
    private String freeRouteNum;
    private String routeUnitPrice;

    /**
     * Boxed, so it is null until set; unboxing a null into an int throws NullPointerException.
     */
    private Integer priceModelVersion;

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getBaseDistance() {
        return baseDistance;
    }

    public void setBaseDistance(String baseDistance) {
        this.baseDistance = baseDistance;
    }

    public String getDistanceUnitPrice() {
        return distanceUnitPrice;
    }

    public void setDistanceUnitPrice(String distanceUnitPrice) {
        this.distanceUnitPrice = distanceUnitPrice;
    }

    public String getWaitUnitPrice() {
        return waitUnitPrice;
    }

    public void setWaitUnitPrice(String waitUnitPrice) {
        this.waitUnitPrice = waitUnitPrice;
    }

    public String getFreeWaitTime() {
        return freeWaitTime;
    }

    public void setFreeWaitTime(String freeWaitTime) {
        this.freeWaitTime = freeWaitTime;
    }

    public String getWaitUnitTime() {
        return waitUnitTime;
    }

    public void setWaitUnitTime(String waitUnitTime) {
        this.waitUnitTime = waitUnitTime;
    }

    public String getFixedPriceFactor() {
        return fixedPriceFactor;
    }

    public void setFixedPriceFactor(String fixedPriceFactor) {
        this.fixedPriceFactor = fixedPriceFactor;
    }

    public String getCargoRequire() {
        return cargoRequire;
    }

    public void setCargoRequire(String cargoRequire) {
        this.cargoRequire = cargoRequire;
    }

    public String getWeightList() {
        return weightList;
    }

    public void setWeightList(String weightList) {
        this.weightList = weightList;
    }

    public String getFixedPriceFlag() {
        return fixedPriceFlag;
    }

    public void setFixedPriceFlag(String fixedPriceFlag) {
        this.fixedPriceFlag = fixedPriceFlag;
    }

    public String getLongDistance() {
        return longDistance;
    }

    public void setLongDistance(String longDistance) {
        this.longDistance = longDistance;
    }

    public String getLongDistanceUnitPrice() {
        return longDistanceUnitPrice;
    }

    public void setLongDistanceUnitPrice(String longDistanceUnitPrice) {
        this.longDistanceUnitPrice = longDistanceUnitPrice;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes entries
     * changes this object.
     */
    public ArrayList<DurationBasePriceBean> getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(ArrayList<DurationBasePriceBean> timeInterval) {
        this.timeInterval = timeInterval;
    }

    /**
     * Null until set, so callers of getTimeInterval must handle a missing list as well as an empty
     * one.
     */
    private ArrayList<DurationBasePriceBean> timeInterval;

    public String getFreeRouteNum() {
        return freeRouteNum;
    }

    public void setFreeRouteNum(String freeRouteNum) {
        this.freeRouteNum = freeRouteNum;
    }

    public String getRouteUnitPrice() {
        return routeUnitPrice;
    }

    public void setRouteUnitPrice(String routeUnitPrice) {
        this.routeUnitPrice = routeUnitPrice;
    }


    public Integer getPriceModelVersion() {
        return priceModelVersion;
    }

    public void setPriceModelVersion(Integer priceModelVersion) {
        this.priceModelVersion = priceModelVersion;
    }

    public String getUseSceneDesc() {
        return useSceneDesc;
    }

    public void setUseSceneDesc(String useSceneDesc) {
        this.useSceneDesc = useSceneDesc;
    }

    /**
     * The three weight fields follow the same text-only rule as the price fields above and are
     * null until set.
     */
    private String baseWeight;
    private String unitWeight;
    private String unitWeightPrice;

    public String getBaseWeight() {
        return baseWeight;
    }

    public void setBaseWeight(String baseWeight) {
        this.baseWeight = baseWeight;
    }

    public String getUnitWeight() {
        return unitWeight;
    }

    public void setUnitWeight(String unitWeight) {
        this.unitWeight = unitWeight;
    }

    public String getUnitWeightPrice() {
        return unitWeightPrice;
    }

    public void setUnitWeightPrice(String unitWeightPrice) {
        this.unitWeightPrice = unitWeightPrice;
    }
}
