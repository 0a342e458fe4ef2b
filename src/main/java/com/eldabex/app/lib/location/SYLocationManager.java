/*
 * Forwards start, stop, destroy and status calls to an AMap-based GdLocationClient. The Context
 * constructor creates that client. The no-argument constructor requires SYLocationInitializer.init
 * to have stored a context and creates two raw AMap clients, leaving syLocationClient null so the
 * forwarding methods do nothing.
 */
package com.eldabex.app.lib.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;

//定位管理器
public class SYLocationManager {

    private Context context;
    private SYLocationClient syLocationClient;

    public SYLocationManager(Context context) {
        this.context = context;
        syLocationClient = new GdLocationClient(context);
    }

    //开始定位
    public void startLocation(SYLocationClientOption option, SYLocationListener listener) {
        if (syLocationClient != null) {
            // Goes through the base client's permission check, so the actual start may happen
            // later, after the permission activity answers.
            syLocationClient.location(context, option, listener);
        }
    }

    //停止定位
    public void stopLocation() {
        if (syLocationClient != null) {
            syLocationClient.stopLocation();
        }
    }

    public void onDestroy() {
        if (syLocationClient != null) {
            syLocationClient.onDestroy();
        }
    }

    public boolean isStarted() {
        // Returns false when the no-argument constructor was used, because no client exists then.
        return syLocationClient != null && syLocationClient.isStarted();
    }

    /**
     * Throws IllegalStateException if SYLocationInitializer.init has not stored a context yet.
     */
    public SYLocationManager(){
        Context mContext = SYLocationInitializer.getmContext();
        if (mContext == null){
            throw new IllegalStateException("请先调用定位组件的初始化函数！");
        }
        onceLocation = new AMapLocationClient(mContext);
        intervalLocation = new AMapLocationClient(mContext);
    }

    /**
     * Set only by the no-argument constructor and read by no method in this class.
     */
    private volatile AMapLocationClient onceLocation;
    private volatile AMapLocationClient intervalLocation;
}
