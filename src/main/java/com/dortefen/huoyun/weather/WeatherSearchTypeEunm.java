/*
 * Lists the kinds of weather query this app makes, each carrying the type constant of the AMap
 * weather search query. Only live weather is defined.
 */
package com.dortefen.huoyun.weather;

import com.amap.api.services.weather.WeatherSearchQuery;

/**
 * 天气查询的类型
 */
public enum WeatherSearchTypeEunm {

    // 实况天气
    Live(WeatherSearchQuery.WEATHER_TYPE_LIVE);

    /**
     * Read with getType and used where a WeatherSearchQuery needs its type.
     */
    private final int type;

    WeatherSearchTypeEunm(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
