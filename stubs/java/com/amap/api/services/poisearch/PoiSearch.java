// Stand-in for AMap's PoiSearch (replaces PoiSearch, PoiSearch$Query, PoiSearch$SearchBound and
// PoiSearch$OnPoiSearchListener of com.amap.api:search:6.9.2, whose searches need AMap's servers):
// keyword and nearby searches run over the place file of stub.map.Places; answers arrive on the main
// looper with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.map.Places;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query implements Cloneable {
        private final String query;
        private final String category;
        private final String city;
        private int pageNum = 1;
        private int pageSize = 20;
        private boolean cityLimit;
        private boolean requireSubPois;
        private boolean distanceSort = true;
        private LatLonPoint location;

        public Query(String query, String category) {
            this(query, category, null);
        }

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void requireSubPois(boolean requireSubPois) {
            this.requireSubPois = requireSubPois;
        }

        public boolean isRequireSubPois() {
            return requireSubPois;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        public LatLonPoint getLocation() {
            return location;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }
    }

    public static class SearchBound implements Cloneable {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int range) {
            this.center = center;
            this.range = range;
        }

        /**
         * The distance-sort flag is dropped, unlike AMap's SearchBound, which keeps it for the
         * search.
         */
        public SearchBound(LatLonPoint center, int range, boolean distanceSort) {
            this(center, range);
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }

        public String getShape() {
            return "Bound";
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    /**
     * The query's category, city limit, sub-POI, sort and location settings are never read here,
     * while AMap applies them to the search.
     */
    public PoiResult searchPOI() {
        List<Places.Place> found;
        String keyword = query.getQueryString();
        if (bound != null && bound.getCenter() != null) {
            found = new ArrayList<Places.Place>();
            for (Places.Place p : Places.nearby(bound.getCenter().getLatitude(), bound.getCenter().getLongitude(), bound.getRange())) {
                if (keyword == null || keyword.isEmpty() || Places.search(keyword, null).contains(p)) {
                    found.add(p);
                }
            }
        } else {
            found = Places.search(keyword, query.getCity());
        }
        int size = query.getPageSize() > 0 ? query.getPageSize() : 20;
        int page = Math.max(query.getPageNum(), 1);
        int pageCount = (found.size() + size - 1) / size;
        ArrayList<PoiItem> items = new ArrayList<PoiItem>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            items.add(toItem(found.get(i), bound == null ? null : bound.getCenter()));
        }
        return PoiResult.createPagedResult(query, bound, Collections.<String>emptyList(), null, size, pageCount, items);
    }

    public void searchPOIAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Searched on the main thread here, not on a worker thread as in AMap.
                PoiResult result = searchPOI();
                if (listener != null) {
                    listener.onPoiSearched(result, 1000);
                }
            }
        });
    }

    /**
     * Helper with no AMap counterpart, shared with the geocoder; distance is truncated to whole
     * metres and left unset when no origin is given.
     */
    public static PoiItem toItem(Places.Place p, LatLonPoint from) {
        PoiItem item = new PoiItem(p.id, new LatLonPoint(p.lat, p.lng), p.name, p.address);
        item.setProvinceName(p.province);
        item.setCityName(p.city);
        item.setCityCode(p.cityCode);
        item.setAdName(p.district);
        item.setAdCode(p.adCode);
        item.setTypeDes(p.type);
        item.setTypeCode(p.typeCode);
        if (from != null) {
            item.setDistance((int) Places.distance(from.getLatitude(), from.getLongitude(), p.lat, p.lng));
        }
        return item;
    }
}
