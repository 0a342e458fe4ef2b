/*
 * Wraps the log collector SDK behind one shared instance. It turns typed or string event names
 * plus key/value pairs into click events, and forwards page resume/pause and upload triggers. The
 * addLog overloads all narrow to the string-and-map form, which is the only one that calls the
 * SDK. init stores the device id and initializes the SDK. Null or empty inputs are dropped
 * silently rather than reported.
 */
package com.dortefen.configcenter.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.huoyun.constants.LogContentType;
import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.ralsario.platform.logcollector.androidsdk.enums.AppEnum;
import com.ralsario.platform.logcollector.androidsdk.exception.LogCollectorSDKException;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志流水提交工具类
 */

public class LogContentUtils {
    /**
     * Lazy holder: INSTANCE is created when newInstance first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder{
        private static final LogContentUtils INSTANCE = new LogContentUtils();
    }
    /**
     * Returns the one shared instance on each call, not a new object.
     */
    public static final LogContentUtils newInstance(){
        return SingletonHolder.INSTANCE;
    }
    private LogContentUtils(){
    }
    /**
     * Set only by init, so getDeviceId returns null until init has run.
     */
    private String deviceId;

    /**
     * Wraps a single pair in a new map; a null type or an empty key or value drops the event, so
     * addLog(type, "k", "") logs nothing.
     */
    public void addLog(LogContentType logContentType,String key,String value){
        if(logContentType == null || TextUtils.isEmpty(key)||TextUtils.isEmpty(value)){
            return;
        }
        Map<String,String> _map = new HashMap<>();
        _map.put(key,value);
        addLog(logContentType,_map);
    }
    /**
     * A null type or a null or empty map drops the event; otherwise the type's name becomes the
     * event name.
     */
    public void addLog(LogContentType logContentType,Map<String,String> _map){
        if(logContentType == null ||_map == null || _map.size()==0){
            return;
        }
        addLog(logContentType.getTypeName(),_map);
    }
    /**
     * Sends an event with no parameters; the null map is replaced with an empty one in the
     * overload below.
     */
    public void addLog(String logContentType){
        addLog(logContentType,null);
    }
    /**
     * An empty event name returns early, and a null map becomes an empty map, so the SDK always
     * receives a non-null map with two empty strings after it.
     */
    public void addLog(String logContentType,Map<String,String> _map){
        if(TextUtils.isEmpty(logContentType)){
            return;
        }
        if(_map == null){
            _map = new HashMap<>();
        }
        LogCollector.logClickEvent(logContentType, _map, "", "");
    }
    /**
     * The device id is stored before the SDK call, so getDeviceId returns it even when SDK
     * initialization throws; that exception is only logged.
     */
    public  void init(Context context,String appname,String secretKey,String channel,String deviceId){
            this.deviceId = deviceId;
            try {
                LogCollector.init(context, AppEnum.EldaBexUserClient, appname, secretKey, channel, "-", deviceId,
                        3, true);
            } catch (LogCollectorSDKException e) {
               Log.i("tag","e="+e.toString());
            }
    }
    // 在进入各页面的onResume方法,调用该方法
    public  void onResume(Context context){
        LogCollector.logPageResume(context, null,null);
    }
    // 在进入各页面的onResume方法,调用该方法
    public  void onResume(Context context,String msg){
        LogCollector.logPageResume(context, msg,null);
    }

    // 在进入各页面的onPause方法,调用该方法
    public  void onPause(Context context,String msg){
        LogCollector.logPagePause(context,msg,null);
    }
    // 触发流水提交
    public void upload(){
        LogCollector.cancelAndCheckAlarm();
    }
      public String getDeviceId(){
       return deviceId;
      }


}
