/*
 * Sends analytics and page-tracking events to the LogCollector SDK through one lazily created
 * singleton. Most event methods funnel into logMap. logMap stamps a "time" field and, for a
 * logged-in user, a "mobile" field, then passes the map on with the latitude and longitude stored
 * in AppPrefs. logWithUpload instead reads a config-center switch that turns SDK reporting on or
 * off and sends events only for immediate upload. The remaining methods pass user, city, page
 * pause/resume and init data straight to the SDK.
 */
package com.dortefen.huoyun.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.ralsario.platform.logcollector.androidsdk.enums.AppEnum;
import com.ralsario.platform.logcollector.androidsdk.exception.LogCollectorSDKException;
import com.dortefen.android.lib.commons.DateFormatUtils;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.configcenter.manager.ConfigCenterManager;
import com.dortefen.ralsario.log.Logger;
import com.dortefen.huoyun.bean.OrderEnum;
import com.dortefen.huoyun.constants.ConfigKeys;
import com.dortefen.huoyun.constants.LogContentType;
import com.dortefen.huoyun.helper.UserHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LogReporter {

    /**
     * Holder class idiom: the JVM builds the instance only when getInstance first touches this
     * class, giving lazy, thread-safe creation without explicit locking.
     */
    private static class LogInstanceHolder {
        private final static LogReporter instance = new LogReporter();
    }

    public static final LogReporter getInstance() {
        return LogInstanceHolder.instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a reporter.
     */
    private LogReporter() {

    }

    /**
     * 标准化的打点
     *
     * @param logContentType
     * @param key
     * @param value
     */
    public void logTypedEntry(LogContentType logContentType, String key, String value) {
        // A null type or an empty key or value drops the entry silently instead of sending an
        // empty map.
        if (logContentType != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            Map<String, String> maps = new HashMap<>();
            maps.put(key, value);
            logTyped(logContentType, maps);
        }
    }

    /**
     * 标准化的打点
     *
     * @param type
     * @param maps
     * @link LogContentType
     */
    public void logTyped(LogContentType type, Map<String, String> maps) {
        // Forwards under the type's name; a null or empty map is dropped, so a typed event never
        // goes out without its own fields.
        if (type != null && maps != null && maps.size() != 0) {
            logMap(type.getTypeName(), maps);
        }
    }

    /**
     * 页面事件埋点
     *
     * @param page
     */
    public void log(String page) {
        // With null maps, logMap builds a fresh map, so a plain page event still carries time and,
        // if logged in, mobile.
        logMap(page, null);
    }

    public void logMap(String page, Map<String, String> maps) {
        // An empty or null page name logs nothing.
        if (StringUtils.isEmptyOrNull(page)) {
            return;
        }
        // A caller-supplied map is modified in place: "time" and "mobile" overwrite any entries
        // the caller put under those keys.
        if (maps == null) {
            maps = new HashMap<String, String>();
        }
        maps.put("time", DateFormatUtils.formatDateTimeWithSeconds());
        if (UserHelper.newInstance().isLogin()) {
            maps.put("mobile", UserHelper.newInstance().getMobile());
        }
        // Latitude and longitude are read from AppPrefs on each call.
        LogCollector.logClickEvent(page, maps, AppPrefs.getInstance().getLat(), AppPrefs.getInstance().getLon());
    }

    /**
     * Unlike logMap, no "time" entry is added here; the caller's map is still mutated with
     * "mobile" when logged in.
     */
    public void logWithUpload(String page, Map<String, String> maps, boolean uploadNow) {
        if (StringUtils.isEmptyOrNull(page)) {
            return;
        }
        if (maps == null) {
            maps = new HashMap<String, String>();
        }
        if (UserHelper.newInstance().isLogin()) {
            maps.put("mobile", UserHelper.newInstance().getMobile());
        }
        // 判断是否开启新日志
        String isNewLog = ConfigCenterManager.getInstance().getModuleContentByKey(ConfigKeys.commonKey, ConfigKeys.newLogSwitchKey);
        // Only the exact value "1" turns reporting on; any other value, empty or null turns it
        // off. The switch is applied to LogCollector on every call, so its state follows the
        // latest config read.
        if (!TextUtils.isEmpty(isNewLog) && isNewLog.contentEquals("1")) {
            LogCollector.setReportEnabled(true);
            // With the switch on but uploadNow false, nothing is logged; the call only enables
            // reporting.
            if (uploadNow) { // 需要打点并且及时性的需要
                LogCollector.logClickEvent(page, maps, AppPrefs.getInstance().getLat(), AppPrefs.getInstance().getLon(), LogCollector.UploadType.NEW_URL);
            }
        } else {
            // 禁止上传新日志
            LogCollector.setReportEnabled(false);
        }
    }

    public void logOrderProcess(String page, String orderId, int orderStatus, int cancelCode, int command) {
        if (StringUtils.isEmptyOrNull(page)) {
            return;
        }
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("page_type", "navigation");
        // Each known status maps to one page_name; an unmatched status leaves page_name unset,
        // while log_type and order_id are still sent.
        if (orderStatus == OrderEnum.ORDER_STATUS_JIUWEI.getValue()) {
            maps.put("page_name", "arrive_at_plac_delivery");
        } else if (orderStatus == OrderEnum.ORDER_STATUS_YJD.getValue()) {
            maps.put("page_name", "driver_take_orders");
        } else if (orderStatus == OrderEnum.ORDER_STATUS_YUNSHU.getValue()) {
            maps.put("page_name", "transit");
        } else if (orderStatus == OrderEnum.ORDER_STATUS_END.getValue()) {
            // For a finished order, command 1 gives "pending_order" and any other command gives
            // "waiting_payment". Example: command 2 with cancelCode 3 sends page_name
            // "waiting_payment" and result "3".
            if (command != 1) {
                maps.put("page_name", "waiting_payment");
            }
            if (command == 1) {
                maps.put("page_name", "pending_order");
            }
        }
        maps.put("log_type", "order_process");
        maps.put("order_id", orderId);
        // -1 marks "no cancel code", so the result field is left out.
        if (cancelCode != -1) {
            maps.put("result", cancelCode + "");
        }
        // Goes through logMap, so time and mobile are added as well.
        getInstance().logMap(page, maps);
    }

    /**
     * LoginHelper calls this after a successful login with the new uid from UserHelper.
     */
    public void uploadLog(String userId) {
        LogCollector.setUserId(userId);
    }

    /**
     * 页面暂停的打点
     */
    public void logContext(Context context) {
        // Page pause with no message.
        logContextMessage(context, null);
    }

    public void logContextMessage(Context context, String message) {
        // The third argument is passed as null by every pause and resume call in this class.
        LogCollector.logPagePause(context, message, null);
    }

    /**
     * 页面加载的打点
     */
    public void logContextEvent(Context context) {
        LogCollector.logPageResume(context, null, null);
    }

    public void logContextEventMessage(Context context, String message) {
        LogCollector.logPageResume(context, message, null);
    }

    /**
     * Delegates to LogCollector.cancelAndCheckAlarm.
     */
    public void flushLogs() {
        LogCollector.cancelAndCheckAlarm();
    }

    /**
     * 初始化日志采集
     *
     * @param context  上下文
     * @param mobile   手机号
     * @param uid      用户ID
     * @param gpsCity  GPS 城市
     * @param currCity 当前城市
     */
    public void logEldaBexEvent(Context context, String mobile, String uid,
                              String gpsCity, String currCity) {
        // Init failures are only logged, so the caller continues without an exception.
        try {
            LogCollector.init(context, AppEnum.EldaBexUserClient, mobile,
                    uid, gpsCity, "-", currCity, 3, false);
        } catch (LogCollectorSDKException e) {
            Logger.info("tag", "e=" + e.toString());
        }
    }

    /**
     * @param page
     */
    public void logDeviceInfo(String page) {
        // Sends an H5 load event for the page with no extras and the stored coordinates.
        LogCollector.logH5Load(page, null, AppPrefs.getInstance().getLat(), AppPrefs.getInstance().getLon());
    }

    public String getLogPath() {
        // Returns the SDK version string from LogCollector.
        return LogCollector.getSdkVersion();
    }

    /**
     * 性能埋点
     * <p>
     * String url;    //请求的地址
     * String param; //请求参数，如 “cout:10”
     * String time; // 当前时戳 （秒）
     * String dnstime;// DNS时间（毫秒）
     * String handshaketime;// 握手时间（毫秒）
     * String transporttime;//发送请求时间（毫秒）
     * String businesstime;// 业务时间（毫秒）
     *
     * @param url
     */
    public void logPerformance(String logId, String url, String param, String time, String dnstime,
                               String handshaketime, String transporttime, String businesstime) {
        String.valueOf(new Date().getTime() / 1000L);

        // All seven values are stored even when null, because HashMap accepts null values.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("url", url);
        maps.put("param", param);
        maps.put("time", time);
        maps.put("dnstime", dnstime);
        maps.put("handshaketime", handshaketime);
        maps.put("transporttime", transporttime);
        maps.put("businesstime", businesstime);

        Log.d("性能埋点", "eventId:" + logId + ",param:" + maps.toString());
        // Uses logId as the event name and asks for immediate upload, so the entry is sent only
        // while the config switch is "1".
        logWithUpload(logId, maps, true);
    }

    /**
     * 系统监控
     *
     * @param eventId
     * @param maps
     */
    public static void logMonitor(String eventId, Map<String, String> maps) {
        // Static, so it works without the singleton. Any exception, including one from the
        // AppPrefs reads, is printed and swallowed, and the caller is not interrupted.
        try {
            LogCollector.logSystemEvent(eventId, maps,
                    AppPrefs.getInstance().getLat(),
                    AppPrefs.getInstance().getLon());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param gpsCity GPS定位到的城市
     */
    public void saveLog(String gpsCity) {
        // Stores the GPS city id in LogCollector.
        LogCollector.setGpsCityId(gpsCity);
    }

    /**
     * @param currCity 当前的城市
     */
    public void printLog(String currCity) {
        // Stores the selected city id in LogCollector.
        LogCollector.setSelectedCityId(currCity);
    }
}
