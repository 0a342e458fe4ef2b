// Stand-in for AMap's DistanceSearch (replaces DistanceSearch, DistanceSearch$DistanceQuery and
// DistanceSearch$OnDistanceSearchListener of com.amap.api:search:6.9.2, which need AMap's servers):
// the distance from each origin to the destination is the great-circle distance times a road factor
// (type 0 straight line), duration at 30 km/h, answered on the main looper with code 1000.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.map.Places;

public class DistanceSearch {

    public static final int TYPE_DISTANCE = 0;
    public static final int TYPE_DRIVING_DISTANCE = 1;

    public interface OnDistanceSearchListener {
        void onDistanceSearched(DistanceResult result, int rCode);
    }

    public static class DistanceQuery implements Cloneable {
        private int type = TYPE_DRIVING_DISTANCE;
        private List<LatLonPoint> origins = new ArrayList<LatLonPoint>();
        private LatLonPoint destination;

        public DistanceQuery() {
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<LatLonPoint> getOrigins() {
            return origins;
        }

        public void setOrigins(List<LatLonPoint> origins) {
            this.origins = origins;
        }

        public void addOrigins(LatLonPoint... points) {
            origins.addAll(Arrays.asList(points));
        }

        public LatLonPoint getDestination() {
            return destination;
        }

        public void setDestination(LatLonPoint destination) {
            this.destination = destination;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDistanceSearchListener listener;

    public DistanceSearch(Context context) {
    }

    public void setDistanceSearchListener(OnDistanceSearchListener listener) {
        this.listener = listener;
    }

    public DistanceResult calculateRouteDistance(DistanceQuery query) {
        List<DistanceItem> items = new ArrayList<DistanceItem>();
        LatLonPoint d = query.getDestination();
        for (int i = 0; i < query.getOrigins().size(); i++) {
            LatLonPoint o = query.getOrigins().get(i);
            // Any type other than 0, including AMap's walking type, gets the driving estimate.
            double metres = query.getType() == TYPE_DISTANCE
                    ? Places.distance(o.getLatitude(), o.getLongitude(), d.getLatitude(), d.getLongitude())
                    : Places.routeDistance(o.getLatitude(), o.getLongitude(), d.getLatitude(), d.getLongitude());
            DistanceItem item = new DistanceItem();
            item.setOriginId(i + 1);
            item.setDestId(1);
            item.setDistance((float) metres);
            // Duration is in seconds at a fixed 30 km/h (8.33 m/s), so 5,000 m gives 600 s, even
            // for the straight-line type.
            item.setDuration((float) (metres / (30000.0 / 3600.0)));
            items.add(item);
        }
        DistanceResult result = new DistanceResult();
        result.setDistanceQuery(query);
        result.setDistanceResults(items);
        return result;
    }

    public void calculateRouteDistanceAsyn(final DistanceQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Computed on the main thread here, where AMap works on a worker thread.
                DistanceResult result = calculateRouteDistance(query);
                if (listener != null) {
                    listener.onDistanceSearched(result, 1000);
                }
            }
        });
    }
}
