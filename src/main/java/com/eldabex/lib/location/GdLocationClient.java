/*
 * Adapts AMap location to the SyLocationClient contract. startLocation builds a fresh
 * AMapLocationClient from the inherited locationClientOption, and every fix goes to the single
 * aMapLocationListener built in the constructor. That listener copies the fix into an SYLocation,
 * converting GCJ-02 coordinates to BD-09 when Baidu coordinates are requested. It then hands the
 * result to the inherited locationListener, sometimes only after a reverse-geocode search. Both
 * inherited fields must be set before startLocation, which SyLocationClient.realLocation does; on
 * Android 8 and later the client also runs in background mode with a notification from
 * buildNotification.
 */
package com.eldabex.lib.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.eldabex.app.lib.location.SYLocation;
import com.growingio.android.sdk.agent.VdsAgent;
import com.eldabex.lib.poi.AddressListener;
import com.eldabex.lib.poi.AddressResult;
import com.eldabex.lib.poi.SyPoiSearch;
import com.eldabex.lib.poi.PoiSearchParams;
import com.eldabex.lib.poi.PoiSearchResult;

public class GdLocationClient extends SyLocationClient {

    /**
     * Kept so that each start, channel creation and reverse-geocode search can use it later.
     */
    private Context context;
    /**
     * Replaced on every startLocation and null until the first one, so stopLocation, onDestroy and
     * isStarted check it first.
     */
    private AMapLocationClient aMapLocationClient;
    /**
     * Created once in the constructor and attached to every client startLocation builds, so
     * restarts keep the same delivery path.
     */
    private AMapLocationListener aMapLocationListener;

    private NotificationManager notificationManager = null;
    /**
     * Set after the channel is created, so buildNotification registers the channel only once per
     * instance.
     */
    boolean isCreateChannel = false;
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";

