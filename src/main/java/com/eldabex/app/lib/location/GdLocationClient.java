/*
 * Implements the abstract location client on top of the AMap location SDK. startLocation turns the
 * shared SYLocationClientOption into an AMap option, either single-shot or periodic, and on
 * Android O and later periodic mode can add a foreground notification. The listener turns each
 * AMap fix into an SYLocation, caches the raw coordinates, and forwards the result to the listener
 * inherited from SYLocationClient. A result interceptor from SYLocationInitializer can replace the
 * real fix, and a short-address request adds a reverse geocode before delivery. stopLocation
 * detaches the listener, while onDestroy also leaves background mode and releases the SDK client.
 */
package com.eldabex.app.lib.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.lib.location.bean.SYLocationCacheBean;
import com.eldabex.app.lib.location.intercepters.SYMapLocationResultInterceptor;
import com.eldabex.app.lib.location.storage.SYLocationStorageKeys;
import com.eldabex.app.lib.map.R;
import com.eldabex.app.lib.poi.SYPoiResult;
import com.eldabex.app.lib.poi.SYRegeoCodeResult;

import unnamed.GeocodeSearch;
import unnamed.GeocodeSearchListener;
import unnamed.PoiSearchOptions;
import unnamed.RoomFactory;

public class GdLocationClient extends SYLocationClient {

    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";
    private Context context;
    private AMapLocationClient aMapLocationClient;
    private AMapLocationListener aMapLocationListener;
    private NotificationManager notificationManager = null;
    /**
     * Set after the notification channel is created, so buildNotification creates it only on its
     * first call per instance.
     */
    boolean isCreateChannel = false;

    /**
     * Only builds the SDK client and its listener; nothing starts here. The callback reads
     * locationListener and locationClientOption from the base class when a fix arrives, so both
     * must already be set, as realLocation does before startLocation.
     */
    public GdLocationClient(Context context) {
        this.context = context;
        aMapLocationClient = new AMapLocationClient(context);
        aMapLocationListener = new AMapLocationListener() {
            @Override
            @Instrumented
            public void onLocationChanged(AMapLocation aMapLocation) {
                VdsAgent.onLocationChanged(this, aMapLocation);
                // A fix that arrives while no listener is set is dropped entirely, including the
                // cache write.
                if (locationListener != null) {
                    SYMapLocationResultInterceptor interceptor = SYLocationInitializer.getInstance().getLocationResultInterceptor();
                    if (interceptor != null) {
                        SYLocation accompanyLatLng = interceptor.getHookLatLng();
                        // The hooked coordinate wins only when both latitude and longitude are
                        // non-zero; for example (0, 116.4) falls through to the real fix. It is
                        // delivered as returned, with no caching, conversion or reverse geocode.
                        if (accompanyLatLng != null && accompanyLatLng.getLatitude() != 0D && accompanyLatLng.getLongitude() != 0D) {
                            locationListener.onLocationChanged(accompanyLatLng);
                            return;
                        }
                    }
                    // The cache receives the SDK coordinates as received, before any BD-09
                    // conversion below, so cached values do not follow the coordinate option.
                    setLocationCache(aMapLocation);
                    final SYLocation location = new SYLocation();
                    // gcj02ToBd09 returns [longitude, latitude], hence index 1 for latitude and
                    // index 0 for longitude. A coordinate option other than BD or GD leaves
                    // latitude and longitude unset on the result.
                    if (locationClientOption.getCoordinate() == SYLocationClientOption.COORDINATE_BD) {
                        Double[] bd09 = SYCoordinateConversionUtil.gcj02ToBd09(aMapLocation.getLongitude(), aMapLocation.getLatitude());
                        location.setLatitude(bd09[1]);
                        location.setLongitude(bd09[0]);
                    } else if (locationClientOption.getCoordinate() == SYLocationClientOption.COORDINATE_GD) {
                        location.setLatitude(aMapLocation.getLatitude());
                        location.setLongitude(aMapLocation.getLongitude());
                    }
                    location.setErrorCode(aMapLocation.getErrorCode());
                    location.setErrorInfo(aMapLocation.getErrorInfo());
                    location.setAddress(aMapLocation.getAddress());
                    location.setCityName(aMapLocation.getCity());
                    location.setCityCode(aMapLocation.getCityCode());
                    location.setCountryName(aMapLocation.getCountry());
                    location.setDirection(aMapLocation.getBearing());
                    location.setDistrict(aMapLocation.getDistrict());
                    location.setLocationDetail(aMapLocation.getLocationDetail());
                    location.setProvince(aMapLocation.getProvince());
                    location.setRadius(aMapLocation.getAccuracy());
                    location.setSatelliteNumber(aMapLocation.getSatellites());
                    location.setSpeed(aMapLocation.getSpeed());
                    location.setTimestamp(aMapLocation.getTime());
                    location.setStreetNumber(aMapLocation.getStreetNum());
                    location.setStreet(aMapLocation.getStreet());
                    // With short addresses on, delivery moves into the reverse geocode callback
                    // and so happens later. A null or failed result still delivers the location,
                    // keeping the SDK's own city, district and street.
                    if (locationClientOption.isNeedShortAddress()) {
                        PoiSearchOptions optionBuilder = new PoiSearchOptions.RegeocodeQueryBuilder()
                                .latitude(aMapLocation.getLatitude())
                                .longitude(aMapLocation.getLongitude())
                                .build();
                        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
                        geocodeSearch.searchRegeocode(optionBuilder, new GeocodeSearchListener() {
                            public void onGeocodeSearched(SYPoiResult sYPoiResult) {
                            }

                            @Override
                            public void onRegeocodeSearched(SYRegeoCodeResult result) {
                                if (result != null && result.getErrorCode() == 0) {
                                    location.setCityName(result.getCityName());
                                    location.setDistrict(result.getDistrict());
                                    location.setStreet(result.getStreet());
                                    locationListener.onLocationChanged(location);
                                } else {
                                    locationListener.onLocationChanged(location);
                                }
                            }
                        });
                    } else {
                        locationListener.onLocationChanged(location);
                    }
                }
            }
        };
    }

