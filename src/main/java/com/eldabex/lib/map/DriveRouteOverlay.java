/*
 * Draws a driving route from a DrivePath on an AMap in one of two ways: as one multicolored line
 * whose segments follow the path's TMC statuses, or as a plain line split into two colors. The
 * constructor fixes the start, end and node points. The setters tune colors, width, texture and
 * traffic mode, and they must run before addToMap, which reads them when it rebuilds its
 * PolylineOptions. addToMap gathers every step's points and TMCs, then hands them to the traffic
 * or plain drawing path. showNodes adds node markers, and clear removes what was drawn.
 */
package com.eldabex.lib.map;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteOverlay extends RouteOverlay {

    private Context context2;
    private DrivePath drivePath;
    /**
     * Node points: each gets a marker in showNodes, all of them widen the camera bounds, and the
     * first one sets where the plain route changes color.
     */
    private ArrayList<LatLonPoint> latLonPoints;

    /**
     * Points drawn ahead of the route itself; when present, the first one becomes the start point.
     */
    private List<LatLng> viaPoints;
    private List<LatLng> routePoints;
    private List<TMC> tmcs;

    private PolylineOptions polylineOptions;
    private PolylineOptions congestionOptions;
    private List<Marker> viaMarkers = new ArrayList<Marker>();
    private boolean markersVisible = true;
    private boolean showTraffic = true;
    /**
     * smoothColor and slowColor color the plain route before and after the split; both default to
     * 0, which is a fully transparent color.
     */
    private int smoothColor;
    private int slowColor;

    /**
     * The constructor always overwrites this default, and addToMap draws nothing while the width
     * is 0.
     */
    private float lineWidth = 7;
    private int lineColor;
    private BitmapDescriptor lineTexture;

    public DriveRouteOverlay(Context context, int lineWidth,
                             AMap amap, DrivePath drivePath, LatLonPoint latLonPoint,
                             LatLonPoint latLonPoint2, ArrayList<LatLonPoint> latLonPoints,
                             List<LatLng> viaPointList) {
        super(context);
        this.context2 = context;
        this.aMap = amap;
        this.drivePath = drivePath;
        this.viaPoints = viaPointList;

        // With via points, the route starts at the first of them and latLonPoint is ignored; a
        // null or empty viaPointList falls back to latLonPoint.
        if(viaPoints != null && viaPoints.size() > 0) {
            startPoint = viaPoints.get(0);
        } else {
            startPoint = CoordinateUtil.toLatLng(latLonPoint);
        }

        endPoint = CoordinateUtil.toLatLng(latLonPoint2);
        this.latLonPoints = latLonPoints;
        this.lineWidth = lineWidth;
    }

    public void setShowTraffic(boolean showTraffic) {
        this.showTraffic = showTraffic;
    }

    public void setSmoothColor(int smoothColor) {
        this.smoothColor = smoothColor;
    }

    public void setSlowColor(int slowColor) {
        this.slowColor = slowColor;
    }
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    @Override
    protected int getLineColor() {
        // 0 counts as unset, so setLineColor(0) brings back the base class color.
        return lineColor != 0 ? lineColor : super.getLineColor();
    }

    public void setShowNodeIcon(boolean showNodeIcon) {
        this.markersVisible = showNodeIcon;
    }

    public void setLineTexture(BitmapDescriptor lineTexture) {
        this.lineTexture = lineTexture;
    }

    /**
     * Puts a marker on each via point, unless node icons are switched off.
     */
    public void showNodes() {
        // Each call adds a fresh marker per node to viaMarkers, so calling it twice leaves two
        // markers on each node until clear runs.
        if (!markersVisible || aMap == null || latLonPoints == null) {
            return;
        }
        for (LatLonPoint point : latLonPoints) {
            viaMarkers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(point))));
        }
    }

    @Override
    public float getLineWidth() {
        return this.lineWidth;
    }


    /**
     * Rebuilds polylineOptions first, so repeated calls start from an empty point list with the
     * current color, width and texture. It draws only when aMap, a nonzero width and a drivePath
     * are all set. Any exception, such as from a null step list, is printed and swallowed, so the
     * caller gets no signal of failure.
     */
    public void addToMap() {
        // 重置路线配置
        this.initPolylineOptions();

        try {
            if (aMap != null && lineWidth != 0 &&
                    drivePath != null) {
                // Both lists are replaced on each call, so TMCs from an earlier call never mix in.
                routePoints = new ArrayList<>();
                tmcs = new ArrayList<>();

                List<DriveStep> driveSteps;
                driveSteps = drivePath.getSteps();

                // 获取所有路线规划点+实时拥堵info
                for (DriveStep step : driveSteps) {
                    List<LatLonPoint> polyline = step.getPolyline();
                    List<TMC> tmCs = step.getTMCs();

                    // TMCs are concatenated in step order, matching the order in which the points
                    // are collected below.
                    tmcs.addAll(tmCs);

                    for (LatLonPoint latLonPoint : polyline) {
                        polylineOptions.add(toLatLng(latLonPoint));
                        routePoints.add(toLatLng(latLonPoint));
                    }
                }

                // 起止点
                if (startMarker != null) {
                    // Markers from an earlier draw are removed and nulled, so clear does not touch
                    // them again.
                    startMarker.remove();
                    startMarker = null;
                }
                if (endMarker != null) {
                    endMarker.remove();
                    endMarker = null;
                }

                // Traffic coloring needs at least one TMC; a route without TMCs, or with traffic
                // switched off, takes the plain two-color path.
                if(showTraffic && tmcs.size() > 0) {
                    if(viaPoints != null && viaPoints.size() > 0) {
                        polylineOptions.getPoints().addAll(0, viaPoints);
                        // The via points become one extra TMC placed first. It gets the status
                        // that getStatusColor maps in its first case, so the via points are drawn
                        // in the same multicolored line, ahead of the route's own TMCs.
                        TMC tmc = new TMC();
                        tmc.setStatus("畅通"); // 绿色
                        List<LatLonPoint> list = new ArrayList<>();
                        for (LatLng viaPoint : viaPoints) {
                            list.add(new LatLonPoint(viaPoint.latitude, viaPoint.longitude));
                        }
                        tmc.setPolyline(list);
                        tmcs.add(0, tmc);
                    }

                    buildTrafficPolyline(tmcs);

                    drawCongestionRoute();
                } else {
                    drawPlainRoute();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initPolylineOptions() {
        polylineOptions = null;
        polylineOptions = new PolylineOptions();
        // Color and width are read through the getters here, so a subclass override or a setter
        // call made before addToMap takes effect.
        polylineOptions.color(getLineColor()).width(getLineWidth());
        if (lineTexture != null) {
            polylineOptions.setCustomTexture(lineTexture);
        }
    }

    private void drawPlainRoute() {
        // 画轨迹点
        if(viaPoints != null && viaPoints.size() > 0) {
            // 拼接起始点
            polylineOptions.getPoints().addAll(0, viaPoints);
        }
        // Colors are computed after the via points are prepended, because applyTrafficColors
        // assigns one color per point in the final list and its split index counts those points
        // too.
        applyTrafficColors();
        addPolyline(polylineOptions);
    }

    // 画拥堵状态路线
    private void drawCongestionRoute() {
        addPolyline(congestionOptions);
    }

    /**
     * 根据交通状态构建 Polyline（拥堵渲染）
     */
    private void buildTrafficPolyline(List<TMC> tmcs) {
        if (aMap == null) return;

        if (tmcs == null || tmcs.size() <= 0) return;

        congestionOptions = null;
        congestionOptions = new PolylineOptions();
        congestionOptions.width(getLineWidth());

        List<Integer> colorValues = new ArrayList<Integer>();

        // 先添加起始点
        congestionOptions.add(startPoint);
        // Only the first TMC contributes its index-0 point, so that TMC's polyline must be
        // non-empty.
        congestionOptions.add(CoordinateUtil.toLatLng(tmcs.get(0).getPolyline().get(0)));
        colorValues.add(getLineColor());

        for (int i = 0; i < tmcs.size(); i++) {
            TMC trafficStatus = tmcs.get(i);
            int color = getStatusColor(trafficStatus.getStatus());
            List<LatLonPoint> trafficPath = trafficStatus.getPolyline();

            // k starts at 1, so each TMC's first point is left out; every remaining point adds one
            // point and one segment color.
            for (int k = 1; k < trafficPath.size(); k++) {
                LatLng latLng = CoordinateUtil.toLatLng(trafficPath.get(k));
                congestionOptions.add(latLng);
                colorValues.add(color);
            }
        }

        // 添加终点
        congestionOptions.add(endPoint);
        colorValues.add(getLineColor());

        // 设置每段颜色
        congestionOptions.colorValues(colorValues);
    }

    /**
     * 无交通数据时按分割点设置两段颜色
     */
    private void applyTrafficColors() {
        if (aMap == null) return;

        List<LatLng> allPoints = polylineOptions.getPoints();
        int splitIndex = -1;

        // The split is the index of the route point closest to the first node, taken from the Pair
        // returned by calShortestDistancePoint; with no nodes, the split falls on the last point
        // and the whole line is smooth.
        if (latLonPoints != null && latLonPoints.size() > 0) {
            Pair<Integer, LatLng> splitPair = SpatialRelationUtil.calShortestDistancePoint(
                    allPoints, CoordinateUtil.toLatLng(latLonPoints.get(0)));
            splitIndex = splitPair.first;
        }

        if (splitIndex == -1) {
            splitIndex = allPoints.size() - 1;
        }

        List<Integer> colorValues = new ArrayList<Integer>();
        // One color per point: smooth up to and including splitIndex, slow after it. Example: 5
        // points with splitIndex 2 give smooth, smooth, smooth, slow, slow.
        for (int i = 0; i < allPoints.size(); i++) {
            if (i <= splitIndex) {
                colorValues.add(smoothColor);
            } else {
                colorValues.add(slowColor);
            }
        }
        polylineOptions.colorValues(colorValues);
    }

    /**
     * 根据通畅状态使用对应的颜色
     */
    private int getStatusColor(String status) {
        // A status found in MapUtil's shared color map wins over the built-in colors. With no map
        // or no entry, the fixed chain below decides, and an unknown status gets the same color as
        // the first case. A null status that is not in the map throws at the first equals call.
        if (MapUtil.getStatusColorMap() != null && MapUtil.getStatusColorMap().containsKey(status)) {
            return MapUtil.getStatusColorMap().get(status).intValue();
        }
        if (status.equals("畅通")) {
            return Color.parseColor("#2AB43D"); // 绿
        } else if (status.equals("缓行")) {
            return Color.parseColor("#FFC103");// 黄
        } else if (status.equals("拥堵")) {
            return Color.parseColor("#FF3433"); // 红
        } else if (status.equals("严重拥堵")) {
            return Color.parseColor("#990033");// 枣红
        } else {
            return Color.parseColor("#2AB43D");// 没状态，用绿色表示
        }
    }

    public LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }


    @Override
    protected LatLngBounds buildBounds() {
        // The camera bounds cover the start, the end and every node point, not each individual
        // route point.
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(startPoint.latitude, startPoint.longitude));
        b.include(new LatLng(endPoint.latitude, endPoint.longitude));

        if (latLonPoints != null && latLonPoints.size() > 0) {
            for (int i = 0; i < latLonPoints.size(); i++) {
                b.include(new LatLng(latLonPoints.get(i).getLatitude(),
                        latLonPoints.get(i).getLongitude()));
            }
        }

        return b.build();
    }

    @Override
    public void clear() {
        try {
            // The base class removes the start and end markers, the recorded markers and the
            // polylines, and recycles bitmaps. Node markers live only in viaMarkers, so they are
            // removed here and the list is emptied, letting showNodes start fresh.
            super.clear();

            if (viaMarkers != null && viaMarkers.size() > 0) {
                for (int i = 0; i < viaMarkers.size(); i++) {
                    viaMarkers.get(i).remove();
                }
                viaMarkers.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
