/*
 * Converts points between the GCJ-02 and BD-09 coordinate systems. GCJ-02 to BD-09 is a
 * closed-form formula computed locally, and BD-09 to GCJ-02 goes through the AMap SDK's converter.
 */
package com.eldabex.app.lib.location;

import android.content.Context;

import java.util.Locale;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;

public class SYCoordinateConversionUtil {

    private static double x_PI = 52.35987755982988;

    /**
     * gcj02 转换为 Bd09
     *
     * @param gg_lng GCJ-02 经度
     * @param gg_lat GCJ-02 纬度
     * @return BD-09 的 [经度, 纬度]
     */
    public static Double[] gcj02ToBd09(Double gg_lng, Double gg_lat) {
        // Both arguments are unboxed here, so a null longitude or latitude throws
        // NullPointerException.
        double x = gg_lng, y = gg_lat;
        // Treats the point in polar form: the radius gets a small sine-based perturbation and the
        // angle a small cosine-based one. The result is then shifted by fixed offsets of 0.0065 in
        // longitude and 0.006 in latitude.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_PI);
        //输出保存到小数点后6位
        Double[] lonAndLat = new Double[2];
        // Rounds to six decimals through text. Locale.US keeps the decimal separator a dot, so
        // parseDouble accepts the string on any device locale.
        lonAndLat[0] = Double.parseDouble(String.format(Locale.US, "%.6f", z * Math.cos(theta) + 0.0065));
        lonAndLat[1] = Double.parseDouble(String.format(Locale.US, "%.6f", z * Math.sin(theta) + 0.006));
        return lonAndLat;
    }

    /**
     * Takes latitude before longitude, the opposite order of gcj02ToBd09. Returns null when the
     * SDK conversion throws; otherwise it returns a location with only coordinates and error code
     * 0.
     */
    public static SYLocation bd09ToGcj02(Context context, Double bd_lat, Double bd_lng) {
        SYLocation location = null;
        CoordinateConverter converter = new CoordinateConverter(context);
        // 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.BAIDU);
        // sourceLatLng待转换坐标点 DPoint类型
        DPoint sourceLatLng = new DPoint();
        sourceLatLng.setLatitude(bd_lat);
        sourceLatLng.setLongitude(bd_lng);
        // 执行转换操作
        try {
            converter.coord(sourceLatLng);
            DPoint desLatLng = converter.convert();
            location = new SYLocation();
            location.setLatitude(desLatLng.getLatitude());
            location.setLongitude(desLatLng.getLongitude());
            location.setErrorCode(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }
}
