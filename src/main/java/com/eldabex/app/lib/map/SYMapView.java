/*
 * Wraps a texture-based AMap map view in a RelativeLayout and exposes calls to draw markers,
 * polylines and circles, move the camera, show the user's location, capture a snapshot and animate
 * a vehicle along a planned driving route. The inner map and its UiSettings are fetched once
 * during construction. If no map object comes back, mapAvailable stays false and many calls return
 * at once. The host must forward its activity lifecycle to the onMap* methods, ending with
 * onMapDestroy. A route request goes from planDriveRoute through an asynchronous route search. Its
 * callback clears the map, draws the route overlay and the markers through addMarkerList, frames
 * the camera, then starts a smooth-moving marker and an asynchronous distance search that reports
 * to a ViewportListener.
 */
package com.eldabex.app.lib.map;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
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
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.eldabex.app.lib.location.SYLocation;
import com.eldabex.lib.map.bean.SYMapLatLng;
import com.eldabex.app.lib.map.bean.SYPoiInfoBean;

import java.util.ArrayList;
import java.util.List;

import com.eldabex.app.lib.map.listener.CameraAnimateCallback;
import unnamed.CameraChangeListener;
import unnamed.CameraState;
import com.eldabex.app.lib.map.bean.CircleConfig;
import com.eldabex.lib.map.bean.CircleWrapper;
import com.eldabex.lib.map.CoordinateUtil;
import com.eldabex.app.lib.map.bean.DisplayConfig;
import com.eldabex.lib.map.listener.ViewportListener;
import com.eldabex.lib.map.DriveRouteOverlay;
import com.eldabex.lib.map.listener.CompletionListener;
import unnamed.LocationStyle;
import unnamed.MapGestureListener;
import unnamed.MapLoadedListener;
import unnamed.MarkerConfig;
import com.eldabex.app.lib.map.bean.MarkerWrapper;
import com.eldabex.app.lib.map.listener.MyLocationCallback;
import unnamed.OnMapSnapshotListener;
import com.eldabex.app.lib.map.bean.PaddingConfig;
import com.eldabex.app.lib.map.bean.PolylineConfig;
import com.eldabex.app.lib.map.bean.RouteConfig;

/**
 * 封装的地图View
 */
@SuppressWarnings("MissingPermission")
public class SYMapView extends RelativeLayout {

    /**
     * Inner map view, created in initMapView. It becomes a child only when it yields a map object.
     * The lifecycle methods forward to it.
     */
    private TextureMapView mapView;
    /**
     * Taken from mapView at construction. onMapDestroy sets it to null, and from then on getaMap
     * returns null and the methods that check aMap do nothing.
     */
    private AMap aMap;
    private UiSettings uiSettings;
    /**
     * Set to false only in initMapView, when the inner view returned no map object, and never set
     * back to true.
     */
    private boolean mapAvailable = true;//地图功能是否可用
    /**
     * At most one moving marker exists. startSmoothMove destroys the previous one before creating
     * a new one, and onMapDestroy destroys it as well.
     */
    private SmoothMoveMarker smoothMoveMarker;//平滑移动的Marker
    /**
     * The configs last passed to addMarkerList. They are stored before the availability check, so
     * this holds the list even when nothing was drawn.
     */
    private List<MarkerConfig> syOptions;
    private RouteSearch routeSearch;//搜索，计算测算结果用
    /**
     * Markers returned by the latest non-empty addMarkerList call, replaced on each such call.
     * Null entries in the configs are skipped, so an index here may not match the same index in
     * syOptions.
     */
    private ArrayList<Marker> markers;

    /**
     * Returns the field itself, not a copy; it is null until addMarkerList has drawn at least one
     * batch.
     */
    public ArrayList<Marker> getMarkers() {
        return markers;
    }

    /**
     * Returns the configs most recently given to addMarkerList, including configs whose addresses
     * were resolved there when isPoi was true.
     */
    public List<MarkerConfig> getSyOptions() {
        return syOptions;
    }

    /**
     * Exists only after createCenterPin has been called. The pin methods below that do not check
     * for null rely on that call coming first.
     */
    private PinView centerPin;//地图中心点
    /**
     * Bottom band, in pixels, that setVisiblePadding excludes when it places the pin and that
     * getVisibleCenterPoint excludes when it computes the visible center.
     */
    private int paddingBottom = 0;//预留出来的bottom
    /**
     * Top band, in pixels, used together with paddingBottom in those same two calculations.
     */
    private int paddingTop = 0;//预留出来的top

    //事件监听函数
    private MapLoadedListener mapLoadedListener;
    /**
     * Read when a marker is clicked, so it can be set before or after addMarkerList installs the
     * map's click handler.
     */
    private MarkerClickListener markerClickListener;
    /**
     * The camera handlers read this field through SYMapView.this when each event fires, not when
     * they are registered.
     */
    private CameraChangeListener cameraChangeListener;
    /**
     * Read each time a location fix arrives, inside the handler that
     * setOnSYMyLocationChangeListener installs.
     */
    private MyLocationCallback myLocationListener;
    /**
     * Center of the last finished camera move, set only while a camera change listener is present.
     * addMarkerList passes it to address resolution, and it is null before the first finished
     * move.
     */
    private SYMapLatLng lastCenter;

    /**
     * Chains to the three-argument constructor with no attributes.
     */
    public SYMapView(Context context) {
        this(context, null);
    }

