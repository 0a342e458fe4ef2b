/*
 * Holds a latitude and longitude pair, each rounded half up to six decimals, built from doubles,
 * numeric strings or an SYMapLatLng. Every constructor leaves a coordinate at 0 when its input is
 * zero, NaN, null or fails the pattern. The static helpers hold the shared rounding and the
 * validity check.
 */
package com.dortefen.huoyun.map.bean;

import android.text.TextUtils;

import com.eldabex.lib.map.bean.SYMapLatLng;
import com.dortefen.huoyun.bean.BaseBean;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 地图中的可用于表示地理坐标的bean
 */
public final class LatLngPoints extends BaseBean {
	private static final long serialVersionUID = 551543167671672163L;
	/**
	 * Accepts only unsigned numbers with a nonzero digit, such as "39.9" or "0.5"; "0", "0.0" and
	 * "-1" fail and leave the field at 0.
	 */
	private static final String sMatch = "([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])";

	public double longitude;
	public double latitude;

	/**
	 * 地理坐标,自动保留六位小数
	 */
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

	public LatLngPoints(SYMapLatLng latLng) {
		if (latLng == null) {
			this.latitude = 0;
			this.longitude = 0;
		} else {
			if (isValidity(latLng.getLat())) {
				this.latitude = formatDouble(BigDecimal.valueOf(latLng.getLat()));
			}
			if (isValidity(latLng.getLng())) {
				this.longitude = formatDouble(BigDecimal.valueOf(latLng.getLng()));
			}
		}
	}

	// 四舍五入保留六位小数
	public static double formatDouble(BigDecimal bigDecimal) {
		// For example 116.3974705 becomes 116.397471; null gives 0.
		return bigDecimal == null ? 0L : bigDecimal.setScale(6, RoundingMode.HALF_UP).doubleValue();
	}

	public static boolean isValidity(double latlng) {
		return latlng != 0 && !Double.isNaN(latlng);
	}
}
