// Stand-in for AMap's RouteSearch (replaces RouteSearch, RouteSearch$FromAndTo,
// RouteSearch$DriveRouteQuery and RouteSearch$OnRouteSearchListener of com.amap.api:search:6.9.2,
// whose searches need AMap's servers): a drive route runs from the start through the passed-by points
// to the end, one step a leg, each leg as long as DistanceSearch's driving distance and driven at
// 30 km/h; answered on the main looper with code 1000.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.map.Places;

public class RouteSearch {

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;

        /**
         * Avoid polygons and the avoided road are dropped, so routes never steer around them as
         * AMap's do.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints == null ? new ArrayList<LatLonPoint>() : passedByPoints;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) {
        List<LatLonPoint> stops = new ArrayList<LatLonPoint>();
        stops.add(query.getFromAndTo().getFrom());
        stops.addAll(query.getPassedByPoints());
        stops.add(query.getFromAndTo().getTo());
        List<DriveStep> steps = new ArrayList<DriveStep>();
        float metres = 0;
        for (int i = 1; i < stops.size(); i++) {
            LatLonPoint a = stops.get(i - 1);
            LatLonPoint b = stops.get(i);
            DriveStep step = new DriveStep();
            // Each leg's polyline is just its two ends, where AMap returns the road's shape point
            // by point.
            step.setPolyline(new ArrayList<LatLonPoint>(Arrays.asList(a, b)));
            step.setDistance((float) Places.routeDistance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude()));
            step.setDuration(step.getDistance() / (30000f / 3600f));
            steps.add(step);
            metres += step.getDistance();
        }
        DrivePath path = new DrivePath();
        // The mode changes nothing but this strategy string; AMap plans a different route per
        // mode.
        path.setStrategy(String.valueOf(query.getMode()));
        path.setSteps(steps);
        path.setDistance(metres);
        path.setDuration((long) (metres / (30000f / 3600f)));
        DriveRouteResult result = new DriveRouteResult();
        result.setStartPos(query.getFromAndTo().getFrom());
        result.setTargetPos(query.getFromAndTo().getTo());
        result.setPaths(new ArrayList<DrivePath>(Arrays.asList(path)));
        return result;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Computed on the main thread here, not on a worker thread as in AMap.
                DriveRouteResult result = calculateDriveRoute(query);
                if (listener != null) {
                    listener.onDriveRouteSearched(result, 1000);
                }
            }
        });
    }
}
