/*
 * Gives Weex pages map services: a one-shot device location, reverse geocoding of a coordinate
 * into place and city names, keyword POI search, an address picker dialog and a location
 * permission request. Each JS method checks its input, starts an asynchronous request through the
 * location, geocode or POI helpers, and answers the callback from that request's listener. The
 * result is built with SyWxResultData.getMap. The only state the module holds is the POI listener
 * and searcher kept by getPois, and pois2JSONArray serves only that method.
 */
package com.dortefen.huoyun.weex.module;

import android.app.Activity;
import android.text.TextUtils;

import com.eldabex.app.lib.location.SYLocation;
import com.eldabex.app.lib.location.SYLocationCacheManager;
import com.eldabex.app.lib.location.SYLocationClientOption;
import com.eldabex.app.lib.location.SYLocationListener;
import com.eldabex.app.lib.location.SYLocationManager;
import com.eldabex.app.lib.location.bean.SYLocationCacheBean;
import com.eldabex.app.lib.poi.SYPoiItem;
import com.eldabex.app.lib.poi.SYPoiResult;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.map.PoiInfoBean;
import com.eldabex.weex.sdk.bean.SyWxResultData;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.dortefen.huoyun.dialogfragment.AddressSearchDialogFgrament;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AddressDialogHelper;
import unnamed.GeocodeSearch;
import unnamed.OnPoiSearchListener;
import unnamed.PermissionUtils;
import unnamed.PoiSearchListener;
import unnamed.PoiSearchOptions;
import unnamed.PoiSearchRequest;
import unnamed.PoiSearcher;
import unnamed.WeexDebugUtil;

public class MapModule extends WXModule {
    /**
     * Set by getPois and dropped after a successful POI reply. A new getPois call replaces it, so
     * only the latest search's listener is referenced here.
     */
    PoiSearchListener onGetPoiInfoListener = null;

    /**
     * Replaced on every getPois call together with the listener.
     */
    private PoiSearcher syPoiSearch;


    @JSMethod(uiThread = false)
    public void getLocation(final JSCallback jsCallback) {
        // Without a callback, no location request is started at all.
        if (jsCallback == null) {
            return;
        }

        // In debug mode, a cached location, when one exists, is answered at once and no location
        // request is started.
        if (WeexDebugUtil.isDebugMode()) {
            SYLocationCacheBean locationCache = SYLocationCacheManager.getLocationCache();
            if (locationCache != null) {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("lat", locationCache.getLat());
                resultMap.put("lng", locationCache.getLng());
                jsCallback.invoke(new SyWxResultData().getMap(true, resultMap));
                return;
            }
        }

        SYLocationClientOption option = new SYLocationClientOption.Builder()
                .coordinate(1)
                .build();
        // A new manager is created for each call and stopped inside its listener, so the request
        // ends after the first location it reports.
        final SYLocationManager syLocationManager = new SYLocationManager(mWXSDKInstance.getContext());

        syLocationManager.startLocation(option, new SYLocationListener() {
            @Override
            public void onLocationChanged(SYLocation location) {
                SyWxResultData syWxResultData = new SyWxResultData();
                Map<String, Object> jsResult = null;
                // A null location is reported as failure. In either case the manager is stopped
                // afterwards.
                if (location != null) {

                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("lat", location.getLatitude());
                    resultMap.put("lng", location.getLongitude());

                    jsResult = syWxResultData.getMap(true, resultMap);

                    if (jsCallback != null) {
                        jsCallback.invoke(jsResult);
                    }
                } else {
                    jsResult = syWxResultData.getMap(false, null);
                    if (jsCallback != null) {
                        jsCallback.invoke(jsResult);
                    }
                }

                syLocationManager.stopLocation();
            }
        });
    }


