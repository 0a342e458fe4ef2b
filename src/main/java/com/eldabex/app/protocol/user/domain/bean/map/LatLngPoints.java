/*
 * Builds a coordinate pair from doubles, numeric strings or an SYMapLatLng, rounding each part to
 * six decimal places with HALF_UP. Any part that fails its check is left at 0; that covers zero,
 * NaN, a null SYMapLatLng and a string that does not match.
 */
package com.eldabex.app.protocol.user.domain.bean.map;

import android.text.TextUtils;

import com.eldabex.lib.map.bean.SYMapLatLng;
import com.eldabex.app.protocol.user.domain.bean.BaseBean;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class LatLngPoints extends BaseBean {
    /**
     * Matched against the whole string, it accepts unsigned plain decimals such as "12.5" or
     * "0.25". A sign, exponent or extra leading zero ("-33.9", "1e3", "012") fails, as do "0" and
     * "0.000", and a value below 1 must end in a nonzero digit, so "0.50" fails too.
     */
    private static final String sMatch = "([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])";
    private static final long serialVersionUID = 551543167671672163L;
    public double latitude;
    public double longitude;

    public LatLngPoints(double latitude, double longitude) {
        if (latitude != 0 && !Double.isNaN(latitude)) {
            this.latitude = formatDouble(BigDecimal.valueOf(latitude));
        }
        if (longitude != 0 && !Double.isNaN(longitude)) {
            this.longitude = formatDouble(BigDecimal.valueOf(longitude));
        }
    }

    public LatLngPoints(String latitude, String longitude) {
        if (!TextUtils.isEmpty(latitude) && latitude.matches(sMatch)) {
            this.latitude = formatDouble(new BigDecimal(latitude));
        }
        if (!TextUtils.isEmpty(longitude) && longitude.matches(sMatch)) {
            this.longitude = formatDouble(new BigDecimal(longitude));
        }
    }

    public LatLngPoints(SYMapLatLng sYMapLatLng) {
        if (sYMapLatLng == null) {
            latitude = 0;
            longitude = 0;
        } else {
            if (isValidity(sYMapLatLng.getLat())) {
                latitude = formatDouble(BigDecimal.valueOf(sYMapLatLng.getLat()));
            }
            if (isValidity(sYMapLatLng.getLng())) {
                longitude = formatDouble(BigDecimal.valueOf(sYMapLatLng.getLng()));
            }
        }
    }

    public static double formatDouble(BigDecimal bigDecimal) {
        // Example: 121.4737015 has 5 as its seventh decimal, so HALF_UP gives 121.473702.
        return bigDecimal == null ? 0 : bigDecimal.setScale(6, RoundingMode.HALF_UP).doubleValue();
    }

    public static boolean isValidity(double data) {
        return data != 0 && !Double.isNaN(data);
    }
}