    /**
     * Chains to the three-argument constructor with style attribute 0.
     */
    public SYMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the inner map is always built as soon as the view is
     * created.
     */
    public SYMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The map is built from the view's context. The XML attributes are not passed to the inner
        // map view.
        initMapView();
    }

    //初始化地图
    private void initMapView() {
        // Created in every case, so mapView is never null after construction, even when
        // mapAvailable ends up false.
        mapView = new TextureMapView(getContext());
        aMap = mapView.getMap();
        // Without a map object, uiSettings stays null and the inner view is never added, so
        // nothing appears on screen.
        if (aMap == null) {
            mapAvailable = false;
        } else {
            uiSettings = aMap.getUiSettings();

            //设置UI，防止DisplayConfig设置为空时
            setupUiSetting(new DisplayConfig.Builder().build());

            // Added after the default settings are applied. It is the first child, so a pin
            // created later draws above it.
            addView(mapView);
        }
    }


    /**
     * Applies one DisplayConfig to the map and its UiSettings. It runs once at init with builder
     * defaults and again on each setDisplayConfig call.
     */
    private void setupUiSetting(DisplayConfig config) {

        if (!mapAvailable) {
            return;
        }

        // Sets the zoom range before any other setting, so later camera updates are clamped to it.
        aMap.setMaxZoomLevel(config.getMaxZoomLevel());
        aMap.setMinZoomLevel(config.getMinZoomLevel());

        // The location layer here and the location button below both follow isMyLocationEnabled.
        aMap.setMyLocationEnabled(config.isMyLocationEnabled());

        // A custom style is switched on only for a non-empty path. An empty path leaves any style
        // applied earlier in place, because nothing switches custom styling off.
        if (!TextUtils.isEmpty(config.getCustomMapStylePath())) {
            aMap.setMapCustomEnable(true);
            aMap.setCustomMapStylePath(config.getCustomMapStylePath());
        }


        // Each control and gesture flag is copied one to one from the config.
        uiSettings.setScaleControlsEnabled(config.isScaleControlsEnabled());
        uiSettings.setZoomControlsEnabled(config.isZoomControlsEnabled());
        uiSettings.setCompassEnabled(config.isCompassEnabled());
        uiSettings.setMyLocationButtonEnabled(config.isMyLocationEnabled());
        uiSettings.setScrollGesturesEnabled(config.isScrollGesturesEnabled());
        uiSettings.setZoomGesturesEnabled(config.isZoomGesturesEnabled());
        uiSettings.setTiltGesturesEnabled(config.isTiltGesturesEnabled());
        uiSettings.setRotateGesturesEnabled(config.isRotateGesturesEnabled());


        //初始化定位
        if (config.isMyLocationEnabled()) {
            //允许定位
            setLocationStyle(new LocationStyle());//设置默认的定位
            // This handler is set after the call to setLocationStyle just above, which also sets a
            // location-change listener on the same map.
            aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {

                    try {

                        if (location != null) {
                            Log.e("symap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
                            // Every non-null fix resets the zoom to 16, so a zoom the user chose
                            // is replaced on the next update.
                            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                            // The extras bundle is read for the errorCode, errorInfo and
                            // locationType keys, and the values are only logged.
                            Bundle bundle = location.getExtras();
                            if (bundle != null) {
                                int errorCode = bundle.getInt("errorCode");
                                String errorInfo = bundle.getString("errorInfo");
                                // 定位类型
                                int locationType = bundle.getInt("locationType");

                                Log.e("symap", "定位信息， code: " + errorCode + " errorInfo: " + errorInfo + " locationType: " + locationType);

                            } else {
                                Log.e("symap", "定位信息， bundle is null ");
                            }
                        } else {
                            Log.e("symap", "定位失败");
                        }

                    } catch (Exception e) {
                        // Any exception thrown while handling a fix is printed and swallowed, so
                        // the next fix is still handled.
                        e.printStackTrace();
                    }
                }
            });
        }

    }


    //生命周期方法：在onCreate中调用
    public void onMapCreate(Bundle savedInstanceState) {
        if (mapView != null) {
            // Forwards the saved state so the inner map can restore itself, which makes this the
            // first lifecycle call to make.
            mapView.onCreate(savedInstanceState);
        }
    }

    /**
     * 生命周期：在onResume中调用
     */
    public void onMapResume() {
        if (mapView != null) {
            // Forwards onResume to the inner map view.
            mapView.onResume();
        }
    }

    /**
     * 生命周期：在onPause中调用
     */
    public void onMapPause() {
        if (mapView != null) {
            // Forwards onPause to the inner map view.
            mapView.onPause();
        }
    }

    /**
     * 生命周期：在onSaveInstanceState中调用
     *
     * @param outState
     */
    public void onMapSaveState(Bundle outState) {
        if (mapView != null) {
            // Writes the map's state into outState for onMapCreate to read later.
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * 生命周期：onDestroy
     */
    public void onMapDestroy() {
        // Order of teardown: the inner view is destroyed, all overlays are cleared and aMap is
        // dropped, then the moving marker is destroyed.
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (aMap != null) {
            // Clears every overlay before the reference is dropped, so nothing drawn by this class
            // survives the destroy.
            aMap.clear();
            aMap = null;
        }

        if (smoothMoveMarker != null) {
            // Destroyed and set to null, so a later startSmoothMove starts from an empty state.
            smoothMoveMarker.destroy();
            smoothMoveMarker = null;
        }

        routeSearch = null;
    }

    public void setDisplayConfig(DisplayConfig config) {
        // Reapplies every setting in setupUiSetting. When location is enabled in the config, this
        // also registers the location handlers again.
        setupUiSetting(config);
    }

    /**
     * 添加Marker
     *
     * @param config
     * @param convert 是否需要进行坐标转换
     */
    public void addMarker(MarkerConfig config, boolean convert) {
        // Adds one marker with no info window and no click handler. The camera still moves to it,
        // using a 100 px padding unless the config carries a PaddingConfig.
        addMarkerWithInfo(config, null, null, convert);
    }


    /**
     * 添加Marker内容
     *
     * @param config       marker配置
     * @param infoView     信息弹出view
     * @param convert      是否需要进行坐标转换
     * @param clickLisenrt infoview点击事件
     */
    public void addMarkerWithInfo(MarkerConfig config, View infoView, final CompletionListener clickLisenrt, boolean convert) {
        // Returns before reading config, so a null config does nothing when the map is
        // unavailable.
        if (!mapAvailable) {
            return;
        }

        // The bounds hold only this one marker's point, so the camera animation below centers on
        // that point.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        MarkerOptions options = new MarkerOptions();
        // The anchor is applied only when both values are nonzero. For example, (0.5, 0) keeps the
        // library's default anchor.
        if (config.getAnchorX() != 0 && config.getAnchorY() != 0) {
            options.anchor(config.getAnchorX(), config.getAnchorY());
        }

        //本地资源图片
        if (config.getIconRes() != 0) {
            // Icon sources are checked in the order resource, bitmap, view. Each icon call
            // replaces the one before, so when all three are set the view wins.
            options.icon(BitmapDescriptorFactory.fromResource(config.getIconRes()));
        }

        //传入的bitmap
        if (config.getIconBitmap() != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(config.getIconBitmap()));
        }

        //传入的view
        if (config.getIconView() != null) {
            options.icon(BitmapDescriptorFactory.fromView(config.getIconView()));
        }

        // The info-window offset and the draggable flag are copied from the config without any
        // check.
        options.setInfoWindowOffset(config.getInfoWindowOffsetX(), config.getInfoWindowOffsetY());
        options.draggable(config.isDraggable());
        options.zIndex(config.getZIndex());


        // With convert set, the point goes through MapUtils.convertLatLng once, and the same
        // converted point is used for both the marker and the camera bounds.
        LatLng latLng = new LatLng(config.getLat(), config.getLng());
        if (convert) {
            latLng = MapUtils.convertLatLng(getContext(), latLng);
        }

        options.position(latLng);
        builder.include(latLng);

        // The marker is added before the camera moves and before any info window is requested.
        final Marker marker = aMap.addMarker(options);

        //设置position
        PaddingConfig paddingConfig = config.getPaddingConfig();
        if (paddingConfig != null) {
            // Padding is passed in the order left, right, top, bottom.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), paddingConfig.getLeft(), paddingConfig.getRight(), paddingConfig.getTop(), paddingConfig.getBottom()));
        } else {
            // With no PaddingConfig, a uniform 100 px padding is used.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        }


        //设置InfoWindowAdapter
        if (infoView != null) {
            // The adapter ignores its marker argument, so it returns this same view for any marker
            // on the map that shows an info window.
            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return infoView;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // Returns null because getInfoWindow already supplies the whole window.
                    return null;
                }
            });

            //显示infoWindow
            marker.showInfoWindow();

        }

        //设置点击事件
        if (clickLisenrt != null) {
            // The click handler is map-wide, so a click on any marker's info window runs this
            // listener.
            aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    clickLisenrt.onComplete();
                }
            });
        }

    }

    /**
     * Adds the markers without address resolution, framing them with the given padding, or with
     * 100 px when paddingConfig is null.
     */
    public void addMarkerListWithBounds(List<MarkerConfig> configs, PaddingConfig paddingConfig, boolean convert) {
        addMarkerList(configs, paddingConfig, convert, false);
    }

    /**
     * 添加多个标记，并移动镜头使其全部可见
     *
     * @param configs
     * @param paddingConfig
     * @param convert
     * @param isPoi         是否需要解析地址
     */
    public void addMarkerList(List<MarkerConfig> configs, PaddingConfig paddingConfig, boolean convert, boolean isPoi) {
        // Stored first, so getSyOptions reflects this list even if the map is unavailable or
        // drawing fails.
        this.syOptions = configs;

        if (!mapAvailable) {
            return;
        }

        try {
            // All options are collected first and then added in a single batch call, so the camera
            // bounds cover every valid entry.
            ArrayList<MarkerOptions> markerOptions = new ArrayList<>();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // With null or empty configs nothing is drawn, markers keeps its previous value and no
            // click handler is installed.
            if (configs != null && configs.size() > 0) {
                int size = configs.size();
                for (int i = 0; i < size; i++) {
                    MarkerOptions options = new MarkerOptions();

                    MarkerConfig config = configs.get(i);

                    if (config == null) {
                        // Null entries are skipped, so markerOptions and markers can be shorter
                        // than configs.
                        continue;
                    }

                    //需要解析
                    if (isPoi) {
                        //如果之前已经解析过了
                        if (config.getLabel() != null) {
                            // A config that already has a label is resolved from its own
                            // coordinates only.
                            MapUtils.resolveMarkerAddress(new SYMapLatLng(config.getLat(), config.getLng()), config, getContext());
                        } else {
                            // A config without a label is also given the index from
                            // MapUtils.resolveIndex and the last finished camera center, which is
                            // null until a camera change listener has seen a finished move.
                            int resolve = MapUtils.resolveIndex(configs, i);
                            MapUtils.resolveMarkerAddress(new SYMapLatLng(config.getLat(), config.getLng()), lastCenter, resolve, config, getContext());
                        }
                    }

                    //设置时间
                    if (config.getPeriod() != -1) {
                        // -1 means no period. Any other value, including 0, is passed on.
                        options.period(config.getPeriod());
                    }

                    // The same rule as in addMarkerWithInfo: both anchor values must be nonzero
                    // for the anchor to be applied.
                    if (config.getAnchorX() != 0 && config.getAnchorY() != 0) {
                        options.anchor(config.getAnchorX(), config.getAnchorY());
                    }

                    //本地资源图片
                    if (config.getIconRes() != 0) {
                        // The same icon order applies here: a view overrides a bitmap, which
                        // overrides a resource.
                        options.icon(BitmapDescriptorFactory.fromResource(config.getIconRes()));
                    }

                    //传入的bitmap
                    if (config.getIconBitmap() != null) {
                        options.icon(BitmapDescriptorFactory.fromBitmap(config.getIconBitmap()));
                    }

                    //传入的view
                    if (config.getIconView() != null) {
                        options.icon(BitmapDescriptorFactory.fromView(config.getIconView()));
                    }

                    options.setInfoWindowOffset(config.getInfoWindowOffsetX(), config.getInfoWindowOffsetY());
                    options.draggable(config.isDraggable());

                    // Coordinates are read after address resolution has run on the config.
                    LatLng latLng = new LatLng(config.getLat(), config.getLng());
                    if (convert) {
                        latLng = MapUtils.convertLatLng(getContext(), latLng);
                    }

                    options.position(latLng);
                    options.zIndex(config.getZIndex());

                    markerOptions.add(options);
                    builder.include(latLng);

                }

                // The false flag keeps the map from moving the camera itself, because the camera
                // is animated explicitly just below.
                markers = aMap.addMarkers(markerOptions, false);
                //设置position
                if (paddingConfig == null) {
                    // Default padding is 100 px on every side.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
                } else {
                    int left = paddingConfig.getLeft();
                    int right = paddingConfig.getRight();
                    int top = paddingConfig.getTop();
                    int bottom = paddingConfig.getBottom();
                    // Passed in the order left, right, top, bottom, which matches the
                    // single-marker path.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), left, right, top, bottom));
                }

                //设置点击事件
                aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        if (markerClickListener != null) {
                            MarkerWrapper wrapper = new MarkerWrapper(marker);
                            markerClickListener.onMarkerClick2(wrapper);
                        }

                        // Returning true consumes the click, so the map's default handling of a
                        // marker click does not run after the listener.
                        return true;
                    }
                });
            }

        } catch (Exception e) {
            // Any exception stops the remaining steps without notice, apart from the printed stack
            // trace.
            e.printStackTrace();
        }
    }

    /**
     * Takes effect on the next click of any marker that has a handler installed by addMarkerList.
     */
    public void setOnMarkerClickListener(MarkerClickListener markerClickListener) {
        this.markerClickListener = markerClickListener;
    }

    /**
     * 添加多个标记，使用默认边距
     *
     * @param configs
     */
    public void addMarkerListSimple(List<MarkerConfig> configs, boolean convert) {
        // Same as addMarkerListWithBounds with the default 100 px padding.
        addMarkerListWithBounds(configs, null, convert);
    }


    /**
     * Converts the beans to MarkerConfigs and draws them with address resolution on. A null or
     * empty list leaves syOptions and markers untouched.
     */
    public void addPoiMarkers(List<SYPoiInfoBean> poiInfoBeans, PaddingConfig paddingConfig, boolean convert) {
        if (poiInfoBeans != null && poiInfoBeans.size() > 0) {
            addMarkerList(MapUtils.toMarkerConfigs(poiInfoBeans, getContext()), paddingConfig, convert, true);
        }
    }

    /**
     * 添加Polyline
     *
     * @param config
     * @param convert
     */
    public void addPolyline(PolylineConfig config, boolean convert) {
        // Draws one polyline and then moves the camera to fit it.
        if (!mapAvailable) {
            return;
        }

        try {
            PolylineOptions options = new PolylineOptions();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();


            // A null config does nothing.
            if (config != null) {
                List<SYMapLatLng> lineMapPoints = config.getPoints();
                if (lineMapPoints != null && lineMapPoints.size() > 0) {
                    for (SYMapLatLng mapPoint : lineMapPoints) {
                        // Null points are skipped. The remaining points are converted one by one,
                        // if asked, and added both to the line and to the camera bounds.
                        if (mapPoint != null) {
                            LatLng latLng = new LatLng(mapPoint.getLat(), mapPoint.getLng());

                            if (convert) {
                                latLng = MapUtils.convertLatLng(getContext(), latLng);
                            }

                            options.add(latLng);
                            builder.include(latLng);
                        }
                    }
                }

                // 0 means keep the library default, so a color whose int value is 0, such as
                // 0x00000000, cannot be set here.
                if (config.getColor() != 0) {
                    options.color(config.getColor());
                }

                // A width of 0 likewise keeps the default width.
                if (config.getWidth() != 0) {
                    options.width(config.getWidth());
                }
                // The line is added even when it has no points.
                aMap.addPolyline(options);

                // The camera is fitted to every included point, with 100 px padding when no
                // PaddingConfig is given.
                PaddingConfig paddingConfig = config.getPadding();
                //设置position
                if (paddingConfig == null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
                } else {
                    int left = paddingConfig.getLeft();
                    int right = paddingConfig.getRight();
                    int top = paddingConfig.getTop();
                    int bottom = paddingConfig.getBottom();
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), left, right, top, bottom));
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, and the rest of the method is skipped.
            e.printStackTrace();
        }
    }


    /**
     * 设置定位样式
     */
    public void setLocationStyle(LocationStyle locationStyle) {
        // Builds a MyLocationStyle from the given LocationStyle, applies it and turns the location
        // layer on.
        if (!mapAvailable) {
            return;
        }

        MyLocationStyle myLocationStyle = new MyLocationStyle();

        // The marker is always shown, whatever the LocationStyle says.
        myLocationStyle.showMyLocation(true);
        // With a null style nothing is applied to the map and the style built above is dropped.
        if (locationStyle != null) {
            //定位的间隔
            myLocationStyle.interval(locationStyle.getInterval());
            // The icon, fill color, stroke color and stroke width are each set only when their
            // value is nonzero.
            if (locationStyle.getIconRes() != 0) {
                myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(locationStyle.getIconRes()));//设置小蓝点的图标
            }

            if (locationStyle.getRadiusFillColor() != 0) {
                myLocationStyle.radiusFillColor(locationStyle.getRadiusFillColor());
            }

            if (locationStyle.getStrokeColor() != 0) {
                myLocationStyle.strokeColor(locationStyle.getStrokeColor()); // 设置圆形的边框颜色
            }

            if (locationStyle.getStrokeWidth() != 0) {
                myLocationStyle.strokeWidth(locationStyle.getStrokeWidth());//设置定位蓝点精度圆环的边框宽度
            }

            // The location type is passed through as is.
            myLocationStyle.myLocationType(locationStyle.getLocationType());

            // Stroke and fill colors are set again without the zero checks, so a 0 value ends up
            // applied even though the checks above skipped it.
            myLocationStyle.strokeColor(locationStyle.getStrokeColor()); // 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(locationStyle.getRadiusFillColor());

            aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style

            // Turns the location layer on whatever DisplayConfig set before.
            aMap.setMyLocationEnabled(true);// 显示定位蓝点

            // This handler zooms to 18 on each non-null fix and does not log.
            aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {

                    if (location != null) {
                        try {
                            aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
    }

    /**
     * 清空地图上已有的Overlay（：marker、polyline、infowindow等）。
     */
    public void clearMap() {
        // Overlays are removed from the map, but the markers and syOptions fields are kept, so
        // getMarkers can still return markers that are no longer shown.
        if (aMap != null) {
            aMap.clear();
        }
    }


    /**
     * 绘制起点、终点和途经点到地图上
     *
     * @param application
     * @param drivePath
     * @param routeConfig
     * @param needConvert 是否需要坐标转换
     */
    private void showDrivePath(Application application, DrivePath drivePath, RouteConfig routeConfig, boolean needConvert) {

        // Puts the start, end and waypoint markers on the map through addMarkerListSimple.
        if (!mapAvailable) {
            return;
        }

        // The list order is start, end, then waypoints.
        ArrayList<MarkerConfig> configs = new ArrayList<>();

        MarkerConfig startConfig = routeConfig.getStartMarker();
        // Points are converted when the markers are added, so the caller's MarkerConfig objects
        // keep their values.
        MarkerConfig endConfig = routeConfig.getEndMarker();

        // Start and end are added even when null, because addMarkerList skips null entries.
        configs.add(startConfig);
        configs.add(endConfig);

        List<MarkerConfig> waypoints = routeConfig.getWaypoints();
        if (waypoints != null && waypoints.size() > 0) {
            configs.addAll(waypoints);
        }

        //绘图
        addMarkerListSimple(configs, needConvert);

    }


    /**
     * 开始移动动画
     *
     * @param application
     * @param routeConfig
     * @param endLatLng
     * @param lineLatLngList
     * @param passLatLngList
     * @param infoClickListener
     * @param distance
     * @param duration
     * @param distanceCallback
     */
    private void startSmoothMove(Application application, RouteConfig routeConfig, LatLng endLatLng, List<LatLng> lineLatLngList, List<LatLng> passLatLngList
            , final CompletionListener infoClickListener, final float distance, final long duration, final ViewportListener distanceCallback) {
        // Animates the route icon along the path points and, when an info view is set, starts a
        // distance search to the next target.
        if (!mapAvailable) {
            return;
        }

        // Only one moving marker may exist, so the previous one is destroyed first.
        if (smoothMoveMarker != null) {
            smoothMoveMarker.destroy();
            smoothMoveMarker = null;
        }

        // The icon comes from routeConfig's bitmap.
        smoothMoveMarker = new SmoothMoveMarker(aMap);
        // 设置滑动的图标
        smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromBitmap(routeConfig.getIconBitmap()));


        // firstLatLng is the first path point, so the car starts at the beginning of the path
        // list.
        LatLng firstLatLng = lineLatLngList.get(0);

        //Step1:找到最近的点，最近的点设置为车的位置
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(lineLatLngList, firstLatLng);
        lineLatLngList.set(pair.first, firstLatLng);
        List<LatLng> shortLineLatLngs = lineLatLngList.subList(pair.first, lineLatLngList.size());

        // Sets the path the marker will follow.
        smoothMoveMarker.setPoints(shortLineLatLngs);

        // The duration comes from routeConfig, not from the planned path.
        smoothMoveMarker.setTotalDuration(routeConfig.getDuration());//设置车动画的时间
        smoothMoveMarker.startSmoothMove();

        smoothMoveMarker.resetIndex();//重置，以防同一个路径经过多次重画
        // The z-index is applied to the marker that SmoothMoveMarker created.
        smoothMoveMarker.getMarker().setZIndex(routeConfig.getZIndex());

        //设置infoWindow
        View infoView;
        // The info window, its click handler and the distance search all run only when an info
        // view is set. Without one, distanceCallback is never called.
        if ((infoView = routeConfig.getInfoView()) != null) {

            final Marker marker = smoothMoveMarker.getMarker();
            // The adapter is map-wide, so any marker that shows an info window shows this view.
            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return infoView;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });

            //显示infoWindow
            marker.showInfoWindow();

            //设置点击事件
            if (infoClickListener != null) {
                // Any info-window click on the map runs the listener.
                aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        infoClickListener.onComplete();
                    }
                });
            }

            //Step2:计算单段距离
            LatLng firstPointAferSmooth = lineLatLngList.get(0);//车的位置
            // The origin for the distance search is the list's first element, which the set above
            // leaves equal to firstLatLng.
            LatLonPoint fromPoint = new LatLonPoint(firstPointAferSmooth.latitude, firstPointAferSmooth.longitude);
            LatLonPoint passPoint;

            // The next target is the first waypoint when there is one, otherwise the final
            // destination.
            if (passLatLngList.size() > 0) {
                LatLng passLatLng = passLatLngList.get(0);
                passPoint = new LatLonPoint(passLatLng.latitude, passLatLng.longitude);
            } else {
                passPoint = new LatLonPoint(endLatLng.latitude, endLatLng.longitude);
            }

            //计算最近一段距离，并回调
            calculateDistance(application, fromPoint, passPoint, distanceCallback);

        }
    }


    /**
     * Asks the distance service for one origin-to-destination distance. The result comes back
     * asynchronously to callback.
     */
    private void calculateDistance(Context context, LatLonPoint origin, LatLonPoint destination, final ViewportListener callback) {

        if (!mapAvailable) {
            return;
        }

        DistanceSearch mDistanceSearch = new DistanceSearch(context);
        mDistanceSearch.setDistanceSearchListener(new DistanceSearch.OnDistanceSearchListener() {
            @Override
            public void onDistanceSearched(DistanceResult distanceResult, int i) {
                if (callback != null) {
                    // 1000 is the AMap services success code. On success, distance and duration go
                    // to onCenterChanged. Any other code goes to onZoomChanged as the only
                    // argument.
                    if (i == 1000) {
                        // Only the first item is read, matching the single origin added to the
                        // query.
                        DistanceItem result = distanceResult.getDistanceResults().get(0);
                        float distance = result.getDistance();
                        float duration = result.getDuration();
                        callback.onCenterChanged(distance, duration);
                    } else {
                        callback.onZoomChanged(i);
                    }
                }
            }
        });

        // The query holds one origin and one destination.
        DistanceSearch.DistanceQuery query = new DistanceSearch.DistanceQuery();
        query.addOrigins(origin);//设置起点集合
        query.setDestination(destination);//设置终点
        // Returns at once; the listener above receives the result.
        mDistanceSearch.calculateRouteDistanceAsyn(query);
    }

    /**
     * 根据SDK真实的返回结果绘制线路。
     * 如果终点只有一个值，则按照单段处理；
     * 如果有多个值，则最后一个当做终点，其余的当做途经点
     *
     * @param application
     * @param config
     * @param needConvert 是否需要坐标转换
     */
    public synchronized void planDriveRoute(Application application, RouteConfig config, final boolean needConvert, CompletionListener infoCallback, ViewportListener distanceCallback) {

        // synchronized covers only building and sending the query. The route callback runs later,
        // outside this lock, and each callback clears the whole map.
        if (!mapAvailable) {
            return;
        }

        try {
            final int routeStrategy;
            int strategy;

            LatLng originLatLng;

            LatLng destinationLatLng = null;
            LatLonPoint destinationPoint;

            final ArrayList<LatLng> wayPointsLatLng = new ArrayList<>();
            ArrayList<LatLonPoint> wayPointsPoint;

            strategy = config.getStrategy();
            // -1 selects strategy 10, and any other value is passed on unchanged. For example, -1
            // gives 10 and 2 gives 2.
            routeStrategy = strategy == -1 ? 10 : strategy;

            // passLatLngs receives every converted path point and is handed to the route overlay
            // as the points already passed.
            final List<LatLng> passLatLngs = new ArrayList<>();//经过的点，即起点+途经点
            // Holds the converted path points in order. The last one becomes the search origin,
            // and the first one is used for the start of the overlay and of the camera bounds.
            final List<LatLng> driveLatLngs = new ArrayList<>();//路径上所有的坐标点（包括当前点）
            final List<LatLng> restLatLngs = new ArrayList<>();//剩余未经过的点

            // Path points are required; without them the map is left untouched and no search is
            // made.
            List<SYMapLatLng> pathLatLngs = config.getPathPoints();
            List<SYMapLatLng> destinationSYMapLatLngs;

            //没有数据，直接退出
            if (pathLatLngs == null || pathLatLngs.size() == 0) {
                return;
            }

            //数据解析
            for (SYMapLatLng mapLatLng : pathLatLngs) {
                // Each point is converted when needConvert is set. Order is kept, so indices match
                // pathPoints.
                LatLng tempLatLng = new LatLng(mapLatLng.getLat(), mapLatLng.getLng());
                driveLatLngs.add(needConvert ? MapUtils.convertLatLng(getContext(), tempLatLng) : tempLatLng);
            }

            //从driveLatLngs中选定起点
            originLatLng = driveLatLngs.get(driveLatLngs.size() - 1);


            // Destination points are split into waypoints and a final point.
            destinationSYMapLatLngs = config.getDestinationPoints();

            int size = destinationSYMapLatLngs.size();

            //划分出途经点和终点
            if (size > 1) {
                // With several destinations, all are converted and the last is removed as the
                // destination. For example, [A, B, C] gives waypoints [A, B] and destination C.
                for (SYMapLatLng destinationSYMapLatLng : destinationSYMapLatLngs) {
                    LatLng tempLatLng = new LatLng(destinationSYMapLatLng.getLat(), destinationSYMapLatLng.getLng());
                    wayPointsLatLng.add(needConvert ? MapUtils.convertLatLng(application, tempLatLng) : tempLatLng);
                }
                //取最后一个点为终点
                destinationLatLng = wayPointsLatLng.remove(wayPointsLatLng.size() - 1);
            } else if (size == 1) {
                // The point is read, not taken out of the config's own list.
                SYMapLatLng destinationSYMapLatLng = destinationSYMapLatLngs.get(0);
                destinationLatLng = new LatLng(destinationSYMapLatLng.getLat(), destinationSYMapLatLng.getLng());
                if (needConvert) {
                    // A single destination is converted the same way and leaves no waypoints.
                    destinationLatLng = MapUtils.convertLatLng(application, destinationLatLng);
                }
            }

            //起点和已经执行的途经点
            passLatLngs.addAll(driveLatLngs);

            // A new RouteSearch is made on each call, and its listener belongs to this call alone.
            RouteSearch search = new RouteSearch(application);

            // A final copy so the callback can read the destination.
            final LatLng finalDestinationLatLng = destinationLatLng;
            // Only the driving callback acts; the bus, walk and ride callbacks are empty.
            search.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                //公交线路规划结果的回调方法
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

                }

                //驾车线路规划结果的回调方法
                @Override
                public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                    //清空地图上的Marker和Line
                    aMap.clear();

                    // The map is already cleared at this point. Without code 1000 and at least one
                    // path, it stays empty and nothing is redrawn.
                    if (errorCode == 1000 && result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {

                        // Only the first path returned is drawn.
                        DrivePath drivePath = result.getPaths().get(0);

                        //起点位置
                        LatLonPoint originPoint = result.getStartPos();
                        // Since empty path lists return early, passLatLngs is never empty here, so
                        // the overlay starts at the first path point and not at the search's start
                        // position.
                        if (passLatLngs.size() > 0) {
                            LatLng startLatLng = passLatLngs.get(0);//起点
                            originPoint = new LatLonPoint(startLatLng.latitude, startLatLng.longitude);
                        }

                        //途经点位置
                        ArrayList<LatLonPoint> pointArray = new ArrayList<>();
                        // The same waypoints sent with the query are passed to the overlay.
                        for (LatLng wayPoint : wayPointsLatLng) {
                            pointArray.add(CoordinateUtil.toLatLonPoint(wayPoint));
                        }

                        // The overlay gets the route color, the chosen path, the start and target
                        // points, the waypoints and the points already passed.
                        DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(application, config.getRouteColor(), aMap, drivePath, originPoint
                                , result.getTargetPos(), pointArray, passLatLngs);

                        drivingRouteOverlay.setLineWidth(config.getLineWidth());
                        drivingRouteOverlay.setLineColor(config.getLineColor());

                        //隐藏起点和终点的marker,因为有自定义Marker
                        drivingRouteOverlay.setShowNodeIcon(false);
                        // The line width, color and texture all come from the RouteConfig.
                        drivingRouteOverlay.setLineTexture(config.getLineTexture());

                        // The overlay is added, then the camera fits it, then its nodes are shown.
                        drivingRouteOverlay.addToMap();

                        drivingRouteOverlay.zoomToSpan();

                        drivingRouteOverlay.showNodes();

                        //绘制起点和终点图标
                        showDrivePath(application, drivePath, config, needConvert);

                        //镜头包含起点和下一个目标点
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        // The camera frames the first path point and the next target. For example,
                        // with destinations [A, B, C], the bounds are P0 and A.
                        builder.include(driveLatLngs.get(0));
                        // Uses the first waypoint, or the destination when there are no waypoints.
                        builder.include(wayPointsLatLng.size() > 0 ? wayPointsLatLng.get(0) : finalDestinationLatLng);

                        PaddingConfig paddingConfig = config.getPaddingConfig();
                        int left;
                        int right;
                        int top;
                        int bottom;
                        if (paddingConfig != null) {
                            left = paddingConfig.getLeft();
                            right = paddingConfig.getRight();
                            top = paddingConfig.getTop();
                            bottom = paddingConfig.getBottom();
                        } else {
                            // Default padding is 300 px on every side.
                            bottom = 300;
                            top = 300;
                            right = 300;
                            left = 300;
                        }
                        // This camera move is requested after zoomToSpan and after the 100 px
                        // marker bounds set in addMarkerList, and it frames only the start and the
                        // next target.
                        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), left, right, top, bottom));

                        // driveLatLngs is passed as the list to animate, and startSmoothMove
                        // writes into it.
                        startSmoothMove(application, config, finalDestinationLatLng, driveLatLngs, wayPointsLatLng, infoCallback,
                                drivePath.getDistance(), drivePath.getDuration(), distanceCallback);
                    }

                }

                // Walking results are not handled.
                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

                }

                // Riding results are not handled.
                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

                }
            });

            //起点
            LatLonPoint originPoint = new LatLonPoint(originLatLng.latitude, originLatLng.longitude);

            //终点
            destinationPoint = new LatLonPoint(destinationLatLng.latitude, destinationLatLng.longitude);


            //途经点
            wayPointsPoint = new ArrayList<>();
            // Converts the waypoints for the query from the same LatLngs the callback hands to the
            // overlay.
            if (wayPointsLatLng != null && wayPointsLatLng.size() > 0) {
                for (LatLng latLng : wayPointsLatLng) {
                    wayPointsPoint.add(new LatLonPoint(latLng.latitude, latLng.longitude));
                }
            }

            // Origin is the last path point; destination is the final destination point.
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(originPoint, destinationPoint);
            // The query carries no avoid polygons and an empty avoid-road string.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, routeStrategy, wayPointsPoint, null, "");
            // Asynchronous; the result arrives in onDriveRouteSearched.
            search.calculateDriveRouteAsyn(query);
        } catch (Exception e) {
            // Exceptions are printed and the call ends with no search sent.
            e.printStackTrace();
        }
    }


    /**
     * 设置地图加载状态监听
     *
     * @param mapLoadedListener
     */
    public void setOnSYMapLoadedListener(MapLoadedListener mapLoadedListener) {
        // Ignored when the map is unavailable. The handler reads the field when the map finishes
        // loading.
        if (mapAvailable) {
            this.mapLoadedListener = mapLoadedListener;
            if (aMap != null) {
                aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                    @Override
                    public void onMapLoaded() {
                        if (SYMapView.this.mapLoadedListener != null) {
                            SYMapView.this.mapLoadedListener.onMapLoaded();
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置相机状态监听
     *
     * @param cameraChangeListener
     * @param isBaiduMap           是否百度坐标
     */
    public void setCameraChangeListener(CameraChangeListener cameraChangeListener, final boolean isBaiduMap) {
        // Installs one handler that turns each CameraPosition into a CameraState.
        if (mapAvailable) {
            this.cameraChangeListener = cameraChangeListener;
            if (aMap != null) {
                aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

                    //onCameraChange:在拖动地图的过程中，会多次调用。
                    //onCameraChangeFinish：拖动地图后，能确定地图中心点位值
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {

                        // With isBaiduMap set, the target goes through MapUtils.toMapLatLng;
                        // otherwise the coordinates are copied as is. A null target stays null.
                        if (SYMapView.this.cameraChangeListener != null) {
                            LatLng aMapLatLng = cameraPosition.target;
                            SYMapLatLng target = null;

                            if (aMapLatLng != null) {
                                target = isBaiduMap ? MapUtils.toMapLatLng(aMapLatLng.latitude, aMapLatLng.longitude) : new SYMapLatLng(aMapLatLng.latitude, aMapLatLng.longitude);
                            }

                            // Zoom, tilt, bearing and the abroad flag are copied from the
                            // CameraPosition.
                            CameraState cameraState = new CameraState(target, cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing, cameraPosition.isAbroad);
                            SYMapView.this.cameraChangeListener.onCameraChange(cameraState);
                        }

                    }

                    @Override
                    public void onCameraChangeFinish(CameraPosition cameraPosition) {
                        if (SYMapView.this.cameraChangeListener != null) {
                            LatLng aMapLatLng = cameraPosition.target;
                            SYMapLatLng target = null;

                            if (aMapLatLng != null) {
                                target = isBaiduMap ? MapUtils.toMapLatLng(aMapLatLng.latitude, aMapLatLng.longitude) : new SYMapLatLng(aMapLatLng.latitude, aMapLatLng.longitude);
                            }
                            // lastCenter changes only here, on a finished move, and only while a
                            // listener is set.
                            lastCenter = target;
                            CameraState cameraState = new CameraState(target, cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing, cameraPosition.isAbroad);
                            SYMapView.this.cameraChangeListener.onCameraChangeFinish(cameraState);
                        }
                    }
                });
            }
        }
    }

    /**
     * 动画移动镜头到指定位置
     *
     * @param cameraState   state
     * @param timeMs        动画时间
     * @param isBaiduCamera 是否是百度坐标状态
     */
    public void animateCameraTo(CameraState cameraState, long timeMs, final CameraAnimateCallback callback, boolean isBaiduCamera) {
        // With a null state or a null center nothing happens, and the callback is never called.
        if (mapAvailable && aMap != null) {
            if (cameraState != null) {
                SYMapLatLng sy = cameraState.getCenter();
                if (sy != null) {
                    LatLng target = new LatLng(sy.getLat(), sy.getLng());
                    // With isBaiduCamera set, the center goes through MapUtils.convertLatLng,
                    // called with a null Context.
                    target = isBaiduCamera ? MapUtils.convertLatLng(null, target) : target;

                    // The position is built from the converted center and the state's zoom, tilt
                    // and bearing.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(target, cameraState.getZoom(), cameraState.getTilt(), cameraState.getBearing()));
                    // timeMs is the animation duration. Finish and cancel are each forwarded to
                    // the callback, if one is given.
                    aMap.animateCamera(cameraUpdate, timeMs, new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            // Called once the camera reaches the target.
                            if (callback != null) {
                                callback.onAnimationFinish();
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Called when the animation stops before it finishes.
                            if (callback != null) {
                                callback.onAnimationCancel();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 设置圆点
     *
     * @param config
     * @param isBaidu
     * @return
     */
    public CircleWrapper addCircle(CircleConfig config, boolean isBaidu) {

        // Returns null when the map is unavailable, when config is null or when the config has no
        // center.
        CircleWrapper circle = null;

        if (mapAvailable && aMap != null && config != null) {
            SYMapLatLng center = config.getCenter();
            if (center != null) {
                LatLng ll = new LatLng(center.getLat(), center.getLng());
                if (isBaidu) {
                    // Conversion, when asked for, uses MapUtils.convertLatLng with a null Context,
                    // as in animateCameraTo.
                    ll = MapUtils.convertLatLng(null, ll);
                }

                // The radius, colors and stroke width are passed on without checks.
                CircleOptions options = new CircleOptions()
                        .center(ll)
                        .radius(config.getRadius())
                        .fillColor(config.getFillColor())
                        .strokeColor(config.getStrokeColor())
                        .strokeWidth(config.getStrokeWidth());

                circle = new CircleWrapper(aMap.addCircle(options));
            }
        }

        return circle;
    }

    /**
     * 获取单位像素的精度
     *
     * @return
     */
    public float getScalePerPixel() {
        // Returns 0 when the map is unavailable or destroyed.
        return mapAvailable && aMap != null ? aMap.getScalePerPixel() : 0;
    }

    //拿到AMap对象
    public AMap getaMap() {
        // Returns the map object, or null after onMapDestroy.
        return aMap != null ? aMap : null;
    }

    /**
     * Calls aMap directly without checks, so aMap must be non-null: the map must be available and
     * onMapDestroy must not have run.
     */
    public void setOnSYMapGestureListener(final MapGestureListener listener) {
        // Each callback forwards its two floats unchanged. A null listener makes every gesture a
        // no-op.
        aMap.setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDoubleTap(float v, float v1) {
                if (listener != null) {
                    listener.onDoubleTap(v, v1);
                }
            }

            @Override
            public void onSingleTap(float v, float v1) {
                if (listener != null) {
                    listener.onSingleTap(v, v1);
                }
            }

            @Override
            public void onFling(float v, float v1) {
                if (listener != null) {
                    listener.onFling(v, v1);
                }
            }

            @Override
            public void onScroll(float v, float v1) {
                if (listener != null) {
                    listener.onScroll(v, v1);
                }
            }

            @Override
            public void onLongPress(float v, float v1) {
                if (listener != null) {
                    listener.onLongPress(v, v1);
                }
            }

            @Override
            public void onDown(float v, float v1) {
                if (listener != null) {
                    listener.onDown(v, v1);
                }
            }

            @Override
            public void onUp(float v, float v1) {
                if (listener != null) {
                    listener.onUp(v, v1);
                }
            }

            @Override
            public void onMapStable() {
                if (listener != null) {
                    listener.onMapStable();
                }
            }
        });
    }


    /**
     * 设置可见地图的上下留白
     *
     * @param top
     * @param bottom
     */
    public void setVisiblePadding(int top, int bottom) {
        // Needs createCenterPin to have run and the view to be measured, since it reads centerPin
        // and getMeasuredHeight.
        this.paddingTop = top;
        this.paddingBottom = bottom;

        // The pin's measured height is read, then replaced by the 40 dp conversion, so the offset
        // is always 40 dp.
        int pinHeight = centerPin.getMeasuredHeight();
        int centerPinHeight = 40;
        pinHeight = MapUtils.convertDpToPx(getContext(), centerPinHeight);

        int height = getMeasuredHeight();

        //重设centerPin的位置
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        // The pin top is the middle of the visible band minus the pin height. For example, height
        // 1000, top 100, bottom 300 and pin 120 px give 600 / 2 + 100 - 120 = 280.
        params.topMargin = (height - paddingTop - paddingBottom) / 2 + paddingTop - pinHeight;//默认中心向上提升40dp
        centerPin.setLayoutParams(params);
    }

    /**
     * 地图中心点
     *
     * @return
     */
    public SYMapLatLng getVisibleCenterPoint() {
        // x is half the width; y is the middle of the band between the paddings. For example,
        // height 1000, top 100 and bottom 300 give y = 600 / 2 + 100 = 400.
        return screenToLatLng(getMeasuredWidth() / 2, (getMeasuredHeight() - paddingTop - paddingBottom) / 2 + paddingTop);
    }

    /**
     * 像素转Gaode坐标
     *
     * @param x
     * @param y
     * @return
     */
    public SYMapLatLng screenToLatLng(int x, int y) {
        // Needs a non-null map. The result stays in the map's own coordinates, with no conversion.
        LatLng latLng = getaMap().getProjection().fromScreenLocation(new Point(x, y));
        return new SYMapLatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * 中心点是否可见
     *
     * @return
     */
    public boolean getCenterPointVisibility() {
        // True only for VISIBLE; INVISIBLE counts as hidden.
        return centerPin.getVisibility() == View.VISIBLE;
    }

    /**
     * 中心点是否可见
     *
     * @param isClear
     */
    public void setCenterPointVisibility(boolean isClear) {
        // true gives VISIBLE and false gives GONE, so a hidden pin takes no layout space.
        centerPin.setVisibility(isClear ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示当前位置到气泡中
     */
    public void showLocationPin() {
        // Swaps the bubble image and hides the right-hand text and the bottom light.
        centerPin.setBubbleImg(R.drawable.lib_map_icon_location);
        centerPin.setRightTvVisible(false);
        centerPin.setBottomLightVisible(false);
    }

    /**
     * 显示起点坐标到气泡中
     */
    public void showStartPin() {
        // Swaps the bubble image and plays the pulse animation.
        centerPin.setBubbleImg(R.drawable.lib_map_icon_start);
        centerPin.playBubblePulseAnimation();//气泡动画
    }

    /**
     * 显示当前位置到气泡中
     */
    public void setCenterPointContent(String content) {
        // Sets the pin's right-hand text.
        centerPin.setTvRight(content);
    }

    /**
     * 中心点view的宽
     *
     * @return
     */
    public int getCenterPointMeaturedWidth() {
        // 0 when no pin exists or the pin is not VISIBLE.
        int width = 0;
        if (centerPin != null) {
            width = centerPin.getVisibility() == View.VISIBLE ? centerPin.getMeasuredWidth() : 0;
        }
        return width;
    }

    /**
     * 中心点view的高
     *
     * @return
     */
    public int getCenterPointMeaturedHeight() {
        // The same rule as the width, but for the measured height.
        int width = 0;
        if (centerPin != null) {
            width = centerPin.getVisibility() == View.VISIBLE ? centerPin.getMeasuredHeight() : 0;
        }
        return width;
    }


    /**
     * 设置中心点view上方内容
     */
    public void setCenterPinLabel(String label) {
        // Shows the label above the pin.
        centerPin.showTopHint(label);
    }


    public void resetCenterPin() {
        // Plays the bottom light animation.
        centerPin.playBottomLightAnimation();//底部的灯光效果
    }

    /**
     * 创建中心氢气球
     */
    public void createCenterPin() {
        // Each call adds a new PinView. The field points at the newest one, and earlier pins stay
        // as children.
        centerPin = new PinView(getContext());
        centerPin.setVisibility(View.VISIBLE);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only the horizontal position is set here; setVisiblePadding sets the vertical offset.
        params.addRule(CENTER_HORIZONTAL);

        centerPin.setLayoutParams(params);
        addView(centerPin);
    }


    /**
     * Unlike the handlers in setupUiSetting and setLocationStyle, this one does not move the
     * camera.
     */
    public void setOnSYMyLocationChangeListener(MyLocationCallback listener) {
        this.myLocationListener = listener;

        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                if (myLocationListener != null) {
                    SYLocation syl = new SYLocation();
                    // Only latitude and longitude are copied into the SYLocation.
                    syl.setLatitude(location.getLatitude());
                    syl.setLongitude(location.getLongitude());
                    myLocationListener.onLocationChanged(syl);
                }
            }
        });
    }

    /**
     * 获得当前地图的快照
     *
     * @param listener
     */
    public void setOnMapScreenShotListener(final OnMapSnapshotListener listener) {
        // Each call asks for one screenshot at once, and the bitmap arrives asynchronously.
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                if (listener != null) {
                    listener.onMapScreenShot(bitmap);
                }
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {
                // The int status from the map is passed through unchanged.
                if (listener != null) {
                    listener.onMapScreenShot(bitmap, i);
                }
            }
        });
    }

    /**
     * Marker点击回调
     */
    public interface MarkerClickListener {
        /**
         * Called from addMarkerList's click handler with the clicked marker wrapped in a
         * MarkerWrapper.
         */
        void onMarkerClick2(MarkerWrapper marker);
    }

}
