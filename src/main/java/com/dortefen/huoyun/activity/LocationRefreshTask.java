/*
 * Polls the driver's position: each run asks for the GPS of the current order and moves the single
 * car marker, and the map centre, to it. The task reposts itself on the activity's handler every 5
 * s, whatever the request's outcome, and stops once polling is false or mapView is null.
 */
package com.dortefen.huoyun.activity;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.helper.DriverHelper;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;

import org.json.JSONObject;

import io.reactivex.functions.Consumer;

/**
 * DriverLocationActivity's refresh: asks for the driver's position of the order, moves the driver
 * marker there and centres the map on it, then runs again 5 s later while the page polls.
 */
class LocationRefreshTask implements Runnable {

    private final DriverLocationActivity activity;

    LocationRefreshTask(DriverLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This return skips the repost, so clearing either one ends the loop.
        if (!activity.polling || activity.mapView == null) {
            return;
        }
        // With no order, an empty id is sent.
        String orderId = activity.order == null ? "" : activity.order.getOrderId();
        DriverHelper.newInstance().getDriverGPSByOrderId(activity, orderId)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        CommonBean bean = RequestHelper.parseResponse(result);
                        // mapView is checked again because the reply can arrive after the map view
                        // was cleared.
                        if (activity.mapView == null || bean.isNull() || bean.getCode() != 0) {
                            return;
                        }
                        Object data = bean.getData().nextValue();
                        if (data instanceof JSONObject) {
                            // Missing coordinates default to 0, and moveDriver ignores 0.
                            moveDriver(((JSONObject) data).optDouble("lat", 0), ((JSONObject) data).optDouble("lng", 0));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        // Posted before the reply arrives, so the 5 s period does not depend on response time.
        activity.handler.postDelayed(this, 5000);
    }

    private void moveDriver(double latitude, double longitude) {
        // A zero latitude or longitude leaves the marker where it is.
        if (latitude == 0 || longitude == 0) {
            return;
        }
        activity.latitude = latitude;
        activity.longitude = longitude;
        LatLng point = new LatLng(latitude, longitude);
        // The old marker is removed first, so only one car is shown.
        if (activity.marker != null) {
            activity.marker.remove();
        }
        activity.marker = (Marker) activity.baiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.carmarker)));
        activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }
}
