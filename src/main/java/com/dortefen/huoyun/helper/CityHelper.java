/*
 * Keeps two cities, the chosen one and the located one. Each is cached in a static volatile field
 * and mirrored into AppPrefs as an object plus id and name strings, and each getter fills its
 * field from prefs when first read. changeCity saves the chosen city, stamps its visit time in the
 * city table and posts a CityChangeEvent. getCityList asks the server for the list with the stored
 * digest; on a fresh list it parses the list, writes it to the city table and stores the new
 * digest. The static checks compare or validate cities by id and name.
 */
package com.dortefen.huoyun.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.bean.retrofit.CityListBean;
import com.dortefen.huoyun.event.CityChangeEvent;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.CityApi;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.Md5Util;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The chosen city (where orders are placed) and the located city, kept in memory and in AppPrefs,
 * and the city list, fetched from the server into the city table.
 */
public class CityHelper {

    private static final String KEY_CHOOSED_CITY = "choosed_city_bean";
    private static final String KEY_LOCATION_CITY = "location_city_bean";

    /**
     * Static and volatile, so the one cached value is seen across threads; null means nothing has
     * been read from prefs yet or nothing was saved.
     */
    private static volatile CityBean choosedCity;
    private static volatile CityBean locationCity;

    private CityHelper() {
    }

    private static class SingletonHolder {
        /**
         * Built when newInstance first touches the holder class; class initialisation makes this
         * lazy and runs it once.
         */
        private static final CityHelper INSTANCE = new CityHelper();
    }

    public static CityHelper newInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Before any city is chosen this is an empty city (id 0, no name), which isNullCity tells apart.
     */
    public CityBean getChoosedCityBean() {
        // While nothing is cached, prefs are read again on each call, so a city saved later shows
        // up at once.
        if (choosedCity == null) {
            choosedCity = AppPrefs.getInstance().getObject(KEY_CHOOSED_CITY, CityBean.class);
        }
        // The fallback is a fresh object on every call and is never cached, so changes made to it
        // are lost.
        return choosedCity == null ? new CityBean() : choosedCity;
    }

    public CityBean getCityBean(Context context) {
        return getChoosedCityBean();
    }

    /**
     * The chosen city only when it is a real open city; otherwise null.
     */
    public CityBean getChoosedCityBeanNoPeripheralCity() {
        CityBean city = getChoosedCityBean();
        // Example: a city with id 0 and a name is not a null city by isNullCity, yet gives null
        // here, since isCityValid needs an id above 0.
        return isCityValid(city) ? city : null;
    }

    public void saveChoosedCityBean(CityBean city) {
        choosedCity = city;
        AppPrefs.getInstance().putObject(KEY_CHOOSED_CITY, city);
        // The id and name strings are only written for a city with an id, so saving null or an
        // id-less city leaves the previous strings in place.
        if (city != null && city.getMCityId() != null) {
            AppPrefs.getInstance().putString(AppPrefs.cityIdKey, String.valueOf(city.getMCityId()));
            AppPrefs.getInstance().putString(AppPrefs.CITY_NAME_KEY, city.getMCityName());
        }
    }

    public CityBean getLocationCityBean() {
        if (locationCity == null) {
            locationCity = AppPrefs.getInstance().getObject(KEY_LOCATION_CITY, CityBean.class);
        }
        return locationCity;
    }

    /**
     * Static, unlike the chosen-city save. A null city, or one without id, stores an empty id
     * string; a null city also stores an empty name.
     */
    public static void saveLocationCityBean(CityBean city) {
        locationCity = city;
        AppPrefs.getInstance().putObject(KEY_LOCATION_CITY, city);
        AppPrefs.getInstance().putString(AppPrefs.localCityIdKey,
                city == null || city.getMCityId() == null ? "" : String.valueOf(city.getMCityId()));
        AppPrefs.getInstance().putString("local_city", city == null ? "" : city.getMCityName());
    }

    /**
     * Makes the city the chosen one, records the visit and tells the screens (source 3, as the
     * city picker does).
     */
    public void changeCity(CityBean city) {
        saveChoosedCityBean(city);
        if (city != null && city.getMCityId() != null) {
            CityDataBaseHelper.newInstance().updateCityVisitTime(city.getMCityId(), System.currentTimeMillis());
        }
        // Posted even when the city is null; the event carries the city as given.
        EventBusHelper.post2(new CityChangeEvent(3, city));
    }

    public boolean isNullCity(CityBean city) {
        // A null city, null id or empty name counts as no city; an id of 0 with a name does not.
        return city == null || city.getMCityId() == null || TextUtils.isEmpty(city.getMCityName());
    }

    public boolean LocalCityEqualsLocationCity() {
        return CityEquals(getChoosedCityBean(), getLocationCityBean());
    }

    public static boolean CityEquals(CityBean a, CityBean b) {
        // Equality is by id only, ignoring names; a null id on a never matches, so two id-less
        // cities are not equal.
        return a != null && b != null && a.getMCityId() != null && a.getMCityId().equals(b.getMCityId());
    }

    public static boolean CityEquals(com.eldabex.app.protocol.user.domain.bean.CityBean a,
                                     com.eldabex.app.protocol.user.domain.bean.CityBean b) {
        // The same id-only rule, for the protocol-layer city bean.
        return a != null && b != null && a.getMCityId() != null && a.getMCityId().equals(b.getMCityId());
    }

    public static boolean isCityValid(CityBean city) {
        return city != null && city.getMCityId() != null && city.getMCityId() > 0
                && !TextUtils.isEmpty(city.getMCityName());
    }

    public List<CityBean> getCityBeans(String json) {
        List<CityBean> cities = new ArrayList<CityBean>();
        try {
            // Text that is not a JSON array fails here, is logged, and an empty list comes back; a
            // throw part way keeps the cities added before it.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                CityBean city = new CityBean(array.optJSONObject(i));
                // the list's letter ("index") heads the city's section when the table is read back
                city.setFirstLetter(array.optJSONObject(i).optString("index"));
                cities.add(city);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cities;
    }

    /**
     * Asks for the list with the digest of the list held; a new list replaces the city table.
     */
    public Observable<CityListBean> getCityList() {
        // Cold: the request goes out only when someone subscribes.
        return ApiRetrofit.getInstance().create(CityApi.class)
                .getCityList(AppPrefs.getInstance().getCityListMd5())
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<CityListBean>() {
                    @Override
                    public void accept(CityListBean bean) throws Exception {
                        // Only code 0 with a non-empty list replaces the table; any other answer
                        // leaves both the table and the digest as they were.
                        if (bean.getCode() == 0 && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getCityList())) {
                            String json = bean.getData().getCityList();
                            // doOnNext sits before observeOn, so the insert and digest write run
                            // on the io thread. The digest is written after the insert, so a throw
                            // while inserting keeps the old digest for the next call.
                            CityDataBaseHelper.newInstance().insertCityList(getCityBeans(json));
                            AppPrefs.getInstance().setCityListMd5(Md5Util.md5(json));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
