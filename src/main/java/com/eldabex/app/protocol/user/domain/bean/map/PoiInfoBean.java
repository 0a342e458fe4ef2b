/*
 * Holds a place for map features: name, address, city and city id, district, rounded coordinates,
 * sub-places, an id, a type code and a history flag. parseSyPoiItem converts an SYPoiItem and
 * returns null in three cases: null input, an item judged to be a whole region rather than a
 * place, and an item without nonzero, non-NaN coordinates. isRegion, hasCity and hasRegin make
 * that region test. The parser never sets cityId or the history flag, so they stay null and false.
 */
package com.eldabex.app.protocol.user.domain.bean.map;

import android.text.TextUtils;

import com.eldabex.app.lib.poi.SYPoiItem;
import com.eldabex.app.lib.poi.SYSubPoiItem;
import com.eldabex.app.protocol.user.constants.APPConfig;
import com.eldabex.app.protocol.user.domain.bean.BaseBean;

import java.util.List;

public class PoiInfoBean extends BaseBean {
    private String name;
    private String address;
    private String city;
    private Long cityId;
    private LatLngPoints location;
    private String district;
    private boolean isHistory;
    private List<SYSubPoiItem> subPoiItems;
    private String poiId;
    private String typeCode;//poi类型

    public PoiInfoBean() {
    }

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

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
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

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public List<SYSubPoiItem> getSubPoiItems() {
        return subPoiItems;
    }

    public void setSubPoiItems(List<SYSubPoiItem> subPoiItems) {
        this.subPoiItems = subPoiItems;
    }

    public static PoiInfoBean parseSyPoiItem(SYPoiItem input) {
        PoiInfoBean author = null;
        // The null check runs first so that isRegion, which calls methods on input without
        // checking it, is never reached with null. Coordinates reach LatLngPoints already known to
        // be nonzero and not NaN, so both get rounded to six decimals.
        if (input != null && !isRegion(input) && hasLocation(input)) {
            author = new PoiInfoBean();
            author.setName(input.getName());
            author.setAddress(input.getAddress());
            author.setCity(input.getCityName());
            author.setDistrict(input.getDistrict());
            author.setLocation(new LatLngPoints(input.getLatitude(), input.getLongitude()));
            author.setPoiId(input.getPoiId());
            // Stores the list that getSubPoiItems returns without copying it.
            author.setSubPoiItems(input.getSubPoiItems());
            author.setTypeCode(input.getTypeCode());
        }
        return author;
    }


    private static boolean hasLocation(SYPoiItem input) {
        return input != null && !Double.isNaN(input.getLatitude()) && input.getLatitude() != 0
                && !Double.isNaN(input.getLongitude()) && input.getLongitude() != 0;
    }

    /**
     * The item needs a city or an address, and its name must be non-null and end with an entry of
     * APPConfig.sRegin. It then counts as a region if the city equals the name or the address
     * begins or ends with the city. Example: city "Springfield", address "Springfield Central" and
     * a name ending in a listed suffix gives true.
     */
    private static boolean isRegion(SYPoiItem input) {
        boolean result = false;
        if ((!TextUtils.isEmpty(input.getCityName())
                || !TextUtils.isEmpty(input.getAddress()))
                && input.getName() != null && (hasRegin(input.getName()))) {
            result = TextUtils.equals(input.getCityName(), input.getName())
                    || hasCity(input.getCityName(), input.getAddress());
        }
        return result;
    }

    private static boolean hasCity(String city, String address) {
        boolean result = false;
        // Both strings must be non-empty, so an empty city never matches every address the way
        // startsWith("") would.
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(city)
                && (address.startsWith(city) || address.endsWith(city))) {
            result = true;
        }
        return result;
    }

    /**
     * name must be non-null: endsWith on null throws NullPointerException, so isRegion checks the
     * name before passing it.
     */
    private static boolean hasRegin(String name) {
        boolean flag = false;
        // Stops at the first matching suffix; an empty array yields false.
        for (int i = 0, length = APPConfig.sRegin.length; i < length; i++) {
            if (name.endsWith(APPConfig.sRegin[i])) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
