/*
 * Holds the shared traffic-status color map read by DriveRouteOverlay and converts coordinates
 * between bd09 and gcj02 with a fixed offset-and-polar formula. The bd09ToGcj02 overloads take
 * offsets of 0.0065 from longitude and 0.006 from latitude. They then correct the polar radius and
 * angle by small sine and cosine terms scaled by X_PI. gcj02ToBd09 applies the same terms with the
 * opposite sign and adds the offsets back. The overloads that return SYMapLatLng round both values
 * to six decimals.
 */
package com.eldabex.lib.map;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.eldabex.lib.map.bean.SYMapLatLng;

import java.util.Locale;
import java.util.Map;

public class MapUtil {

    /**
     * Static and process-wide: a map set here affects every overlay's next draw, and null means
     * only the built-in colors are used.
     */
    private static Map<String, Integer> statusColorMap;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static Map<String, Integer> getStatusColorMap() {
        return statusColorMap;
    }

    public static void setStatusColorMap(Map<String, Integer> statusColorMap) {
        MapUtil.statusColorMap = statusColorMap;
    }

    static LatLng bd09ToGcj02(Context cont, LatLng sourceLatLng) {
        double x = sourceLatLng.longitude - 0.0065;
        double y = sourceLatLng.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002
                * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003
                * Math.cos(x * X_PI);
        double tempLongitude = z * Math.cos(theta);
        double tempLatitude = z * Math.sin(theta);
        LatLng result = new LatLng(tempLatitude, tempLongitude);
        return result;
    }

    static LatLonPoint bd09ToGcj02(Context context, LatLonPoint sourceLatLng) {
        LatLonPoint latLonPoint;
        // A null source throws inside the try, so this overload returns null where the LatLng
        // overload would throw.
        try {
            double x = sourceLatLng.getLongitude() - 0.0065;
            double y = sourceLatLng.getLatitude() - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002
                    * Math.sin(y * X_PI);
            double theta = Math.atan2(y, x) - 0.000003
                    * Math.cos(x * X_PI);
            double tempLongitude = z * Math.cos(theta);
            double tempLatitude = z * Math.sin(theta);
            latLonPoint = new LatLonPoint(tempLatitude, tempLongitude);
        } catch (Exception e) {
            latLonPoint = null;
            e.printStackTrace();
        }
        return latLonPoint;
    }

    public static SYMapLatLng bd09ToGcj02(double latitude, double longitude) {
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002
                * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003
                * Math.cos(x * X_PI);
        // sin and cos trade places here, and the formatted strings trade places again below. As a
        // result the first constructor argument is z·sin(theta), the same latitude the other
        // overloads produce.
        double tempLongitude = z * Math.sin(theta);
        double tempLatitude = z * Math.cos(theta);

        SYMapLatLng sdkLatLng = null;
        try {
            // Locale.US keeps '.' as the decimal separator, so parseDouble can read the rounded
            // text back; for example, 39.9087654 becomes 39.908765.
            String slatiude = String.format(Locale.US, "%.6f",tempLongitude);
            String slongitude = String.format(Locale.US, "%.6f",tempLatitude);
            sdkLatLng = new SYMapLatLng(Double.parseDouble(slatiude),
                    Double.parseDouble(slongitude));
        } catch (Exception e) {
            sdkLatLng = null;
            e.printStackTrace();
        }
        return sdkLatLng;
    }

    public static SYMapLatLng gcj02ToBd09(double latitude, double longitude) {
        // Example: latitude 0 and longitude 0 give z = 0 and theta = 0.000003, so the result is
        // latitude 0.006 and longitude 0.0065, which are just the offsets.
        double z = Math.sqrt(longitude * longitude + latitude * latitude)
                + 0.00002 * Math.sin(latitude * X_PI);
        double theta = Math.atan2(latitude, longitude) + 0.000003 * Math.cos(longitude * X_PI);
        double bdLongitude = z * Math.cos(theta) + 0.0065;
        double bdLatitude = z * Math.sin(theta) + 0.006;

        String slatiude = String.format(Locale.US, "%.6f",bdLatitude);
        String slongitude = String.format(Locale.US, "%.6f",bdLongitude);

        SYMapLatLng sdkLatLng = new SYMapLatLng(Double.parseDouble(slatiude), Double.parseDouble(slongitude));
        return sdkLatLng;
    }
}
