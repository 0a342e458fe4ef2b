/*
 * Wraps a TextureMapView from the AMap SDK inside a LinearLayout and exposes marker, circle,
 * camera, location-style and driving-route operations on its AMap. The constructor builds the map
 * view and applies default MapSettings. If getMap() returns null, mapAvailable turns false and
 * most methods then return early without touching the map. The host forwards its lifecycle calls
 * to the inner map view through onCreate, onResume, onPause, onSaveInstanceState and onDestroy.
 * Route methods start asynchronous RouteSearch or DistanceSearch queries whose listeners later
 * clear the map, draw the result and move the camera. Many methods take a coord flag that, when
 * set, passes each input point through MapUtil.bd09ToGcj02 before it reaches the map, while the
 * camera callbacks pass the target back through MapUtil.gcj02ToBd09.
 */
package com.eldabex.lib.map;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.eldabex.lib.map.bean.SYCameraPosition;
import com.eldabex.lib.map.bean.CircleWrapper;
import com.eldabex.lib.map.bean.GeoQueryOptions;
import com.eldabex.lib.map.bean.Insets;
import com.eldabex.lib.map.bean.MapSettings;
import com.eldabex.lib.map.bean.SYMarkerOptions;
import com.eldabex.lib.map.bean.OverlayConfig;
import com.eldabex.lib.map.bean.RouteOptions;
import com.eldabex.lib.map.bean.SYMapLatLng;
import com.eldabex.lib.map.bean.Viewport;
import com.eldabex.lib.map.listener.ClickListener;
import com.eldabex.lib.map.listener.CompletionListener;
import com.eldabex.lib.map.listener.MarkerEventListener;
import com.eldabex.lib.map.listener.StateListener;
import com.eldabex.lib.map.listener.ViewportListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout that holds the map view; initMap adds the map view as a child only when getMap() returned
 * a map, so an unavailable map leaves the layout without it.
 */
public class SYMapView extends LinearLayout {
    /**
     * Controller taken once from mapView in initMap; it is null exactly when mapAvailable is
     * false, so the aMap null checks below and the mapAvailable guards agree.
     */
    private AMap aMap;
    /**
     * Created unconditionally in initMap, so the lifecycle forwarders can rely on it even when the
     * map itself is unavailable.
     */
    private TextureMapView mapView;
    /**
     * Set only in the branch where aMap is non-null, which is why setupUiSetting must stay behind
     * the mapAvailable guard.
     */
    private UiSettings uiSettings;

    /**
     * Kept in a field so the load callback reads whatever listener was registered most recently,
     * including null.
     */
    private ClickListener mapLoadedListener;
    /**
     * Read by both camera callbacks installed in setOnCameraChangeListener at the moment each
     * event fires.
     */
    private MarkerEventListener cameraChangeListener;

    /**
     * Starts true and is cleared only in initMap; every guard in this class that returns early
     * reads this flag.
     */
    private boolean mapAvailable = true;

    private SmoothMoveMarker smoothMoveMarker;
    private RouteSearch routeSearch;

    public SYMapView(Context context) {
        this(context, null);
    }

