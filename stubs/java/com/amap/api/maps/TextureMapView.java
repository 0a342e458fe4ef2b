// Stand-in for AMap's TextureMapView (replaces the class of com.amap.api:3dmap:6.9.4, whose renderer
// needs native code and a GPU and overflows the stack under Robolectric): a plain frame that follows
// the host's lifecycle and hands out the SDK's own AMap over an in-memory map model (camera, markers,
// polylines, circles, listeners) instead of the native engine. Nothing is drawn.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.ICircle;
import com.autonavi.amap.mapcore.interfaces.IMarker;
import com.autonavi.amap.mapcore.interfaces.IPolyline;
import com.autonavi.amap.mapcore.interfaces.IProjection;
import com.autonavi.amap.mapcore.interfaces.IUiSettings;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextureMapView extends FrameLayout {

    /**
     * The AMap wraps a proxy whose calls all land in MapModel.invoke, not in the SDK's native
     * engine.
     */
    private final AMap map = new AMap(model(IAMap.class, new MapModel()));

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty, like the other lifecycle calls below: the SDK's view passes these to its map engine,
     * which this frame has not got.
     */
    public final void onCreate(Bundle savedInstanceState) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
    }

    public final void onLowMemory() {
    }

    public final void onSaveInstanceState(Bundle outState) {
    }

    @SuppressWarnings("unchecked")
    static <T> T model(Class<T> type, Model model) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, model);
    }

    /** Property bag: setX stores, getX/isX reads back; anything else does nothing. */
    static class Model implements InvocationHandler {
        final Map<String, Object> props = new HashMap<>();
        Runnable onRemove;

        Model put(String name, Object value) {
            props.put(name, value);
            return this;
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            String name = m.getName();
            int n = args == null ? 0 : args.length;
            if (name.equals("equals") || name.equals("equalsRemote")) {
                return proxy == args[0];
            }
            if (name.equals("hashCode") || name.equals("hashCodeRemote")) {
                return System.identityHashCode(proxy);
            }
            if (name.equals("remove") || name.equals("destroy")) {
                if (onRemove != null) {
                    onRemove.run();
                }
                return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
            }
            if (name.equals("showInfoWindow") || name.equals("hideInfoWindow")) {
                props.put("InfoWindowShown", name.startsWith("show"));
                return null;
            }
            if (name.startsWith("set") && n == 1) {
                props.put(name.substring(3), args[0]);
                return null;
            }
            Object value = null;
            if (n == 0 && name.startsWith("get")) {
                value = props.get(name.substring(3));
            } else if (n == 0 && name.startsWith("is")) {
                value = props.get(name.substring(2));
            }
            // Any other call gives the stored value or else zero, false or null, so SDK methods
            // that compute a result return nothing useful here.
            return value != null ? value : empty(m.getReturnType());
        }

        static Object empty(Class<?> type) {
            if (type == boolean.class) return Boolean.FALSE;
            if (type == int.class) return 0;
            if (type == float.class) return 0f;
            if (type == double.class) return 0d;
            if (type == long.class) return 0L;
            return null;
        }
    }

    class MapModel extends Model {
        private final List<Marker> markers = new ArrayList<>();
        private final List<Object> overlays = new ArrayList<>();
        private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
        private final Handler main = new Handler(Looper.getMainLooper());
        private int ids;

        MapModel() {
            put("MaxZoomLevel", 19f).put("MinZoomLevel", 3f).put("AMapUiSettings", new UiSettings(model(IUiSettings.class, new Model())));
            put("AMapProjection", new Projection(model(IProjection.class, new Model())));
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            switch (m.getName()) {
                case "addMarker":
                    return addMarker((MarkerOptions) args[0]);
                case "addMarkers": {
                    ArrayList<Marker> added = new ArrayList<>();
                    for (MarkerOptions options : (ArrayList<MarkerOptions>) args[0]) {
                        added.add(addMarker(options));
                    }
                    return added;
                }
                case "addPolyline": {
                    PolylineOptions o = (PolylineOptions) args[0];
                    Model line = new Model().put("Points", o.getPoints()).put("Visible", o.isVisible())
                            .put("Width", o.getWidth()).put("Color", o.getColor()).put("Id", "Polyline" + ids++);
                    return overlay(new Polyline(model(IPolyline.class, line)), line);
                }
                case "addCircle": {
                    CircleOptions o = (CircleOptions) args[0];
                    Model circle = new Model().put("Center", o.getCenter()).put("Radius", o.getRadius())
                            .put("Visible", o.isVisible()).put("Id", "Circle" + ids++);
                    return overlay(new Circle(model(ICircle.class, circle)), circle);
                }
                case "clear":
                    markers.clear();
                    overlays.clear();
                    return null;
                case "getMapScreenMarkers":
                    return new ArrayList<>(markers);
                case "getCameraPosition":
                    return camera;
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    // The camera moves at once, with no animation or duration. The change listener
                    // and any CancelableCallback run on the next main-looper turn instead of when
                    // an animation ends.
                    final CameraPosition before = camera, position = move((CameraUpdate) args[0]);
                    final Object callback = args[args.length - 1];
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            AMap.OnCameraChangeListener listener = (AMap.OnCameraChangeListener) props.get("OnCameraChangeListener");
                            // as on AMap's engine, a camera that was already there reports no change
                            if (listener != null && !position.equals(before)) {
                                listener.onCameraChange(position);
                                listener.onCameraChangeFinish(position);
                            }
                            if (callback instanceof AMap.CancelableCallback) {
                                ((AMap.CancelableCallback) callback).onFinish();
                            }
                        }
                    });
                    return null;
                // Reports the map as loaded on the next main-looper turn, with no tiles to wait
                // for; the break lets the property bag also store the listener.
                case "setOnMaploadedListener":
                    if (args[0] != null) {
                        final AMap.OnMapLoadedListener listener = (AMap.OnMapLoadedListener) args[0];
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onMapLoaded();
                            }
                        });
                    }
                    break;
                case "getMapScreenShot": {
                    // The snapshot is what the frame shows (no map is drawn), at the frame's size.
                    final AMap.OnMapScreenShotListener listener = (AMap.OnMapScreenShotListener) args[0];
                    final Bitmap shot = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
                    draw(new Canvas(shot));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onMapScreenShot(shot);
                                listener.onMapScreenShot(shot, 1);
                            }
                        }
                    });
                    return null;
                }
                case "getScalePerPixel":
                    return (float) (156543.034 * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom));
                default:
                    break;
            }
            return super.invoke(proxy, m, args);
        }

        private Marker addMarker(MarkerOptions o) {
            Model state = new Model().put("Position", o.getPosition()).put("Title", o.getTitle())
                    .put("Snippet", o.getSnippet()).put("Visible", o.isVisible()).put("Draggable", o.isDraggable())
                    .put("Icon", o.getIcon()).put("Id", "Marker" + ids++);
            final Marker marker = new Marker(model(IMarker.class, state));
            markers.add(marker);
            state.onRemove = new Runnable() {
                @Override
                public void run() {
                    markers.remove(marker);
                }
            };
            return marker;
        }

        private Object overlay(final Object overlay, Model state) {
            overlays.add(overlay);
            state.onRemove = new Runnable() {
                @Override
                public void run() {
                    overlays.remove(overlay);
                }
            };
            return overlay;
        }

        private CameraPosition move(CameraUpdate update) {
            AbstractCameraUpdateMessage msg = update.getCameraUpdateFactoryDelegate();
            LatLng target = camera.target;
            float zoom = camera.zoom, tilt = camera.tilt, bearing = camera.bearing;
            if (msg.cameraPosition != null) {
                CameraPosition p = msg.cameraPosition;
                target = p.target != null ? p.target : target;
                zoom = Float.isNaN(p.zoom) ? zoom : p.zoom;
                tilt = Float.isNaN(p.tilt) ? tilt : p.tilt;
                bearing = Float.isNaN(p.bearing) ? bearing : p.bearing;
            } else if (msg.bounds != null) {
                LatLngBounds b = msg.bounds;
                // Bounds only recentre the camera on their midpoint and keep the zoom, whereas the
                // SDK also picks the zoom that fits the bounds in the view.
                target = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2, (b.southwest.longitude + b.northeast.longitude) / 2);
            } else if (msg.nowType == AbstractCameraUpdateMessage.Type.zoomIn) {
                zoom++;
            } else if (msg.nowType == AbstractCameraUpdateMessage.Type.zoomOut) {
                zoom--;
            } else if (msg.nowType == AbstractCameraUpdateMessage.Type.zoomBy) {
                zoom += msg.amount;
            } else if (msg.nowType == AbstractCameraUpdateMessage.Type.newCameraPosition || msg.nowType == AbstractCameraUpdateMessage.Type.zoomTo) {
                zoom = msg.zoom;
            }
            zoom = Math.max((Float) props.get("MinZoomLevel"), Math.min((Float) props.get("MaxZoomLevel"), zoom));
            camera = new CameraPosition(target, zoom, tilt, bearing);
            return camera;
        }
    }
}