    public GdLocationClient(Context context) {
        this.context = context;
        // Reads locationClientOption and locationListener at delivery time, so a coordinate or
        // listener change made between fixes applies to the next fix.
        aMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                VdsAgent.onLocationChanged(this, aMapLocation);
                if (locationListener != null) {
                    SYLocation syLocation = new SYLocation();
                    //判断坐标类型，需要百度坐标时，高德坐标转百度坐标
                    if (locationClientOption.getCoordinate() == SyLocationClientOption.COORDINATE_BD) {
                        // With the default coordinate 0 this BD branch runs; the helper returns
                        // longitude first, hence index 1 for latitude. A coordinate value other
                        // than the two constants skips both branches and leaves latitude and
                        // longitude unset.
                        Double[] doubles = SyCoordinateConversionUtil.gcj02ToBd09(aMapLocation.getLongitude(), aMapLocation.getLatitude());
                        syLocation.setLatitude(doubles[1]);
                        syLocation.setLongitude(doubles[0]);
                    }
                    //需要高德坐标
                    else if (locationClientOption.getCoordinate() == SyLocationClientOption.COORDINATE_GD) {
                        syLocation.setLatitude(aMapLocation.getLatitude());
                        syLocation.setLongitude(aMapLocation.getLongitude());
                    }
                    // Error code and info are copied on every fix, including failed ones, so the
                    // listener can tell failures apart.
                    syLocation.setErrorCode(aMapLocation.getErrorCode());
                    syLocation.setErrorInfo(aMapLocation.getErrorInfo());
                    syLocation.setAddress(aMapLocation.getAddress());

                    syLocation.setCityName(aMapLocation.getCity());
                    syLocation.setCityCode(aMapLocation.getCityCode());
                    syLocation.setCountryName(aMapLocation.getCountry());
                    syLocation.setDirection(aMapLocation.getBearing());
                    syLocation.setDistrict(aMapLocation.getDistrict());
                    syLocation.setLocationDetail(aMapLocation.getLocationDetail());
                    syLocation.setProvince(aMapLocation.getProvince());
                    syLocation.setRadius(aMapLocation.getAccuracy());
                    syLocation.setSatelliteNumber(aMapLocation.getSatellites());
                    syLocation.setSpeed(aMapLocation.getSpeed());
                    syLocation.setTimestamp(aMapLocation.getTime());
                    syLocation.setStreetNumber(aMapLocation.getStreetNum());
                    syLocation.setStreet(aMapLocation.getStreet());
                    //无短地址，但是设置了需要短地址
                    if (TextUtils.isEmpty(syLocation.getShortAddress())
                            && locationClientOption.isNeedShortAddress()) {
                        //逆地址解析，增加短地址
                        PoiSearchParams poiSearchParams = new PoiSearchParams.Builder()
                                .setLatitude(aMapLocation.getLatitude())
                                .setLongitude(aMapLocation.getLongitude())
                                .build();
                        // The search uses AMap's raw GCJ-02 coordinates, not the converted ones,
                        // and the fix is then delivered later from the search callback instead of
                        // right away.
                        SyPoiSearch poiSearch2 = new SyPoiSearch(context);
                        poiSearch2.search(poiSearchParams, new AddressListener() {
                            public void onGeocodeSearched(PoiSearchResult poiSearchResult) {}
                            @Override
                            public void onRegeocodeSearched(AddressResult addressResult) {
                                // Status 0 overwrites city, district and street with the search
                                // result; a null result or any other status still delivers the fix
                                // with AMap's own fields.
                                if (addressResult != null && addressResult.getStatus() == 0) {
                                    syLocation.setCityName(addressResult.getCity());
                                    syLocation.setDistrict(addressResult.getDistrict());
                                    syLocation.setStreet(addressResult.getStreet());
                                    locationListener.onLocationChanged(syLocation);
                                }
                                else {
                                    locationListener.onLocationChanged(syLocation);
                                }
                            }
                        });
                    }
                    else {
                        // Short address already present or not requested: the fix is delivered
                        // directly inside the AMap callback.
                        locationListener.onLocationChanged(syLocation);
                    }
                }
            }
        };
    }


    @Override
    public void stopLocation() {
        if (aMapLocationClient != null) {
            // Detaching the listener before stopping means a restart must attach it again, which
            // startLocation does on its new client.
            aMapLocationClient.unRegisterLocationListener(aMapLocationListener);
            aMapLocationClient.stopLocation();
        }
    }


    @Override
    public void startLocation() {

        // The previous client is stopped and destroyed first, so at most one AMapLocationClient
        // per instance delivers fixes.
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }
        aMapLocationClient = new AMapLocationClient(context);
        //设置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //判断间隔时间
        if (locationClientOption.getInterval() > 0) {
            option.setInterval(locationClientOption.getInterval());
        }
        else {
            option.setOnceLocation(true);
            option.setOnceLocationLatest(true);
        }
        //设置网络请求超时时间
        option.setHttpTimeOut(locationClientOption.getHttpTimeOut());
        option.setLocationCacheEnable(false);
        option.setSensorEnable(true);
        aMapLocationClient.setLocationOption(option);

        //设置定位监听
        aMapLocationClient.setLocationListener(aMapLocationListener);

        //开启后台定位 Android 8以上后台定位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The notification id is the package name's hash, so it is the same on every start.
            aMapLocationClient.enableBackgroundLocation(context.getPackageName().hashCode(), buildNotification());
        }
        // Started last, after the option, listener and background mode are set on the new client.
        aMapLocationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }
    }

    @Override
    public boolean isStarted() {
        // False before the first start; after that it reports the AMap client's own state.
        return aMapLocationClient != null ? aMapLocationClient.isStarted() : false;
    }

    /**
     * Returns null below Android 8; its only caller runs on Android 8 and later, and the channel
     * id is the package name.
     */
    private Notification buildNotification() {
        Notification notification = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = context.getPackageName();
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);//是否开启指示灯
                notificationChannel.setLightColor(Color.BLUE);//指示灯颜色
                notificationChannel.setShowBadge(true); //是否在久按桌面图标时显示此渠道的通知
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setSmallIcon(R.drawable.v3_icon)
                    .setContentTitle("")
                    .setContentText("正在努力定位中")
                    .setWhen(System.currentTimeMillis());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { //API level 16
                notification = builder.build();
            } else {
                notification = builder.getNotification();
            }
        }
        return notification;
    }

}
