/*
 * Holds a place record and builds it from SyPoiItem search results. parseSyPoiItem returns null
 * for a null item, an item judged to be a region, or one without coordinates. Otherwise it copies
 * three of the item's strings and its coordinates, rounded to six decimals. isRegion combines the
 * suffix test in hasRegin with the equality test and the prefix or suffix test in hasCity.
 */
package com.dortefen.huoyun.map.bean;

import android.text.TextUtils;

import com.eldabex.lib.poi.SyPoiItem;
import com.dortefen.huoyun.bean.BaseBean;
import com.dortefen.huoyun.constants.AppConfig;

/**
 * 详细地址bean类
 */
public class PoiInfoBean extends BaseBean {
    private String name;
    private String address;
    private String city;
    private String district;// 区（县）
    private LatLngPoints location;
    /**
     * parseSyPoiItem never sets this, so parsed beans start with false.
     */
    private boolean isHistory;// 是否历史记录标志

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public LatLngPoints getLocation() {
        return location;
    }

    public void setLocation(LatLngPoints location) {
        this.location = location;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    /**
     * PoiItem2转PoiInfoBean
     */
    public static PoiInfoBean parseSyPoiItem(SyPoiItem item) {
    	PoiInfoBean bean = null;
    	// The null check must come first, since isRegion reads the item without checking it.
    	if (item != null && !isRegion(item) && hasLocation(item)) {
    		bean = new PoiInfoBean();
    		bean.setName(item.getType());
    		bean.setAddress(item.getTel());
    		bean.setCity(item.getAddress());
    		// Both values are known here to be nonzero and not NaN, so each is rounded to six
    		// decimals rather than left at 0.
    		bean.setLocation(new LatLngPoints(item.getLongitude(), item.getLatitude()));
    	}
        return bean;
    }
    
    /**
     * 判断是否有经纬度
     */
    private static boolean hasLocation(SyPoiItem item) {
    	// A zero or NaN value in either coordinate means the item has no location.
    	return item != null && !Double.isNaN(item.getLongitude()) && item.getLongitude() != 0d
    			&& !Double.isNaN(item.getLatitude()) && item.getLatitude() != 0d;
    }

    /**
	 * 判断当前类型是不是一个区
	 */
	private static boolean isRegion(SyPoiItem item) {
		// An item is a region when getAddress or getTel is non-empty, getType ends with a region
		// suffix, and getAddress equals getType or begins or ends getTel. getType is checked for
		// null first, since hasRegin calls endsWith on it.
		return (!TextUtils.isEmpty(item.getAddress()) || !TextUtils.isEmpty(item.getTel()))
				&& item.getType() != null && hasRegin(item.getType()) 
				&& (TextUtils.equals(item.getAddress(), item.getType())
						|| hasCity(item.getAddress(), item.getTel()));
	}

	/**
	 * True when address starts or ends with city, e.g. city "Xi" and address "Xi Lu 5"; if either
	 * is empty the result is false.
	 */
	private static boolean hasCity(String city, String address) {
		return !TextUtils.isEmpty(address) && !TextUtils.isEmpty(city) && (address.startsWith(city) || address.endsWith(city));
	}
    
	/**
	 * 判断关键字是不是一个区，通过结尾是否为区域后缀取得
	 */
	private static boolean hasRegin(String strName) {
		boolean has = false;
		// Stops at the first suffix that strName ends with; an empty suffix list gives false.
		for (int i = 0, labelNum = AppConfig.regionSuffixes.length; i < labelNum; i++) {
			if (strName.endsWith(AppConfig.regionSuffixes[i])) {
				has = true;
				break;
			}
		}
		return has;
	}
}
