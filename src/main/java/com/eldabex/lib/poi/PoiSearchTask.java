/*
 * Runs keyword POI searches and reverse geocoding through the map services SDK, and turns the SDK
 * results into this library's PoiSearchResult and AddressResult. Callers go through SearchTask,
 * which sets params and a listener or callback before calling searchPoi or reverseGeocode. Each of
 * those builds a query from params, registers an anonymous SDK listener and starts an asynchronous
 * request. That listener later converts the result and reports it, reading the listener, the
 * callback and params at that later time, not when the request began.
 */
package com.eldabex.lib.poi;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchTask extends SearchTask {
    /**
     * Passed to the SDK search objects each time a request is built.
     */
    Context context;

    public PoiSearchTask(Context context) {
        this.context = context;
    }

    /**
     * Reads keyword, types, city, page size and page number from params. params must already be
     * set, because it is read without a null check.
     */
    @Override
    public void searchPoi() {
        PoiSearch.Query query = new PoiSearch.Query(params.getKeyword(), params.getTypes(), params.getCity());
        query.setPageSize(params.getPageSize());// 设置每页最多返回多少条poiitem
        query.setPageNum(params.getPageNum());// 设置查询页码
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // Converts only on code 1000 with a listener present. A null SDK result then
                // reaches the listener as null, because convertPoiResult returns null for it.
                if(rCode==1000 && listener !=null){
                    PoiSearchResult poiSearchResult= convertPoiResult(result);
                    listener.onSearchResult(poiSearchResult);
                }else {
                    if (listener !=null){
                        PoiSearchResult poiSearchResult= new PoiSearchResult();
                        poiSearchResult.setTotal(-1);
                        listener.onSearchResult(poiSearchResult);
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // Returns at once; the callback above runs later, by which time params or the listener may
        // have been replaced.
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void reverseGeocode() {
        // The negated comparisons also reject NaN. On any rejection the method returns without
        // calling the callback, so the caller hears nothing; for example, latitude 0.0 from an
        // unset Builder stops here.
        if (params == null || !(params.getLatitude() > 0) || !(params.getLongitude() > 0)) {
            return;
        }
        // 初始化请求
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        // 构造查询条件
        LatLonPoint latLonPoint = new LatLonPoint(params.getLatitude(), params.getLongitude());

        RegeocodeQuery query = new RegeocodeQuery(
                latLonPoint,
                200,// 搜索半径
                "autonavi" // 使用高德坐标系
        );

        // 设置回调监听
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // As in searchPoi, code 1000 with a callback converts the result. Any other code
                // gives an AddressResult with status -1, but only if a callback is set.
                if (rCode == 1000 && callback != null) {
                    AddressResult addressResult = convertRegeocodeResult(result);
                    callback.onRegeocodeSearched(addressResult);
                } else {
                    if (callback != null) {
                        AddressResult addressResult = new AddressResult();
                        addressResult.setStatus(-1);
                        callback.onRegeocodeSearched(addressResult);
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });

        // 异步调用地理编码
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Maps SDK items to SyPoiItem and drops any item without a point or with either coordinate at
     * or below zero.
     */
    private PoiSearchResult convertPoiResult(PoiResult result) {
        // Returning null here passes null on to the listener.
        if (result == null) {
            return null;
        }
        PoiSearchResult poiSearchResult=new PoiSearchResult();
        ArrayList<SyPoiItem> poiItems = new ArrayList<>();
        for (PoiItem item : result.getPois()) {
            // For example, a place at latitude -33.9, longitude 151.2 is skipped, and so is one at
            // exactly 0.
            if (item.getLatLonPoint() == null || item.getLatLonPoint().getLatitude() <= 0 || item.getLatLonPoint().getLongitude() <= 0) {
                continue;
            }
            SyPoiItem poiItem = new SyPoiItem();
            poiItem.setTel(item.getSnippet());
            poiItem.setAddress(item.getCityName());
            poiItem.setCity(item.getAdName());
            // Mode 0 passes the point through CoordinateConverter.gcj02ToBd09 with longitude
            // first; element 0 becomes latitude and element 1 becomes longitude.
            if (params.getMode() == 0) {
                Double[] coordinateArray = CoordinateConverter.gcj02ToBd09(item.getLatLonPoint().getLongitude(), item.getLatLonPoint().getLatitude());
                poiItem.setLongitude(coordinateArray[1]);
                poiItem.setLatitude(coordinateArray[0]);
            } else {
                poiItem.setLongitude(item.getLatLonPoint().getLatitude());
                poiItem.setLatitude(item.getLatLonPoint().getLongitude());
            }
            poiItem.setName(item.getProvinceName());
            poiItem.setType(item.getTitle());
            poiItem.setCategory(item.getTypeDes());
            poiItems.add(poiItem);
        }
        // Total is set to 0 on every converted result, whatever the number of places, so it
        // separates success (0) from failure (-1) but gives no match count.
        poiSearchResult.setResults(poiItems);
        poiSearchResult.setTotal(0);
        poiSearchResult.setSuggestions(result.getSearchSuggestionKeywords());
        return poiSearchResult;
    }

    /**
     * Sets status 0 first and then copies fields. An exception from any getter or from
     * convertPoiItems switches status to -1 and keeps the fields already copied.
     */
    private AddressResult convertRegeocodeResult(RegeocodeResult result) {
        if (result == null) {
            // A null SDK result yields null, which reaches the callback as null.
            return null;
        }
        AddressResult addressResult = new AddressResult();
        try {
            addressResult.setStatus(0);
            addressResult.setCityCode(result.getRegeocodeAddress().getCityCode());
            addressResult.setCity(result.getRegeocodeAddress().getCity());
            addressResult.setCountry(result.getRegeocodeAddress().getCountry());
            addressResult.setDistrict(result.getRegeocodeAddress().getDistrict());
            addressResult.setFormattedAddress(result.getRegeocodeAddress().getFormatAddress());
            addressResult.setProvince(result.getRegeocodeAddress().getProvince());
            addressResult.setStreet(result.getRegeocodeAddress().getStreetNumber().getStreet());
            addressResult.setTownship(result.getRegeocodeAddress().getTownship());
            // Coordinates are read from the result's query point rather than from the address, and
            // are not converted by mode.
            addressResult.setLatitude(result.getRegeocodeQuery().getPoint().getLatitude());
            addressResult.setLongitude(result.getRegeocodeQuery().getPoint().getLongitude());
            addressResult.setPois(convertPoiItems(result.getRegeocodeAddress().getPois()));
        } catch (Exception e) {
            addressResult.setStatus(-1);
        }
        return addressResult;
    }

    /**
     * Applies the same point filter and mode-based conversion as convertPoiResult. A null list
     * throws in the loop, and convertRegeocodeResult turns that into status -1.
     */
    private List<SyPoiItem> convertPoiItems(List<PoiItem> pois) {
        ArrayList<SyPoiItem> poiItems = new ArrayList<>();
        for (PoiItem item : pois) {
            if (item.getLatLonPoint() == null || item.getLatLonPoint().getLatitude() <= 0 || item.getLatLonPoint().getLongitude() <= 0) {
                continue;
            }
            SyPoiItem poiItem2 = new SyPoiItem();
            // Reads params at callback time; with mode 0, the point goes through
            // CoordinateConverter as in convertPoiResult.
            if (params.getMode() == 0) {
                Double[] coordinateArray = CoordinateConverter.gcj02ToBd09(item.getLatLonPoint().getLongitude(), item.getLatLonPoint().getLatitude());
                poiItem2.setLongitude(coordinateArray[1]);
                poiItem2.setLatitude(coordinateArray[0]);
            } else {
                poiItem2.setLongitude(item.getLatLonPoint().getLatitude());
                poiItem2.setLatitude(item.getLatLonPoint().getLongitude());
            }
            poiItem2.setTel(item.getSnippet());
            poiItem2.setAddress(item.getCityName());
            poiItem2.setType(item.getTitle());
            poiItem2.setName(item.getProvinceName());
            poiItems.add(poiItem2);
        }
        return poiItems;
    }
}
