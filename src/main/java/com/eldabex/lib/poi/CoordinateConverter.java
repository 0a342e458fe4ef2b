/*
 * Moves a longitude/latitude pair through polar form: the radius and angle get small sine and
 * cosine perturbations, then fixed offsets are added and each result is rounded to six decimals.
 */
package com.eldabex.lib.poi;

import java.util.Locale;

public class CoordinateConverter {
    private static double PI_SCALE = 52.35987755982988;

    public static Double[] gcj02ToBd09(Double lon, Double lat) {
        double z = Math.sqrt((lon.doubleValue() * lon.doubleValue()) + (lat.doubleValue() * lat.doubleValue())) + (2.0E-5d * Math.sin(lat.doubleValue() * PI_SCALE));
        double d = Math.atan2(lat.doubleValue(), lon.doubleValue()) + (3.0E-6d * Math.cos(lon.doubleValue() * PI_SCALE));
        // Formatting with Locale.ROOT keeps a dot decimal separator, so parseDouble can read the
        // rounded text back.
        return new Double[]{Double.valueOf(Double.parseDouble(String.format(Locale.ROOT, "%.6f", Double.valueOf((z * Math.cos(d)) + 0.0065d)))), Double.valueOf(Double.parseDouble(String.format(Locale.ROOT, "%.6f", Double.valueOf((z * Math.sin(d)) + 0.006d))))};
    }
}
