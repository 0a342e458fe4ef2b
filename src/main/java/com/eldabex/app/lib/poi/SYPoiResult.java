/*
 * Holds one page of converted search results with its error code and page count. The static
 * convert turns the map library's PoiItem list into SYPoiItem objects, copying each field and both
 * coordinates and nesting converted sub places, so callers only see this package's types.
 */
package com.eldabex.app.lib.poi;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.SubPoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of places; errorCode 0 is success, otherwise the search service's code.
 */
public class SYPoiResult {
    private int errorCode;
    private int pageCount;
    /**
     * Starts as an empty list, so getPois is non-null unless setPois(null) is called.
     */
    private ArrayList<SYPoiItem> pois = new ArrayList<>();

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public ArrayList<SYPoiItem> getPois() {
        return pois;
    }

    public void setPois(ArrayList<SYPoiItem> pois) {
        this.pois = pois;
    }

    /**
     * A null input gives an empty list rather than null; items that are null or lack a point are
     * dropped, so with three items of which one has no point the result holds two, in input order.
     */
    public static ArrayList<SYPoiItem> convert(List<PoiItem> items) {
        ArrayList<SYPoiItem> out = new ArrayList<>();
        if (items == null) {
            return out;
        }
        for (PoiItem item : items) {
            if (item == null || item.getLatLonPoint() == null) {
                continue;
            }
            SYPoiItem p = new SYPoiItem();
            p.setPoiId(item.getPoiId());
            p.setName(item.getTitle());
            p.setAddress(item.getSnippet());
            p.setProvinceName(item.getProvinceName());
            p.setCityName(item.getCityName());
            p.setCityCode(item.getCityCode());
            p.setDistrict(item.getAdName());
            p.setAdCode(item.getAdCode());
            p.setTypeCode(item.getTypeCode());
            p.setTypeDes(item.getTypeDes());
            p.setDistance(item.getDistance());
            p.setLatitude(item.getLatLonPoint().getLatitude());
            p.setLongitude(item.getLatLonPoint().getLongitude());
            // subs is created for every kept item, so getSubPoiItems on a converted item is never
            // null.
            List<SYSubPoiItem> subs = new ArrayList<>();
            if (item.getSubPois() != null) {
                for (SubPoiItem sub : item.getSubPois()) {
                    // Sub places without a point are skipped, which keeps the parent item but
                    // drops just that sub entry.
                    if (sub.getLatLonPoint() == null) {
                        continue;
                    }
                    SYSubPoiItem s = new SYSubPoiItem();
                    s.setPoiId(sub.getPoiId());
                    s.setSubName(sub.getSubName());
                    s.setTitle(sub.getTitle());
                    s.setLatitude(sub.getLatLonPoint().getLatitude());
                    s.setLongitude(sub.getLatLonPoint().getLongitude());
                    subs.add(s);
                }
            }
            p.setSubPoiItems(subs);
            out.add(p);
        }
        return out;
    }
}