    @JSMethod(uiThread = false)
    public void getCityInfoWithLocation(Map<String, String> param, final JSCallback jsCallback) {
        if (jsCallback == null) {
            return;
        }

        final SyWxResultData syWxResultData = new SyWxResultData();

        // A missing parameter map, or an empty lat or lng, fails immediately without starting a
        // search.
        if (param == null) {
            jsCallback.invoke(syWxResultData.getMap(false, null));
            return;
        }

        final Map<String, Object> mapInfo = new HashMap<>();

        String lat = param.get("lat");
        String lng = param.get("lng");

        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            jsCallback.invoke(syWxResultData.getMap(false, null));
            return;
        }

        // The string coordinates are parsed to doubles for a reverse geocode query that asks for
        // address details.
        final PoiSearchOptions query = new PoiSearchOptions.RegeocodeQueryBuilder()
                .latitude(Double.valueOf(lat))
                .longitude(Double.valueOf(lng))
                .type(1)
                .needAddress(true)
                .radius(1000)
                .build();

        GeocodeSearch syGeocodeSearch = new GeocodeSearch(mWXSDKInstance.getContext());

        syGeocodeSearch.searchRegeocode(query, new OnPoiSearchListener() {
            @Override
            public void onPoiSearched(SYPoiResult poiResult) {

                if (poiResult != null) {

                    // Only the first POI of the result is used. Its name, address, district,
                    // province and city become the success data.
                    ArrayList<SYPoiItem> regeocodeResult = poiResult.getPois();
                    if (!regeocodeResult.isEmpty()) {

                        int size = regeocodeResult.size();
                        if (size > 0) {

                            SYPoiItem regeocodeAddress = regeocodeResult.get(0);
                            if (regeocodeAddress != null) {
                                mapInfo.put("name", regeocodeAddress.getName());
                                mapInfo.put("address", regeocodeAddress.getAddress());
                                mapInfo.put("district", regeocodeAddress.getDistrict());
                                mapInfo.put("province", regeocodeAddress.getProvinceName());
                                mapInfo.put("city", regeocodeAddress.getCityName());
                                jsCallback.invoke(syWxResultData.getMap(true, mapInfo));
                            } else {
                                jsCallback.invoke(syWxResultData.getMap(false, null));
                            }

                        }
                    } else {
                        // An empty POI list or a null result is answered as failure.
                        jsCallback.invoke(syWxResultData.getMap(false, null));
                    }

                } else {
                    jsCallback.invoke(syWxResultData.getMap(false, null));
                }

            }

        });


    }


    @JSMethod(uiThread = false)
    public void getPois(Map<String, String> param, final JSCallback jsCallback) {
        // Nothing is answered when the callback or the parameter map is null. An empty keyword
        // fails at once.
        if (jsCallback != null && param != null) {
            String key = param.get("keyword");
            if (TextUtils.isEmpty(key)) {
                jsCallback.invoke(new SyWxResultData().getMap(false, null));
            } else {
                // A missing city is sent to the searcher as an empty string.
                String city = param.get("city") == null ? "" : param.get("city");

                if (!TextUtils.isEmpty(key)) {
                    onGetPoiInfoListener = new PoiSearchListener() {
                        @Override
                        public void onGetPoiInfo(boolean isSuppportCityChange,
                                                 List<PoiInfoBean> pois) {
                            SyWxResultData syWxResultData = new SyWxResultData();
                            Map<String, Object> resultData;

                            if (pois != null && pois.size() > 0) {
                                Map<String, Object> resultMap = new HashMap<>();
                                // The POIs are sent as a JSON array serialized to a string under
                                // pois, not as a nested map.
                                resultMap.put("pois", pois2JSONArray(pois).toString());
                                resultData = syWxResultData.getMap(true, resultMap);
                            } else {
                                resultData = syWxResultData.getMap(false, null);
                            }
                            jsCallback.invoke(resultData);
                            onGetPoiInfoListener = null;
                        }

                        // Search errors are answered as failure, and the error code is not passed
                        // on to the page.
                        @Override
                        public void onError(boolean isSuppportCityChange, int error) {
                            jsCallback.invoke(new SyWxResultData().getMap(false, null));
                        }

                    };
                    // The listener is registered before search is called, so the reply of this
                    // search reaches it.
                    syPoiSearch = new PoiSearchRequest();
                    syPoiSearch.setListener(onGetPoiInfoListener);
                    syPoiSearch.search(city, key);
                }
            }
        }
    }


    @JSMethod(uiThread = false)
    public void selectLocation(Map<String, String> param, final JSCallback jsCallback) {
        // The type value is passed unchanged to the address dialog. The callback fires when an
        // address is chosen: success carries the formatted address, name, detail and coordinates,
        // and a null address gives failure.
        AddressDialogHelper.showAddressDialog(mWXSDKInstance.getContext(), param.get("type"),

                new AddressSearchDialogFgrament.ChosenAddressListener() {
                    @Override
                    public void chosenAddress(AddressBean address) {
                        SyWxResultData syWxResultData = new SyWxResultData();
                        Map<String, Object> jsResult;

                        if (address != null) {
                            Map<String, Object> resultMap = new HashMap<>();
                            resultMap.put("addrFullName", address.formatAddress());
                            resultMap.put("addrName", address.getAddressName());
                            resultMap.put("addrDetail", address.getsAddressDetail());
                            resultMap.put("lat", address.getLat());
                            resultMap.put("lng", address.getLng());

                            jsResult = syWxResultData.getMap(true, resultMap);
                        } else {
                            jsResult = syWxResultData.getMap(false, null);
                        }

                        if (jsCallback != null) {
                            jsCallback.invoke(jsResult);
                        }
                    }
                });
    }


    /**
     * This method and callOutAlert do the same thing: they request the location permissions
     * through permissiou and report whether fine location was granted.
     */
    @JSMethod(uiThread = true)
    public void getLocationLiensce(JSCallback jsCallback) {
        if (jsCallback != null) {
            permissiou(jsCallback);
        }
    }




    @JSMethod(uiThread = true)
    public void callOutAlert(final JSCallback jsCallback) {
        if (jsCallback != null) {
            permissiou(jsCallback);
        }
    }


    /**
     * Requests fine and coarse location together, but replies only when the listener reports
     * ACCESS_FINE_LOCATION, so coarse location outcomes never reach the callback.
     */
    private void permissiou(final JSCallback jsCallback) {
        PermissionUtils.requestPermissions((Activity) mWXSDKInstance.getContext(),
                new PermissionUtils.PermissionListener() {
                    @Override
                    public void granted(String permission) {
                        if ("android.permission.ACCESS_FINE_LOCATION".equals(permission)) {
                            jsCallback.invoke(new SyWxResultData().getMap(true, null));
                        }
                    }

                    @Override
                    public void deniedCanAsk(String permission) {
                        if ("android.permission.ACCESS_FINE_LOCATION".equals(permission)) {
                            jsCallback.invoke(new SyWxResultData().getMap(false, null));
                        }
                    }

                    @Override
                    public void deniedNoAsk(String permission) {
                        if ("android.permission.ACCESS_FINE_LOCATION".equals(permission)) {
                            jsCallback.invoke(new SyWxResultData().getMap(false,null));
                        }
                    }
                }, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
    }


    /**
     * Converts each POI into an object with name, address, city and district, plus a nested
     * location holding latitude and longitude.
     */
    private JSONArray pois2JSONArray(List<PoiInfoBean> list) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", list.get(i).getName());
                jsonObject.put("address", list.get(i).getAddress());
                jsonObject.put("city", list.get(i).getCity());
                jsonObject.put("district", list.get(i).getDistrict());


                JSONObject location = new JSONObject();
                location.put("latitude", list.get(i).getLocation().latitude);
                location.put("longitude", list.get(i).getLocation().longitude);

                jsonObject.put("location", location);

                // Putting at the current length appends to the end. An item whose conversion
                // throws, for example one with a null location, is logged and left out, so the
                // array can be shorter than the list.
                jsonArray.put(jsonArray.length(), jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }
}
