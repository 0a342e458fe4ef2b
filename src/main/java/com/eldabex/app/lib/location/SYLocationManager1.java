package com.eldabex.app.lib.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;

//定位管理器
public class SYLocationManager1 {

    /**
     * This checks the context set by init rather than hasInit. It then creates two separate AMap
     * clients.
     */
    public SYLocationManager1(){
        Context mContext = SYLocationInitializer.getmContext();
        if (mContext == null){
            throw new IllegalStateException("请先调用定位组件的初始化函数！");
        }
        onceLocation = new AMapLocationClient(mContext);
        intervalLocation = new AMapLocationClient(mContext);
    }

    private volatile AMapLocationClient onceLocation;
    private volatile AMapLocationClient intervalLocation;



}
