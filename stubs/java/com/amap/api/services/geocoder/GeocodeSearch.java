// Stand-in for AMap's GeocodeSearch (replaces GeocodeSearch and GeocodeSearch$OnGeocodeSearchListener
// of com.amap.api:search:6.9.2, which need AMap's servers): reverse geocoding names the city, the
// district of the city's nearest place (its street when near) and the places within the radius;
// geocoding finds places by name; all over stub.map.Places, answered on the main looper with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import stub.map.Places;

public final class GeocodeSearch {

    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        // The query's coordinate type is not read, so a GPS point is treated as already in AMap's
        // system, where AMap converts it first.
        LatLonPoint point = query.getPoint();
        RegeocodeAddress address = new RegeocodeAddress();
        Places.Place city = Places.cityAt(point.getLatitude(), point.getLongitude());
        address.setCountry("中国");
        if (city != null) {
            address.setProvince(city.province);
            address.setCity(city.name);
            address.setCityCode(city.cityCode);
            address.setAdCode(city.adCode);
        }
        // the point's district is that of its city's nearest place, however far; its street only when near
        Places.Place n = null;
        for (Places.Place p : Places.nearby(point.getLatitude(), point.getLongitude(), Double.MAX_VALUE)) {
            if (city == null || city.name.equals(p.city)) {
                n = p;
                break;
            }
        }
        StreetNumber number = new StreetNumber();
        String detail = "";
        if (n != null) {
            address.setDistrict(n.district);
            address.setTownship(n.district);
            detail = n.district;
            double distance = Places.distance(point.getLatitude(), point.getLongitude(), n.lat, n.lng);
            if (distance <= Math.max(query.getRadius(), 3000)) {
                number.setStreet(n.street);
                number.setNumber(n.number);
                number.setLatLonPoint(new LatLonPoint(n.lat, n.lng));
                number.setDistance((float) distance);
                detail += n.street + n.number;
            }
        }
        address.setStreetNumber(number);
        address.setFormatAddress((city == null ? "" : (city.province.equals(city.name) ? "" : city.province) + city.name) + detail);
        List<PoiItem> pois = new ArrayList<PoiItem>();
        for (Places.Place p : Places.nearby(point.getLatitude(), point.getLongitude(), query.getRadius())) {
            pois.add(PoiSearch.toItem(p, point));
        }
        address.setPois(pois);
        return address;
    }

    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) {
        List<GeocodeAddress> out = new ArrayList<GeocodeAddress>();
        for (Places.Place p : Places.search(query.getLocationName(), query.getCity())) {
            GeocodeAddress a = new GeocodeAddress();
            a.setProvince(p.province);
            a.setCity(p.city);
            a.setDistrict(p.district);
            a.setAdcode(p.adCode);
            a.setFormatAddress(p.city + p.district + p.address);
            a.setLatLonPoint(new LatLonPoint(p.lat, p.lng));
            // Every match gets the same point-of-interest level, whereas AMap reports the level
            // the address was matched at.
            a.setLevel("兴趣点");
            out.add(a);
        }
        return out;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The lookup runs on the main thread here rather than on a worker thread as in
                // AMap.
                RegeocodeResult result = new RegeocodeResult(query, getFromLocation(query));
                if (listener != null) {
                    listener.onRegeocodeSearched(result, 1000);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This lookup also runs on the main thread, unlike AMap.
                GeocodeResult result = new GeocodeResult(query, getFromLocationName(query));
                if (listener != null) {
                    listener.onGeocodeSearched(result, 1000);
                }
            }
        });
    }
}
