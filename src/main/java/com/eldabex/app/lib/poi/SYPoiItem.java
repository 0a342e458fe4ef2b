/*
 * Adds search-result details to SYPlace's coordinates and city data: ids, naming, administrative
 * codes, category, distance and sub places. SYPoiResult.convert fills every one of these fields
 * from the map library's PoiItem.
 */
package com.eldabex.app.lib.poi;

import java.util.List;

/**
 * One place of a POI search or reverse geocode, coordinates in GCJ-02.
 */
public class SYPoiItem extends SYPlace {

    private String poiId;
    /**
     * convert fills name from the library item's title and address from its snippet.
     */
    private String name;
    private String address;
    private String provinceName;
    /**
     * convert takes adCode from getAdCode, while SYPlace's district comes from getAdName.
     */
    private String adCode;
    private String typeCode;
    private String typeDes;
    /**
     * An int copied straight from the library item; 0 when never set.
     */
    private int distance;
    /**
     * Items built by convert always get a list here, empty when the item has no sub places with
     * coordinates; items built elsewhere may leave it null.
     */
    private List<SYSubPoiItem> subPoiItems;

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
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

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public void setTypeDes(String typeDes) {
        this.typeDes = typeDes;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<SYSubPoiItem> getSubPoiItems() {
        return subPoiItems;
    }

    public void setSubPoiItems(List<SYSubPoiItem> subPoiItems) {
        this.subPoiItems = subPoiItems;
    }
}
