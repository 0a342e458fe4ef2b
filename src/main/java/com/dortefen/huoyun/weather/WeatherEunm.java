/*
 * Maps Chinese weather texts to numeric positions and groups those positions into three rain
 * bands, which WeatherView uses to decide whether to show rain.
 */
package com.dortefen.huoyun.weather;

import android.text.TextUtils;

public enum WeatherEunm {

    SUNNY(1, "晴"),
    CLOUNDY(2, "多云"),
    Shower(3, "雷阵雨"),
    Shower_Ice(4, "雷阵雨并伴有冰雹"),
    LightRain(5, "小雨"),
    LightRain2Middle(6, "小雨-中雨"),
    MiddleRain(7, "中雨"),
    MiddleRain2BigRain(8, "中雨-大雨"),
    BigRain(9, "大雨"),
    BigRain2Rainstorm(10, "大雨-暴雨"),
    Rainstorm(11, "暴雨"),
    Rainstorm2Big(12, "暴雨-大暴雨"),
    BigRainstorm(13, "大暴雨"),
    BigRainstorm2More(14, "大暴雨-特大暴雨"),
    MoreBigRainstorm(15, "特大暴雨"),
    FreezingRain(16, "冻雨"),
    SnowShower(17, "阵雪"),
    LightSnow(18, "小雪"),
    LightSnow2Middle(19, "小雪-中雪"),
    MiddleSnow(21, "中雪"),
    MiddleSnow2Big(22, "中雪-大雪"),
    BigSnow(23, "大雪"),
    BigSnow2More(24, "大雪-暴雪"),
    MoreBigSnow(25, "暴雪"),
    Overcast(26, "阴"),
    LightHaze(27, "轻霾"),
    Haze(28, "霾");

    private final int pos;
    private final String value;

    WeatherEunm(int pos, String value) {
        this.pos = pos;
        this.value = value;
    }

    public int getPos() {
        return pos;
    }

    public String getValue() {
        return value;
    }


    /**
     * Returns the position of the constant whose text equals w exactly. It returns -1 for null,
     * empty or unknown text, so such input fails every rain check.
     */
    private static int findWeather(String w) {
        if (!TextUtils.isEmpty(w)) {
            for (WeatherEunm we : WeatherEunm.values()) {
                if (w.contentEquals(we.getValue())) {
                    return we.getPos();
                }
            }
        }
        return -1;
    }

    /**
     * Accepts positions 3 through 5: both thunderstorm entries and light rain.
     */
    public static boolean isLigntRain(String w) {
        int weather = findWeather(w);
        return weather >= Shower.getPos() && weather <= LightRain.getPos() ? true : false;
    }

    /**
     * Accepts positions 6 through 8: light-to-moderate, moderate and moderate-to-heavy rain.
     */
    public static boolean isMiddleRain(String w) {
        int weather = findWeather(w);
        return weather > LightRain.getPos() && weather < BigRain.getPos() ? true : false;
    }

    /**
     * Accepts positions 9 through 15, from heavy rain up to the heaviest rainstorm. Freezing rain
     * at 16 and the snow and haze entries fall outside every band.
     */
    public static boolean isBigRain(String w) {
        int weather = findWeather(w);
        return weather >= BigRain.getPos() && weather <= MoreBigRainstorm.getPos() ? true : false;
    }
}
