package com.ralsario.platform.logcollector.androidsdk.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.ralsario.platform.logcollector.androidsdk.collector.LogContent;
import com.ralsario.platform.logcollector.androidsdk.consts.LogCollectorConfig;
import com.ralsario.platform.logcollector.androidsdk.entity.AppCommonLog;
import com.ralsario.platform.logcollector.androidsdk.model.PostResult;
import com.ralsario.platform.logcollector.androidsdk.enums.LogType;
import com.ralsario.platform.logcollector.androidsdk.utils.StringUtils;
import com.ralsario.platform.logcollector.androidsdk.utils.NetworkUtils;
import com.ralsario.platform.logcollector.androidsdk.utils.PackageUtils;
import com.ralsario.platform.logcollector.androidsdk.utils.HttpUploader;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 公共日志信息管理类
 * 
 */
public class CommonLogManager {
    /**
     * key-value存储
     */
    private ConcurrentHashMap<String, String> kvs = new ConcurrentHashMap<String, String>();
    
    /**
     * 转换成字符串
     */
    private String commonInfoString = "";
    
    /**
     * 单例
     */
    static class SingleInstance {
        private static CommonLogManager instance = new CommonLogManager();

        private SingleInstance() {
        }
    };
    
    /**
     * 用于延迟重试上传首次打开日志
     */
    private Handler mHandler = new Handler(){
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
            case 0:
                uploadfistOpenLog();
                break;
            }
        }
        
    };

    /**
     * 获取实例
     * 
     * @return
     */
    public static CommonLogManager getInstance() {
        return SingleInstance.instance;
    }

    private CommonLogManager() {
        
    }

    /**
     * 初始化公共参数
     * 
     * @param commonLog 公共日志参数
     */
    public void init(AppCommonLog commonLog) {
        kvs.clear();
        try {
            append("uuid", commonLog.getUuid());
            append("app_imei", commonLog.getApp_imei());
            append("user_id", commonLog.getUser_id());
            append("app_id", commonLog.getApp_id());
            append("app_version", commonLog.getApp_version());
            append("channel_id", commonLog.getChannel_id());
            append("dev_type", commonLog.getDev_type());
            append("log_sdk_ver", commonLog.getLog_sdk_ver());
            append("os", commonLog.getOs());
            append("app_idfa_real", "-");
            append("os_version", commonLog.getOs_version());
            append("res", commonLog.getRes());
            append("app_idfa", commonLog.getApp_idfa());
            append("app_idfv", commonLog.getApp_idfv());
            append("city_id_gps", commonLog.getGpscity_id());
            append("city_id_select", commonLog.getChosencity_id());
            append("device_id", commonLog.getDevice_id_cal());
            append("user_agent", commonLog.getUser_agent());
            append("user_group", commonLog.getUser_group());
            append("device_id_old", commonLog.getDevice_id());
            append("apn", NetworkUtils.findNetWorkType(LogCollectorConfig.LogCollectorContext));
            append("app_list", "-");
            append("room", android.os.Build.DISPLAY);
            transferToString();
            
            //判断今天是否是首次启动，如果是首次启动应用，则需要发起首次打开
            if (isTodayFstLaunch()) {
                uploadfistOpenLog();
            }
        }
        catch (Exception e) {
            transferToString();
        }
    }
    
    /**
     * 上传首次打开日志
     */
    private void uploadfistOpenLog() {
        ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
            
            @Override
            public void run() {
                append("app_list", PackageUtils.getInstalledApps(LogCollectorConfig.LogCollectorContext));
                LogContent fstLog = new LogContent(LogType.CLICK);
                String now = String.valueOf(System.currentTimeMillis());
                try {
                    if (now.length() > 10) {
                        now = now.substring(0, 10);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                HashMap<String, String> eventValues = new HashMap<String, String>();
                eventValues.put("page_name", "startup");
                eventValues.put("page_type", "startup");
                eventValues.put("app_imei2", LogCollectorConfig.imei2);
                
                fstLog.append("event_id", "device_first_open")
                        .append("event_timestamp", now);
                
                String postStr = URLEncoder.encode(LogCollector.getInstance().getmapparams(fstLog, eventValues, true).toString());
                PostResult postResult = HttpUploader.postParams(postStr, getCommonInfoStringForHttp());
                if (200 != postResult.getResultCode()) {
                    if ("1".equals(postResult.getResultString())) {
                        append("app_list", "-");
                        transferToString();
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.what = 0;
                    mHandler.sendMessageDelayed(msg, 20 * 1000);// 延迟20秒，再试一次
                }
                else {
                    append("app_list", "-");
                    transferToString();
                }
            }
        });
    }
    
    /**
     * 判断今天是否是首次启动
     * @return boolean
     */
    private boolean isTodayFstLaunch() {
        boolean result = false;
        SharedPreferences sp = LogCollectorConfig.LogCollectorContext.getSharedPreferences("savedDate", Context.MODE_PRIVATE);
        String savedDate = sp.getString("savedDate", "20160830");//默认值取一个过去的时间
        Date current = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.SIMPLIFIED_CHINESE);
        String dateString = format.format(current);
        if (!dateString.equals(savedDate)) {
            sp.edit().putString("savedDate", dateString).apply();
            result = true;
        }
        return result;
    }

    /**
     * 清除所有内容
     */
    public void clear() {
        kvs.clear();
        commonInfoString = "";
    }

    /**
     * add common info
     * 
     * @param key
     * @param value
     */
    private void append(String key, String value) {
        if(StringUtils.isEmpty(key)) return;
        if(StringUtils.isEmpty(value)) value = "-";
        kvs.put(key, value);
    }

    /**
     * for write file
     */
    private void transferToString() {
        commonInfoString = "58RALSARIO_APP_LOGCOLLECTOR_SDK_COMMONLOGINFO_START_SIGN" + " \u0001" + getmapString(kvs) + "\r\n";
    }

    /**
     * for file
     * 
     * @return
     */
    public String getCommonInfoString() {
        return commonInfoString;
    }

    /**
     * for http
     * 
     * @return
     */
    public String getCommonInfoStringForHttp() {
        return " \u0001" + getmapString(kvs) + "\r\n";
    }
    
    /**
     * 返回公共参数的Map
     * 
     * @return
     */
    public Map<String, String> getKvs() {
        return kvs;
    }

    /**
     * 将键-值map转成key=value格式，各项以" \u0001"分隔
     * 
     * @param attrs
     * @return
     */
    private String getmapString(Map<String, String> attrs) {
        StringBuilder builder = new StringBuilder();
        
        if (null != attrs && !attrs.isEmpty()) {
            Set<Map.Entry<String, String>> entryset = attrs.entrySet();
            for (Map.Entry<String, String> entry : entryset) {
                builder.append(entry.getKey() + "=" + entry.getValue() + " \u0001");
            }
            return builder.toString();
        }

        return "";
    }
}
