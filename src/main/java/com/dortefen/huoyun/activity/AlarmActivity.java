/*
 * Emergency-alarm screen. On creation it starts a one-shot AMap location request, shows the
 * vehicle and driver passed in the launching intent, and wires the call button. The location
 * callback stores the coordinates and shows the address. A click goes through a CALL_PHONE
 * permission request; every outcome of that request opens the dialer and sends a click event with
 * the order id and the last known coordinates. The coordinates stay 0.0 until a successful fix, so
 * a click before one reports "0.0，0.0". The location client is released in onDestroy.
 */
package com.dortefen.huoyun.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;

import java.util.HashMap;
import java.util.Map;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import unnamed.PermissionUtils;

@Route(path = "/order/alarm")
public class AlarmActivity extends BaseActivity implements AMapLocationListener {

    private TextView callTv;

    /**
     * Written only by onLocationChanged on a successful fix; read by the click event in
     * callPolice.
     */
    private double longitude;
    private double latitude;
    private TextView locationTv;
    /**
     * Taken from the "orderId" extra and sent unchanged in the click event, null included.
     */
    private String orderId;

    private TextView carInfoTv;

    /**
     * Created in startLocation and released in onDestroy; it is nulled there so the null guard
     * stops a second release.
     */
    private AMapLocationClient aMapLocationClient;

    @Override
    protected void initViews() {
        // The views must be looked up before showOrderInfo and bindListeners, which write to and
        // attach to them.
        setContentView(R.layout.activity_alarm);
        callTv = (TextView) findViewById(R.id.call_tv);
        locationTv = (TextView) findViewById(R.id.location_tv);
        carInfoTv = (TextView) findViewById(R.id.carinfo_tv);
        startLocation();
        showOrderInfo();
        bindListeners();

        AnalyticsTracker.getInstance().trackPageView("emer_alarm_page", "emer_alarm", "emer_alarm_page");

    }

    private void startLocation() {
        aMapLocationClient = new AMapLocationClient(getApplicationContext());
        aMapLocationClient.setLocationListener(this);
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        // One-shot mode with address lookup: the client delivers a single result to
        // onLocationChanged with getAddress filled, instead of continuous updates.
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        aMapLocationClientOption.setNeedAddress(true);
        aMapLocationClientOption.setOnceLocation(true);
        aMapLocationClientOption.setOnceLocationLatest(true);
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
        // Stopping first restarts any request already running on this client rather than
        // overlapping it.
        aMapLocationClient.stopLocation();
        aMapLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }
        super.onDestroy();
    }

    private void showOrderInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra shows as "null" because concatenation turns null into that text,
            // e.g. carInfo "A12345" with no driverName displays "A12345 null".
            String driverName = intent.getExtras().getString("driverName");
            String carNo = intent.getExtras().getString("carInfo");

            orderId = intent.getExtras().getString("orderId");
            carInfoTv.setText(carNo + " " + driverName);
        }
    }

    protected void bindListeners() {
        // The activity is the listener, so clicks arrive in onClickListener and are dispatched by
        // view id.
        callTv.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        titleTv.setText(R.string.alarm_title_text);
    }

    @Override
    protected void onClickListener(View v) {
        // Base handling runs first; only call_tv is handled here.
        super.onClickListener(v);
        switch (v.getId()) {
            case R.id.call_tv:
                callPolice();
                break;
        }
    }

    private void callPolice() {
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            @SuppressLint("MissingPermission")
            public void granted(String permission) {
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                intent.setData(Uri.parse("tel://" + "110"));
                intent.setAction("android.intent.action.DIAL");
                startActivity(intent);
                Map<String, String> pageMap = new HashMap<>();
                pageMap.put("page_type", "emer_alarm");
                pageMap.put("page_name", "emer_alarm_page");
                pageMap.put("order_id", orderId);
                // Longitude first, joined by a full-width comma, e.g. "116.4，39.9".
                pageMap.put("user_location", longitude + "，" + latitude);
                AnalyticsTracker.getInstance().trackClick("click_emer_alarm", pageMap);
            }

            @Override
            public void deniedCanAsk(String permission) {
                // The dialer needs no permission, so a refusal still opens it.
                granted(permission);
            }

            @Override
            public void deniedNoAsk(String permission) {
                // A permanent refusal also falls through to granted, so each permission outcome
                // reaches the dialer and the event.
                granted(permission);
            }
        }, new String[]{Manifest.permission.CALL_PHONE});

    }

    @Override
    @Instrumented
    public void onLocationChanged(AMapLocation amapLocation) {
        // The analytics hook runs before any checks, so it also sees null and failed results.
        VdsAgent.onLocationChanged(this, amapLocation);
        if (amapLocation != null) {
            // Error code 0 is success; any other code is only logged, leaving the previous
            // coordinates and text in place.
            if (amapLocation.getErrorCode() == 0) {
                //解析定位结果
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                String address = amapLocation.getAddress();
                // An empty address keeps whatever text the location view already shows.
                if(!TextUtils.isEmpty(address)){
                    locationTv.setText(address);
                }
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }
}
