package com.eldabex.app.lib.location;

import android.content.Context;

//定位管理器
public class SYLocationManager {

    private Context context;
    private SYLocationClient syLocationClient;

    public SYLocationManager(Context context) {
        this.context = context;
        // Always uses the AMap-backed client. startLocation may first show a permission screen,
        // and the result then arrives later.
        syLocationClient = new GdLocationClient(context);
    }

    //开始定位
    public void startLocation(SYLocationClientOption option, SYLocationListener listener) {
        if (syLocationClient != null) {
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
        return syLocationClient != null && syLocationClient.isStarted();
    }
}
