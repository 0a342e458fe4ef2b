/*
 * Converts between GCJ-02 and BD-09 coordinates. gcj02ToBd09 applies a closed-form formula
 * locally, while bd09ToGcj02 passes the point to AMap's CoordinateConverter and wraps the result
 * in an SYLocation.
 */
package com.eldabex.lib.location;

import android.content.Context;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.eldabex.app.lib.location.SYLocation;

import java.util.Locale;

public class SyCoordinateConversionUtil {

    /**
     * π·3000/180, about 52.36; it scales the coordinates inside the small sine and cosine
     * correction terms.
     */
    private static double x_PI = 3.14159265358979324 * 3000.0 / 180.0;

    /**
     * 火星坐标系 (GCJ-02) 与百度坐标系 (BD-09) 的转换算法 将 GCJ-02 坐标转换成 BD-09 坐标
     *
     * @param gg_lng gcj02经度
     * @param gg_lat gcj02纬度
     */
    public static Double[] gcj02ToBd09(Double gg_lng, Double gg_lat) {
        double x = gg_lng, y = gg_lat;
        // Polar form of the point: the corrections change the radius by at most 0.00002 and the
        // angle by at most 0.000003 radians, before the fixed 0.0065 and 0.006 offsets are added.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_PI);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        // Locale.US keeps a decimal point, so parseDouble can read the six-decimal string back;
        // the array order is longitude, then latitude.
        return new Double[] { Double.parseDouble(String.format(Locale.US, "%.6f", bd_lng)), Double.parseDouble(String.format(Locale.US, "%.6f", bd_lat)) };
    }


    /**
     * Takes latitude first, the reverse of gcj02ToBd09; any converter exception is printed and
     * null is returned, so callers must check for null.
     */
    public static SYLocation bd09ToGcj02(Context context, Double latitude, Double longitude) {
        SYLocation syLocation= null;

        CoordinateConverter coordinateConverter = new CoordinateConverter(context);
        coordinateConverter.from(CoordinateConverter.CoordType.BAIDU);
        DPoint desLatLng = new DPoint();
        desLatLng.setLatitude(latitude);
        desLatLng.setLongitude(longitude);
        try {
            coordinateConverter.coord(desLatLng);
            DPoint convert = coordinateConverter.convert();
            syLocation = new SYLocation();
            syLocation.setLatitude(convert.getLatitude());
            syLocation.setLongitude(convert.getLongitude());
            syLocation.setErrorCode(0);
        } catch (Exception e) {
            e.printStackTrace();
            syLocation = null;
        }
        return syLocation;
    }


}
