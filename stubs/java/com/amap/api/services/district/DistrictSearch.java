// Stand-in for AMap's DistrictSearch (replaces DistrictSearch and DistrictSearch$OnDistrictSearchListener
// of com.amap.api:search:6.9.2, which need AMap's servers): finds the city of the keyword in the city
// list of stub.map.Places and answers with its centre, on the main looper.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;

import stub.map.Places;

public class DistrictSearch {

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public DistrictSearchQuery getQuery() {
        return query;
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public DistrictResult searchDistrict() {
        ArrayList<DistrictItem> items = new ArrayList<DistrictItem>();
        // Only the matched city comes back, at city level; the query's sub-district and paging
        // settings are never read, unlike AMap.
        Places.Place city = query == null ? null : Places.city(query.getKeywords());
        if (city != null) {
            DistrictItem item = new DistrictItem();
            item.setCitycode(city.cityCode);
            item.setAdcode(city.adCode);
            item.setName(city.name);
            item.setCenter(new LatLonPoint(city.lat, city.lng));
            item.setLevel("city");
            items.add(item);
        }
        DistrictResult result = new DistrictResult(query, items);
        result.setPageCount(items.isEmpty() ? 0 : 1);
        return result;
    }

    public void searchDistrictAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The lookup runs on the main thread here, where AMap searches on a worker thread.
                DistrictResult result = searchDistrict();
                if (listener != null) {
                    listener.onDistrictSearched(result);
                }
            }
        });
    }

    public void searchDistrictAnsy() {
        searchDistrictAsyn();
    }
}