    public SYMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors chain here; initMap runs after the LinearLayout is set up, so the map view
     * exists once construction returns.
     */
    public SYMapView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initMap();
    }

    private void initMap() {
        // The map view uses the layout's own context, and getMap() is read immediately to decide
        // availability.
        mapView = new TextureMapView(getContext());
        aMap = mapView.getMap();

        if (aMap == null) {
            mapAvailable = false;
        } else {
            uiSettings = aMap.getUiSettings();
            // A MapSettings built with no builder calls supplies the defaults; this must come
            // after uiSettings is assigned, because setupUiSetting writes through it.
            setupUiSetting(new MapSettings.Builder().build());
            addView(mapView);
        }
    }

    /**
     * 设置UI内控件是否展示
     * 地图设置支持项
     */
    private void setupUiSetting(MapSettings options) {
        // Guard keeps setDisplayConfig harmless when the map never loaded, since aMap and
        // uiSettings are null then.
        if (!mapAvailable) {
            return;
        }

        aMap.setMaxZoomLevel(options.getMaxZoom());
        aMap.setMinZoomLevel(options.getMinZoom());
        // options.isTiltEnabled() drives three things here: whether the location layer is on,
        // whether the location button shows, and whether the style and listener below are
        // installed.
        aMap.setMyLocationEnabled(options.isTiltEnabled());

        // A non-empty title is used as a custom style file path. A null or empty title leaves any
        // earlier custom style untouched, since nothing here turns custom styling off.
        if (!TextUtils.isEmpty(options.getTitle())) {
            aMap.setMapCustomEnable(true);
            aMap.setCustomMapStylePath(options.getTitle());
        }

        // Each control and gesture switch takes the getter written on its own line; to change
        // which setting drives which switch, edit only these eight lines.
        uiSettings.setScaleControlsEnabled(options.isRotateEnabled());
        uiSettings.setZoomControlsEnabled(options.isScrollEnabled());
        uiSettings.setCompassEnabled(options.isZoomEnabled());
        uiSettings.setMyLocationButtonEnabled(options.isTiltEnabled());

        uiSettings.setScrollGesturesEnabled(options.isCompassEnabled());
        uiSettings.setZoomGesturesEnabled(options.isLogoEnabled());
        uiSettings.setTiltGesturesEnabled(options.isTrafficEnabled());
        uiSettings.setRotateGesturesEnabled(options.isIndoorEnabled());

        if (options.isTiltEnabled()) {
            // A freshly constructed Viewport is applied, so setLocationStyle uses whatever that
            // object's fields hold; zero fields keep the SDK defaults.
            setLocationStyle(new Viewport());
            // Each location fix only zooms and logs; the fix is not stored or forwarded. The try
            // block keeps any exception from escaping into the map callback.
            aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    try {
                        if (location != null) {
                            Log.e("symap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
                            // zoomTo changes only the zoom, so the map stays centered wherever it
                            // was; this runs on every non-null fix, so level 16 is applied again
                            // on each update.
                            aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));

                            // Error code, error text and location type are read from the fix's
                            // extras only for logging; a missing bundle is logged instead of
                            // dereferenced.
                            Bundle b = location.getExtras();
                            if (b != null) {
                                Log.e("symap", "定位信息， code: " + b.getInt("errorCode") + " errorInfo: " + b.getString("errorInfo") + " locationType: " + b.getInt("locationType"));
                            } else {
                                Log.e("symap", "定位信息， bundle is null ");
                            }

                        } else {
                            Log.e("symap", "定位失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Each lifecycle forwarder checks mapView rather than mapAvailable, so the inner view still
     * receives its lifecycle even when getMap() returned null.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
    }

    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * After the map view is destroyed, the smooth-move marker and route search references are
     * dropped as well.
     */
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        smoothMoveMarker = null;
        routeSearch = null;
    }

    /**
     * 设置地图控件的自定义属性
     */
    public void setDisplayConfig(MapSettings mapSettings) {
        // Reapplies the full settings set, so any switch not set in mapSettings returns to that
        // object's value rather than keeping an earlier one.
        setupUiSetting(mapSettings);
    }

    /**
     * 添加标记，并且比例尺会跟随标记变化
     */
    public void addMarker(final SYMarkerOptions options, final boolean coord) {
        // Passes no info-window view and no click listener, so only the marker and the camera fit
        // happen.
        addMarkerWithInfoWindow(options, null, null, coord);
    }

    /**
     * 添加标记，并且比例尺会跟随标记变化，标记可显示富文本框
     */
    public void addMarkerWithInfoWindow(final SYMarkerOptions options, final View view, final CompletionListener infoWindowClickListener, final boolean coord) {
        if (!mapAvailable) {
            return;
        }
        // The bounds contain only this marker's position, so the camera fit below is centered on
        // the single point.
        LatLngBounds.Builder builders = new LatLngBounds.Builder();
        MarkerOptions markerOption = new MarkerOptions();   //建立一个标记

        // The anchor is set only when both values are nonzero; for example (0, 0.5) leaves the SDK
        // default anchor in place.
        if (options.getAnchorU() != 0f && options.getAnchorV() != 0f) {
            markerOption.anchor(options.getAnchorU(), options.getAnchorV());
        }

        // Icon sources are applied in the order resource id, bitmap, view, and each later non-null
        // source overwrites the earlier one. A view therefore wins over a bitmap, which wins over
        // a resource id.
        if (options.getColor() != 0) {
            markerOption.icon(BitmapDescriptorFactory.fromResource(options.getColor()));
        }

        if (options.getIcon() != null) {
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(options.getIcon()));
        }

        if (options.getView() != null) {
            markerOption.icon(BitmapDescriptorFactory.fromView(options.getView()));
        }

        // Info-window offset comes from width and height, draggable from isVisible, and z-index
        // from getRotation.
        markerOption.setInfoWindowOffset(options.getWidth(), options.getHeight());
        markerOption.draggable(options.isVisible());
        markerOption.zIndex(options.getRotation());

        LatLng latLngGD = new LatLng(options.getLatitude(), options.getLongitude());
        // Converting before both position and include keeps the marker and the camera bounds on
        // the same coordinates.
        if (coord) {
            latLngGD = MapUtil.bd09ToGcj02(getContext(), latLngGD);
        }
        markerOption.position(latLngGD);
        builders.include(latLngGD);

        Marker marker = aMap.addMarker(markerOption);
        Insets padding = options.getInsets();
        // With insets the bounds are fitted inside those per-side margins; without them a fixed
        // 100-pixel margin is used on every side.
        if (padding != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builders.build(),
                    padding.getLeft(), padding.getRight(), padding.getTop(), padding.getBottom()));
        } else {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builders.build(), 100));
        }

        if (view != null) {
            // The adapter is set on the whole map and ignores its marker argument, so any marker
            // whose info window opens gets this same view until another adapter is set.
            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return view;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
            // Needs the Marker returned by addMarker, so it must follow that call.
            marker.showInfoWindow();
        }

        if (infoWindowClickListener != null) {
            // This listener is map-wide as well and does not check which marker's window was
            // tapped.
            aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    infoWindowClickListener.onComplete();
                }
            });
        }
    }

    /**
     * 添加标记集合，并且可设置比例尺
     *
     * @param displayConfig null 默认按所有标记展示
     */
    public void addMarkers(final List<SYMarkerOptions> options, final Insets displayConfig, final boolean coord) {
        if (!mapAvailable) {
            return;
        }
        // Any exception is printed and swallowed. One thrown inside the loop, such as from a null
        // list, ends the call before any marker is added or the camera moves.
        try {
            ArrayList<MarkerOptions> markerOptions = new ArrayList<>();
            LatLngBounds.Builder builders = new LatLngBounds.Builder();
            // Each item follows the same rules as the single-marker path: both anchor values must
            // be nonzero, and a later icon source overrides an earlier one.
            for (SYMarkerOptions item : options) {
                MarkerOptions markerOption = new MarkerOptions();   //建立一个标记

                if (item.getAnchorU() != 0f && item.getAnchorV() != 0f) {
                    markerOption.anchor(item.getAnchorU(), item.getAnchorV());
                }

                if (item.getColor() != 0) {
                    markerOption.icon(BitmapDescriptorFactory.fromResource(item.getColor()));
                }

                if (item.getIcon() != null) {
                    markerOption.icon(BitmapDescriptorFactory.fromBitmap(item.getIcon()));
                }

                if (item.getView() != null) {
                    markerOption.icon(BitmapDescriptorFactory.fromView(item.getView()));
                }

                markerOption.setInfoWindowOffset(item.getWidth(), item.getHeight());
                markerOption.draggable(item.isVisible());

                LatLng latLngGD= null;
                latLngGD = new LatLng(item.getLatitude(), item.getLongitude());
                // Conversion happens before the point is used for both the marker position and the
                // bounds, so the two stay aligned.
                if (coord) {
                    latLngGD = MapUtil.bd09ToGcj02(getContext(), latLngGD);
                }

                markerOption.position(latLngGD);
                markerOption.zIndex(item.getRotation());

                markerOptions.add(markerOption);

                builders.include(latLngGD);
            }
            // All markers are added in one batch, and the camera is positioned explicitly
            // afterwards.
            aMap.addMarkers(markerOptions, false);

            if (displayConfig == null) {
                LatLngBounds bounds = builders.build();
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));//第二个参数为四周留空宽度
            } else {// 设置 Bounds
                // For example, insets of 20, 40, 60, 80 become left 20, right 40, top 60, bottom
                // 80 in the order newLatLngBoundsRect takes them.
                int left = displayConfig.getLeft();              // 左侧间距
                int right = displayConfig.getRight();          // 右侧间距
                int top = displayConfig.getTop();           // 顶部间距
                int bottom = displayConfig.getBottom();         // 底部间距

                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builders.build(),
                        left, right, top, bottom));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加标记集合，并且比例尺自动适应
     */
    public void addMarkersAutoPadding(final List<SYMarkerOptions> options, final boolean coord) {
        // Passing null insets selects the 100-pixel fit over all markers.
        addMarkers(options, null, coord);
    }

    /**
     * 设置定位地图中心图标
     */
    public void setLocationStyle(Viewport config) {
        if (!mapAvailable) {
            return;
        }

        // The style always shows the location. Each nonzero config field overrides one default: x
        // is an icon resource id, height the radius fill color, y the stroke color and width the
        // stroke width.
        MyLocationStyle myLocation = new MyLocationStyle();
        myLocation.showMyLocation(true);

        // With a null config nothing reaches the map, because setMyLocationStyle is called only
        // inside this branch.
        if (config != null) {
            if (config.getX() != 0) {
                BitmapDescriptor locationImg = BitmapDescriptorFactory.fromResource(config.getX());
                myLocation.myLocationIcon(locationImg);
            }

            if (config.getHeight() != 0) {
                myLocation.radiusFillColor(config.getHeight());
            }

            if (config.getY() != 0) {
                myLocation.strokeColor(config.getY());
            }

            if (config.getWidth() != 0) {
                myLocation.strokeWidth(config.getWidth());
            }

            // zoomLevel is passed as the location type even when it is zero, unlike the fields
            // above.
            myLocation.myLocationType(config.getZoomLevel());
            aMap.setMyLocationStyle(myLocation);
        }
    }

    /**
     * 清除覆盖物
     */
    public void clear() {
        // Checks aMap directly, which matches the mapAvailable guard. It removes every overlay,
        // including routes, markers and circles added by this class.
        if (aMap != null) {
            aMap.clear();
        }
    }

    private void drawDriveRoute(Application application, DrivePath drivePath, OverlayConfig tripConfig, boolean coord) {
        if (!mapAvailable) {
            return;
        }
        //起点、终点图标
        List<SYMarkerOptions> configs = new ArrayList<>();
        // Markers go into one list in the order start, end, then items, and are added as a single
        // batch.
        SYMarkerOptions start = tripConfig.getStart();
        // start and end must be non-null. Points are converted when the markers are added, so
        // tripConfig's SYMarkerOptions objects keep their values.
        SYMarkerOptions end = tripConfig.getEnd();
        configs.add(start);
        configs.add(end);

        List<SYMarkerOptions> items = tripConfig.getItems();
        // A null or empty item list adds only the start and end markers.
        if (items != null && items.size() > 0) {
            configs.addAll(items);
        }

        // addMarkers converts each point when coord is set.
        addMarkersAutoPadding(configs, coord);
    }

    private void startSmoothMove(Application application, OverlayConfig tripConfig, final LatLng end, final List<LatLng> passedByPoints,
                                 final List<LatLng> latLngs, final CompletionListener completionListener,
                                 float drivingMilliage, long drivingTime, final ViewportListener centerItemListener) {
        if (!mapAvailable) {
            return;
        }

        // A new moving marker is created on each call and drawn with the trip config's icon
        // bitmap.
        SmoothMoveMarker moveMarker = new SmoothMoveMarker(aMap);
        moveMarker.setDescriptor(BitmapDescriptorFactory.fromBitmap(tripConfig.getIcon()));

        // The first track point is the current drive position. The SDK returns an index into the
        // track as pair.first, that entry is overwritten with the drive point, and movement runs
        // from there to the end of the track.
        LatLng drivePoint = passedByPoints.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(passedByPoints, drivePoint);
        passedByPoints.set(pair.first, drivePoint);
        // subList is a view backed by passedByPoints, and the set above changes the caller's list
        // itself. allPoints in searchDriveRoute is a separate copy and does not see that change.
        List<LatLng> subList = passedByPoints.subList(pair.first, passedByPoints.size());
        moveMarker.setPoints(subList);
        // The total animation duration is taken from the config's getZIndex value.
        moveMarker.setTotalDuration(tripConfig.getZIndex());
        moveMarker.startSmoothMove();

        final View view = tripConfig.getView();
        // Without a config view, the info window, its click listener and the distance query are
        // all skipped.
        if (view != null) {
            Marker marker = moveMarker.getMarker();
            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return view;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
            marker.showInfoWindow();

            if (completionListener != null) {
                aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {// 监听信息窗点击
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        completionListener.onComplete();
                    }
                });
            }

            // The distance origin is the first track point after the overwrite above. The
            // destination is the first remaining waypoint when one exists, otherwise the route
            // end.
            LatLng start = passedByPoints.get(0);
            LatLonPoint mStartPoint = new LatLonPoint(start.latitude, start.longitude);//起点，
            LatLonPoint mEndPoint = null;//终点，
            if (latLngs.size() > 0) {
                LatLng latLng = latLngs.get(0);
                mEndPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
            } else {
                mEndPoint = new LatLonPoint(end.latitude, end.longitude);
            }
            calculateDistance(application, mStartPoint, mEndPoint, centerItemListener);
        }
    }

    private void calculateDistance(Context context, LatLonPoint start, LatLonPoint end, final ViewportListener centerItemListener) {
        if (!mapAvailable) {
            return;
        }

        // One origin and one destination are queried, and the result arrives asynchronously on the
        // listener.
        DistanceSearch search = new DistanceSearch(context);
        search.setDistanceSearchListener(new DistanceSearch.OnDistanceSearchListener() {
            @Override
            public void onDistanceSearched(DistanceResult distanceResult, int i) {
                // A null listener makes the whole result ignored. Code 1000 delivers the first
                // item's distance and duration through onCenterChanged; any other code is passed
                // as is to onZoomChanged.
                if (centerItemListener != null) {
                    // 1000 表示成功
                    if (i == 1000) {
                        // Only the first item is read, because the query adds exactly one origin.
                        DistanceItem distanceItem = distanceResult.getDistanceResults().get(0);
                        float distance = distanceItem.getDistance();
                        float duration = distanceItem.getDuration();
                        centerItemListener.onCenterChanged(distance, duration);
                    } else {
                        centerItemListener.onZoomChanged(i);
                    }
                }
            }
        });
        DistanceSearch.DistanceQuery query = new DistanceSearch.DistanceQuery();
        query.addOrigins(start);
        query.setDestination(end);
        search.calculateRouteDistanceAsyn(query);
    }

    /**
     * 自驾路线Overlay
     */
    public synchronized void searchDriveRoute(Application application, OverlayConfig tripConfig, boolean coord, CompletionListener routeCompletionListener, ViewportListener centerItemListener) {
        if (!mapAvailable) {
            return;
        }

        try {
            LatLng end = null;
            List<LatLng> latLngs = new ArrayList<>();
            // The config id doubles as the driving strategy; -1 is replaced by 10 just before the
            // query is built.
            int drivingStrategy = tripConfig.getId();
            List<LatLng> allPoints = new ArrayList<>();
            List<LatLng> passedByPoints = new ArrayList<>();
            List<LatLonPoint> avoidpolygons = new ArrayList<>();

            // Points form the driven track. Its last element becomes the search origin, while its
            // first element later anchors the moving marker and the camera bounds. For example, a
            // track [A, B, C] searches from C, and the marker starts near A.
            List<SYMapLatLng> points = tripConfig.getPoints();
            if (points == null || points.size() == 0) {
                return;
            }
            for (SYMapLatLng latLng : points) {
                LatLng passedByPoint = new LatLng(latLng.getLat(), latLng.getLng());
                passedByPoints.add(coord ? MapUtil.bd09ToGcj02(getContext(), passedByPoint) : passedByPoint);
            }
            LatLng start = passedByPoints.get(passedByPoints.size() - 1);

            // With exactly one item, that point is the end and the caller's list is left as it
            // is. With an empty list, end stays null, building endPoint
            // below throws NullPointerException, and the catch ends the call without starting a
            // search.
            List<SYMapLatLng> points1 = tripConfig.getPath();
            int length = points1.size();
            // With more than one path point, all are converted, the last is removed as the end,
            // and the rest stay as waypoints. For example, [P, Q, R] gives waypoints [P, Q] and
            // end R.
            if (length > 1) {
                for (SYMapLatLng latLng : points1) {
                    LatLng restPoint = new LatLng(latLng.getLat(), latLng.getLng());
                    latLngs.add(coord ? MapUtil.bd09ToGcj02(application, restPoint) : restPoint);
                }
                end = latLngs.remove(latLngs.size() - 1);
            } else if (length == 1) {
                SYMapLatLng remove = points1.get(0);
                LatLng destination = new LatLng(remove.getLat(), remove.getLng());
                end = coord ? MapUtil.bd09ToGcj02(application, destination) : destination;
            }

            // This copy is taken before startSmoothMove overwrites an entry of passedByPoints, so
            // the overlay receives the unmodified track.
            allPoints.addAll(passedByPoints);

            RouteSearch search = new RouteSearch(application);
            // Copied into a final local so the anonymous listener can capture it.
            final LatLng finalEnd = end;
            search.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                    // The map is cleared before the error code is checked, so a failed search
                    // still leaves the map empty.
                    aMap.clear();// 清理地图上的所有覆盖物
                    // 1000 表示成功
                    if (errorCode == 1000) {
                        // Only the first returned path is drawn.
                        if (result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
                            DrivePath drivePath = result.getPaths().get(0);
                            LatLonPoint starts = result.getStartPos();
                            // Always true here: an empty points list returned early, so the
                            // overlay's start is the first track point rather than the service's
                            // start position.
                            if (allPoints.size() > 0) {
                                LatLng firstLatLng = allPoints.get(0);
                                starts = new LatLonPoint(firstLatLng.latitude, firstLatLng.longitude);
                            }
                            ArrayList<LatLonPoint> restPoints = new ArrayList<>();
                            for (LatLng latLng : latLngs) {
                                LatLonPoint latLonPoint = CoordinateUtil.toLatLonPoint(latLng);
                                restPoints.add(latLonPoint);
                            }

                            // Smooth and slow colors come from width and height, and traffic
                            // display from isVisible. The overlay's own markers are hidden because
                            // drawDriveRoute adds the trip markers.
                            DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(application, tripConfig.getId(), aMap, drivePath, starts,
                                    result.getTargetPos(), restPoints, allPoints);
                            drivingRouteOverlay.setSmoothColor(tripConfig.getWidth());
                            drivingRouteOverlay.setSlowColor(tripConfig.getHeight());
                            drivingRouteOverlay.setMarkersVisible(false);
                            drivingRouteOverlay.setShowTraffic(tripConfig.isVisible());

                            // The overlay is cleared, drawn and zoomed in that order. Three camera
                            // moves are issued in sequence: zoomToSpan here, the marker fit inside
                            // drawDriveRoute, then the bounds animation below.
                            drivingRouteOverlay.clear();
                            drivingRouteOverlay.addToMap();
                            drivingRouteOverlay.zoomToSpan();

                            // When coord is set, drawDriveRoute converts tripConfig's start, end
                            // and items for drawing only; tripConfig keeps its values.
                            drawDriveRoute(application, drivePath, tripConfig, coord);

                            // The final bounds cover the first track point and either the first
                            // waypoint or the end. Each side has a 300-pixel margin unless the
                            // config supplies insets.
                            LatLngBounds.Builder builders = new LatLngBounds.Builder();
                            builders.include(passedByPoints.get(0));
                            builders.include((latLngs.size() > 0) ? (latLngs.get(0)) : (finalEnd));
                            int left = 300;              // 左侧间距
                            int right = 300;          // 右侧间距
                            int top = 300;           // 顶部间距
                            int bottom = 300;         // 底部间距

                            Insets displayConfig = tripConfig.getInsets();
                            if (displayConfig != null) {
                                left = displayConfig.getLeft();
                                right = displayConfig.getRight();
                                top = displayConfig.getTop();
                                bottom = displayConfig.getBottom();
                            }

                            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builders.build(),
                                    left, right, top, bottom));

                            // Runs last so the moving marker and its info window are added after
                            // the clear and the overlay drawing above.
                            startSmoothMove(application, tripConfig, finalEnd, passedByPoints, latLngs, routeCompletionListener, drivePath.getDistance(), drivePath.getDuration(), centerItemListener);
                        }
                    }
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
                }
            });

            LatLng startMap = start;
            LatLonPoint startPoint = new LatLonPoint(startMap.latitude, startMap.longitude);
            LatLng endMap = end;
            LatLonPoint endPoint = new LatLonPoint(endMap.latitude, endMap.longitude);
            List<LatLonPoint> passedByPointsArrayList = new ArrayList<>();
            // Waypoints left after removing the end are converted to LatLonPoint for the query, in
            // path order.
            if (latLngs != null && latLngs.size() > 0) {
                for (LatLng latLng : latLngs) {
                    LatLonPoint passedByPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                    passedByPointsArrayList.add(passedByPoint);
                }
            }

            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
            if (drivingStrategy == -1) {
                drivingStrategy = 10;// 默认驾车策略
            }
            // The query has the strategy, the waypoints, no avoid areas and an empty avoid-road
            // string; the result arrives on the listener above.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingStrategy, passedByPointsArrayList, null, "");
            search.calculateDriveRouteAsyn(query);//异步路径规划驾车模式查询
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 路线规划，指定可视化展示规划线路的点
     */
    public void searchRoute(Context context, RouteOptions options, final boolean isGaoDe) {
        if (!mapAvailable) {
            return;
        }

        // Only null context and null options are checked here; origin and destination are read
        // without checks.
        if (context == null || options == null) {
            return;
        }

        SYMapLatLng origin = options.getOrigin();
        SYMapLatLng destination = options.getDestination();
        List<SYMapLatLng> lists = options.getPoints();

        LatLonPoint start = new LatLonPoint(origin.getLat(), origin.getLng());
        LatLonPoint mStartPoint;
        // isGaoDe selects conversion for the origin, the destination and every waypoint alike, so
        // the search and the drawn markers share one coordinate form.
        if (isGaoDe) {
            mStartPoint = MapUtil.bd09ToGcj02(context, start);
        } else {
            mStartPoint = start;
        }

        LatLonPoint mEndPoint;
        LatLonPoint end = new LatLonPoint(destination.getLat(), destination.getLng());
        if (isGaoDe) {
            mEndPoint = MapUtil.bd09ToGcj02(context, end);
        } else {
            mEndPoint = end;
        }

        List<LatLonPoint> points = new ArrayList<>();
        if (lists != null && lists.size() > 0) {
            for (SYMapLatLng temp : lists) {
                LatLonPoint passedByPoint = new LatLonPoint(temp.getLat(), temp.getLng());

                if (isGaoDe) {
                    passedByPoint = MapUtil.bd09ToGcj02(context, passedByPoint);
                }
                points.add(passedByPoint);
            }
        }
        RouteSearch mRouteSearch = new RouteSearch(context);
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                // Cleared on every drive callback, before the error code check, so a failed search
                // also empties the map.
                aMap.clear();// 清理地图上的所有覆盖物
                // 1000 表示成功
                if (errorCode == 1000) {
                    if (result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
                        DrivePath drivePath = result.getPaths().get(0);

                        // 驾车路线绘制
                        LatLngBounds.Builder builders = new LatLngBounds.Builder();
                        // Every step's polyline is appended to one line and to the bounds, so the
                        // camera fit covers the whole drawn route and not only its endpoints.
                        List<DriveStep> driveSteps = drivePath.getSteps();//规划步骤
                        List<LatLng> linePoints = new ArrayList<>();
                        for (DriveStep step : driveSteps) {
                            List<LatLonPoint> latLonPoints = step.getPolyline();
                            for (LatLonPoint latLon : latLonPoints) {
                                LatLng latLng = new LatLng(latLon.getLatitude(), latLon.getLongitude());
                                linePoints.add(latLng);
                                builders.include(latLng);
                            }
                        }
                        PolylineOptions polylineOptions = new PolylineOptions();//创建折线
                        polylineOptions.addAll(linePoints);

                        // RouteOptions getters are reused: pageNum is the line color, pageSize the
                        // width, mode the start icon, strategy the end icon, avoidance the
                        // waypoint icon and type the driving mode. A zero color or width keeps the
                        // SDK default.
                        int lineColor = options.getPageNum();
                        if (lineColor != 0) {
                            polylineOptions.color(lineColor);
                        }

                        int pageSize = options.getPageSize();
                        if (pageSize != 0) {
                            polylineOptions.width(pageSize);
                        }

                        aMap.addPolyline(polylineOptions);//添加折线

                        //起点、终点图标
                        ArrayList<MarkerOptions> configs = new ArrayList<>();
                        int startMarker = options.getMode();
                        MarkerOptions start = new MarkerOptions();
                        start.icon(BitmapDescriptorFactory.fromResource(startMarker));
                        // Start and end markers use the same converted points that were sent to
                        // the search.
                        start.position(new LatLng(mStartPoint.getLatitude(), mStartPoint.getLongitude()));
                        configs.add(start);

                        int endMarker = options.getStrategy();
                        MarkerOptions end = new MarkerOptions();
                        end.icon(BitmapDescriptorFactory.fromResource(endMarker));
                        end.position(new LatLng(mEndPoint.getLatitude(), mEndPoint.getLongitude()));
                        configs.add(end);

                        int restPointMarker = options.getAvoidance();
                        // Waypoint markers are added only when their icon id is nonzero; otherwise
                        // only the start and end markers appear.
                        if (restPointMarker != 0) {
                            for (LatLonPoint restPoint : points) {
                                MarkerOptions restMarker = new MarkerOptions();
                                restMarker.position(new LatLng(restPoint.getLatitude(), restPoint.getLongitude()));
                                restMarker.icon(BitmapDescriptorFactory.fromResource(restPointMarker));
                                configs.add(restMarker);
                            }
                        }
                        aMap.addMarkers(configs, false);

                        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builders.build(), 100));//第二个参数为四周留空宽度
                    }
                }
            }

            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
            }
        });

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        //第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        int drivingMode = options.getType();
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode, points, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);//异步路径规划驾车模式查询
    }

    public void setOnSYMapLoadedListener(ClickListener mapLoadedListener) {
        if (!mapAvailable) {
            return;
        }

        // The field is set before the SDK listener, and the callback reads it again when the map
        // loads, so passing null later silences the notification.
        this.mapLoadedListener = mapLoadedListener;
        if (aMap != null) {
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    if (SYMapView.this.mapLoadedListener != null) {
                        SYMapView.this.mapLoadedListener.onClick();
                    }
                }
            });
        }
    }

    public void setOnCameraChangeListener(MarkerEventListener listener, final boolean coord) {
        if (!mapAvailable) {
            return;
        }

        // coord decides whether targets are reported through MapUtil.gcj02ToBd09 or copied as they
        // are. A null SDK target yields a position with a null target.
        cameraChangeListener = listener;
        if (aMap != null) {
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {//设置监听地图状态变化
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {//移动中
                    if (cameraChangeListener != null) {
                        LatLng gdTarget = cameraPosition.target;
                        SYMapLatLng bdTarget = null;
                        if (gdTarget != null) {
                            if (coord) {
                                bdTarget = MapUtil.gcj02ToBd09(gdTarget.latitude, gdTarget.longitude);
                            } else {
                                bdTarget = new SYMapLatLng(gdTarget.latitude, gdTarget.longitude);
                            }
                        }

                        SYCameraPosition temp = new SYCameraPosition(bdTarget, cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing, cameraPosition.isAbroad);
                        // Movement in progress is reported through onMarkerClick, and the finished
                        // move through onMarkerDrag.
                        cameraChangeListener.onMarkerClick(temp);
                    }
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {//移动完成
                    if (cameraChangeListener != null) {
                        LatLng gdTarget = cameraPosition.target;
                        SYMapLatLng bdTarget = null;
                        if (gdTarget != null) {
                            if (coord) {
                                bdTarget = MapUtil.gcj02ToBd09(gdTarget.latitude, gdTarget.longitude);
                            } else {
                                bdTarget = new SYMapLatLng(gdTarget.latitude, gdTarget.longitude);
                            }
                        }

                        SYCameraPosition temp = new SYCameraPosition(bdTarget, cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing, cameraPosition.isAbroad);
                        cameraChangeListener.onMarkerDrag(temp);
                    }
                }
            });
        }
    }

    public void animateToCamera(SYCameraPosition cameraPosition2, long duration, final StateListener callback, boolean coord) {
        if (!mapAvailable) {
            return;
        }

        if (aMap != null) {
            // A null position or a null target does nothing and never calls the callback.
            if (cameraPosition2 != null) {
                SYMapLatLng lonLatPoint = cameraPosition2.getTarget();
                if (lonLatPoint != null) {
                    LatLng tmp = new LatLng(lonLatPoint.getLat(), lonLatPoint.getLng());
                    LatLng target;
                    if (coord) {
                        target = MapUtil.bd09ToGcj02(null, tmp);
                    } else {
                        target = tmp;
                    }

                    // Zoom, tilt and bearing are taken unchanged; only the target is converted
                    // when coord is set.
                    CameraPosition position = new CameraPosition(target, cameraPosition2.getZoom(), cameraPosition2.getTilt(), cameraPosition2.getBearing());
                    CameraUpdate camera = CameraUpdateFactory.newCameraPosition(position);
                    // duration is passed to the SDK animation. A finished animation calls
                    // callback.onStart and a cancelled one calls callback.onStop.
                    aMap.animateCamera(camera, duration, new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            if (callback != null) {
                                callback.onStart();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (callback != null) {
                                callback.onStop();
                            }
                        }
                    });
                }
            }
        }
    }

    public CircleWrapper addCircle(GeoQueryOptions options, boolean coord) {
        // Returns null when the map is unavailable, when options is null, or when the center is
        // null; otherwise it wraps the Circle the map returned.
        if (!mapAvailable) {
            return null;
        }

        CircleWrapper wrapper = null;
        if (aMap != null && options != null) {
            SYMapLatLng latlon = options.getCenter();
            if (latlon != null) {
                LatLng tmp = new LatLng(latlon.getLat(), latlon.getLng());
                LatLng center;
                if (coord) {
                    center = MapUtil.bd09ToGcj02(null, tmp);
                } else {
                    center = tmp;
                }
                // Radius comes from getRadius, fill color from getLimit, stroke color from
                // getOffset and stroke width from getZoomLevel.
                CircleOptions circle = new CircleOptions().center(center).radius(options.getRadius()).fillColor(options.getLimit()).strokeColor(options.getOffset()).strokeWidth(options.getZoomLevel());
                Circle result = aMap.addCircle(circle);
                wrapper = new CircleWrapper(result);
            }
        }
        return wrapper;
    }

    /**
     * 获取当前地图中心位置的分辨率
     */
    public float getScalePerPixel() {
        // Returns 0 when the map is unavailable; otherwise it returns the SDK's value at the
        // current camera.
        if (!mapAvailable || aMap == null) {
            return 0;
        }

        return aMap.getScalePerPixel();
    }

    /**
     * Returns the controller itself, or null when the map is unavailable; callers using it
     * directly bypass this class's mapAvailable guards.
     */
    public AMap getaMap() {
        if (aMap != null){
            return aMap;
        }
        return null;
    }
}
