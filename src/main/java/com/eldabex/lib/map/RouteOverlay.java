/*
 * Base map overlay that keeps the AMap, the start and end points, and every marker and polyline it
 * adds, so they can be removed together. Subclasses set the points and the map, call addPolyline
 * to draw, and override buildBounds, getLineColor and getLineWidth to shape the camera frame and
 * the line style. zoomToSpan frames the bounds on the map, and clear removes all recorded map
 * objects and recycles any held bitmaps.
 */
package com.eldabex.lib.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {

    protected AMap aMap;
    protected List<Marker> markers = new ArrayList<Marker>();
    /**
     * Filled only by addPolyline; clear removes each entry from the map but does not empty the
     * list.
     */
    protected List<Polyline> polylines = new ArrayList<Polyline>();
    protected LatLng startPoint;
    protected Marker startMarker;
    protected LatLng endPoint;
    protected Marker endMarker;
    private Context context;

    private Bitmap startBitmap;
    private Bitmap endBitmap;
    private Bitmap wayBitmap;
    private Bitmap congestionBitmap;
    private Bitmap arrowBitmap;
    protected boolean visible = true;

    public RouteOverlay(Context context) {
        this.context = context;
    }


    public void clear() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }

        recycleBitmaps();
    }

    /**
     * Each bitmap is recycled at most once, because its field is nulled right after.
     */
    private void recycleBitmaps() {
        if (startBitmap != null) {
            startBitmap.recycle();
            startBitmap = null;
        }
        if (endBitmap != null) {
            endBitmap.recycle();
            endBitmap = null;
        }
        if (wayBitmap != null) {
            wayBitmap.recycle();
            wayBitmap = null;
        }
        if (congestionBitmap != null) {
            congestionBitmap.recycle();
            congestionBitmap = null;
        }
        if (arrowBitmap != null) {
            arrowBitmap.recycle();
            arrowBitmap = null;
        }
    }

    public void zoomToSpan() {
        // Nothing happens until startPoint is set. buildBounds also reads endPoint, and a failure
        // there is caught and printed instead of moving the camera.
        if (startPoint != null) {
            if (aMap == null) {
                return;
            }
            try {
                LatLngBounds bounds = buildBounds();
                // The second argument is the padding in pixels kept between the bounds and the map
                // edges.
                aMap.animateCamera(CameraUpdateFactory
                        .newLatLngBounds(bounds, 200));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    protected LatLngBounds buildBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(startPoint.latitude, startPoint.longitude));
        builder.include(new LatLng(endPoint.latitude,endPoint.longitude));
        return builder.build();
    }

    protected int getLineColor() {
        // Fallback style used when a subclass does not override it: a fixed color here and width
        // 18 below.
        return Color.parseColor("#537edc");
    }

    protected float getLineWidth() {
        return 18f;
    }


    public void setMarkersVisible(boolean visible) {
        try {
            this.visible = visible;
            // Only markers in the list change. startMarker and endMarker keep their own
            // visibility, and markers added later do not receive this flag.
            if (markers == null || markers.size() <= 0) {
                return;
            }
            for (int i = 0; i < markers.size(); i++) {
                markers.get(i).setVisible(visible);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void addPolyline(PolylineOptions options) {
        if (options == null) {
            return;
        }
        // aMap must be set before any polyline is added; only a non-null result is recorded for
        // clear.
        Polyline polyline = aMap.addPolyline(options);
        if (polyline != null) {
            polylines.add(polyline);
        }
    }
}