    /**
     * Serializes latitude, longitude, the current time and the constant 1 as JSON under the key
     * "location_result", the same key SYLocationCacheManager reads. Exceptions are printed and
     * swallowed, so a storage failure does not stop delivery.
     */
    private void setLocationCache(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            try {
                SYLocationCacheBean bean = new SYLocationCacheBean(aMapLocation.getLatitude(), aMapLocation.getLongitude(), System.currentTimeMillis(), 1);
                String beanJson = JSON.toJSONString(bean);
                RoomFactory.get(SYLocationStorageKeys.class).put("location_result", (Object) beanJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopLocation() {
        // Detaching the listener before stopping means late fixes are not forwarded. startLocation
        // attaches it again, so the client can be restarted.
        if (aMapLocationClient != null) {
            aMapLocationClient.unRegisterLocationListener(aMapLocationListener);
            aMapLocationClient.stopLocation();
        }
    }

    @Override
    public void startLocation() {
        if (aMapLocationClient != null) {
            // A fresh SDK option is built on each start, so no setting carries over from a
            // previous start.
            AMapLocationClientOption aLocationClientOption = new AMapLocationClientOption();
            aLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // An interval above 0 selects continuous updates. The default of -1, or 0, selects
            // single-shot mode that fetches a new fix rather than a recent one.
            if (locationClientOption.getInterval() > 0) {
                //启动后台定位
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && SYLocationInitializer.getInstance().isShowForeground()) {
                    // The notification id is the package name's hash, so it stays the same across
                    // runs of one app. Background mode is enabled only on Android O and later and
                    // only when the initializer's showForeground flag is true.
                    aMapLocationClient.enableBackgroundLocation(context.getPackageName().hashCode(), buildNotification());
                }
                aLocationClientOption.setInterval(locationClientOption.getInterval());
            } else {
                aLocationClientOption.setOnceLocation(true);
                aLocationClientOption.setOnceLocationLatest(true);//每次获取新的定位信息
            }
            aLocationClientOption.setHttpTimeOut(locationClientOption.getHttpTimeOut());
            // Turns off the SDK's own location cache, so each reported fix comes from a fresh
            // request rather than a stored one.
            aLocationClientOption.setLocationCacheEnable(false);
            aLocationClientOption.setSensorEnable(true);
            aMapLocationClient.setLocationOption(aLocationClientOption);
            aMapLocationClient.setLocationListener(aMapLocationListener);
            //开始定位
            aMapLocationClient.startLocation();
        }
    }

    @Override
    public void onDestroy() {
        if (aMapLocationClient != null) {
            // Leaves background mode before stopping and releasing the SDK client. The
            // aMapLocationClient field is not cleared, so the null checks elsewhere still pass
            // after this.
            aMapLocationClient.disableBackgroundLocation(true);
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }
    }

    @Override
    public boolean isStarted() {
        // Reports false both when there is no SDK client and when the client has not started.
        return aMapLocationClient != null && aMapLocationClient.isStarted();
    }

    /**
     * Returns null below Android O. startLocation calls it only behind its own O check. The
     * channel uses the package name as its id and has lights and a badge, but no vibration or
     * sound.
     */
    private Notification buildNotification() {
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (null == notificationManager) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = context.getPackageName();
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        this.NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);//是否启用通知指示灯
                notificationChannel.setLightColor(Color.BLUE);//指示灯颜色
                notificationChannel.setShowBadge(true); //是否在久按桌面图标时显示此渠道的通知
                notificationChannel.enableVibration(false);//是否震动
                notificationChannel.setSound(null, null);//通知声音
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            Notification.Builder builder = new Notification.Builder(context, channelId);
            // Looks up the host app's "ic_launcher" drawable by name. getIdentifier returns 0 when
            // there is none, and the library's own icon is used instead.
            int resId = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
            builder.setSmallIcon(resId == 0 ? R.drawable.v3_icon : resId)
                    .setContentTitle(SYLocationInitializer.getInstance().getNotificationTitle())
                    .setContentText(SYLocationInitializer.getInstance().getNotificationContent())
                    .setWhen(System.currentTimeMillis());
            // This check sits inside the O-and-later branch, so it always passes and build() is
            // the call that runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.build();
            } else {
                notification = builder.getNotification();
            }
        }
        return notification;
    }

    // get the app name
    private String getAppName(Context context) {
        // Resolves the app label from its label resource id. Any failure is printed and the empty
        // string is returned.
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }
}
