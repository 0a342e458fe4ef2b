/*
 * Static Android logging facade: init stores identity and schedule settings into AppState and
 * LimitConfig, builds a LogHeader for CommonInfo, prepares LogFileManager and, unless scheduling
 * was turned off, restarts the AlarmScheduler alarms for two upload types. Each log method stamps
 * a seconds-resolution timestamp and copies its latitude and longitude into the shared lat/lon
 * fields that the LogEvent constructor reads. It then flattens extra parameters into one
 * extra_parameter value and passes the event to writeLog. Identity setters act only after init:
 * they rebuild the header, flush common info, log a change event and broadcast to
 * CheckAlarmReceiver.
 */
package com.ralsario.platform.logcollector.androidsdk.collector;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralsario.platform.logcollector.androidsdk.config.AppState;
import com.ralsario.platform.logcollector.androidsdk.config.LimitConfig;
import com.ralsario.platform.logcollector.androidsdk.model.LogHeader;
import com.ralsario.platform.logcollector.androidsdk.consts.GlobalConsts;
import com.ralsario.platform.logcollector.androidsdk.utils.LogUtils;
import com.ralsario.platform.logcollector.androidsdk.utils.PackageUtils;
import com.ralsario.platform.logcollector.androidsdk.utils.StringUtils;
import com.ralsario.platform.logcollector.androidsdk.core.CommonInfo;
import com.ralsario.platform.logcollector.androidsdk.core.CrashHandler;
import com.ralsario.platform.logcollector.androidsdk.core.LogFileManager;
import com.ralsario.platform.logcollector.androidsdk.enums.AppEnum;
import com.ralsario.platform.logcollector.androidsdk.exception.LogCollectorSDKException;
import com.ralsario.platform.logcollector.androidsdk.schedule.AlarmScheduler;
import com.ralsario.platform.logcollector.androidsdk.schedule.CheckAlarmReceiver;

import com.ralsario.platform.logcollector.androidsdk.consts.LogCollectorConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 日志采集
 */

public class LogCollector {
    private static final String TAG = LogCollector.class.getSimpleName();
    /**
     * Singletons shared by init, the identity setters, flush and writeLog; the header built in
     * those methods goes to paramQueue and all writing goes through logWriter.
     */
    private static CommonInfo paramQueue = CommonInfo.getInstance();
    private static LogFileManager logWriter = LogFileManager.getInstance();

    /**
     * Set at the end of the first init that passes its checks; checkInitParams throws once this is
     * true, and every identity setter returns early while it is false.
     */
    private static boolean initialized = false;

    /**
     * Set only by the long init overloads; when true, the four-argument init installs CrashHandler
     * after everything else is prepared.
     */
    private static boolean flushOnInit = false;

    private static String currentActivity = null;
    /**
     * Cleared by cancelAndCheckAlarm; if that runs before init, init skips stopping and starting
     * the upload alarms.
     */
    private static boolean scheduleOn = true;
    /**
     * Last accepted selected and GPS city ids, compared against new input so that the same value
     * is not applied and logged twice.
     */
    private static String lastCityId = null;
    private static String lastGpsCityId = null;
    /**
     * Result of LogFileManager.init; writeLog writes only while this is true and otherwise retries
     * the init.
     */
    private static boolean writerReady = false;

    //位置信息
    public static String lat = "-";
    /**
     * Shared position read by every new LogEvent; each log method overwrites both fields with its
     * own arguments before building the event, so an event carries whatever was set last.
     */
    public static String lon = "-";
    public static boolean reportEnabled = true;
    /**
     * Passed through to AlarmScheduler and LogFileManager to pick the upload target; every short
     * overload in this class uses ORIGIN_URL.
     */
    public enum UploadType{
        ORIGIN_URL,
        NEW_URL,
        DA
    }

    /**
     * 初始化SDK，只能执行一次
     * @param context
     * @param appCode           包名or应用代号
     * @param deviceToken
     * @param userPhone
     * @throws LogCollectorSDKException
     */
    public static boolean init(Context context, Object appCode, String deviceToken, String userPhone) throws LogCollectorSDKException {
        // checkInitParams either throws LogCollectorSDKException or returns true, so a repeated
        // init, a null context or a null appCode surface as exceptions, not as a false result.
        if (!checkInitParams(context, appCode))
            return false;

        AppState.appContext = context;
        // An AppEnum contributes its log root path as packageName; any other object is cast to
        // String, so an appCode of another type throws ClassCastException.
        if (appCode instanceof AppEnum) {
            AppState.packageName = ((AppEnum) appCode).getLogRootPath();
        } else {
            AppState.packageName = (String) appCode;
        }
        AppState.appCode = appCode;
        AppState.deviceToken = deviceToken;
        // The userPhone argument is stored as AppState.userId, and the header below is built from
        // deviceToken and that same value.
        AppState.userId = userPhone;
        AppState.brandCode = PackageUtils.getVersionName(AppState.appContext);

        // The setters repeat these two steps, building a header and handing it to CommonInfo,
        // whenever an identity value changes.
        LogHeader header = new LogHeader(deviceToken, userPhone);
        paramQueue.collectCommonInfo(header);

        // A failed writer init does not stop init: writeLog retries it on its next call.
        writerReady = logWriter.init(context);

        //设置文件定时
        if (scheduleOn) {
            // Existing alarms are stopped before both are started again: the ORIGIN_URL alarm with
            // LimitConfig.keepDays and the NEW_URL alarm with LimitConfig.rtKeepDays, values the
            // long init overloads set.
            AlarmScheduler.stopAlarm();
            AlarmScheduler.startAlarm(LimitConfig.keepDays, UploadType.ORIGIN_URL);
            AlarmScheduler.startAlarm(LimitConfig.rtKeepDays, UploadType.NEW_URL);
        }

        // From here the identity setters accept changes; CrashHandler is installed last, only when
        // it was requested through a long overload.
        initialized = true;
        if (flushOnInit) {
            CrashHandler.install();
        }
        return true;
    }

    /**
     * 设置用户所在城市ID
     * 以最后输入的为准
     * @param cityId
     */
    public static void setSelectedCityId(String cityId) {
        // Input is ignored before init, for null, for the id already accepted, and for the
        // placeholder "-"; lastCityId is updated only after the flush.
        if(!initialized) {
            return;
        }

        if(cityId == null) {
            return;
        }

        if(cityId.equals(lastCityId)) {
            return;
        }

        if(cityId.equals("-")) {
            return;
        }

        // The selected city id goes into AppState.userPhone, the same field the long init overload
        // fills from targetCityId, before the header is rebuilt.
        AppState.userPhone = cityId;
        LogHeader header = new LogHeader(AppState.deviceToken, AppState.userId);
        paramQueue.collectCommonInfo(header);

        flush();

        lastCityId = cityId;

        // The empty latitude and longitude passed here also overwrite the shared lat and lon
        // fields; the event records them as "-" because LogEvent replaces empty values.
        logClickEvent("city_id_select_change", null, "", "");
        sendCheckAlarmBroadcast();
    }

    /**
     * 获取SDK版本号
     */
    public static String getSdkVersion() {
        return GlobalConsts.SDK_VERSION;
    }

    /**
     * 设置GPS定位的城市ID
     * 以最后输入的为准
     * @param gpsCityId
     */
    public static void setGpsCityId(String gpsCityId) {
        // Same guards as setSelectedCityId, checked against lastGpsCityId.
        if(!initialized) {
            return;
        }

        if(gpsCityId == null) {
            return;
        }

        if(gpsCityId.equals(lastGpsCityId)) {
            return;
        }

        if(gpsCityId.equals("-")) {
            return;
        }

        // The GPS city id goes into AppState.channel, the field the long init overload fills from
        // its channel argument.
        AppState.channel = gpsCityId;
        LogHeader header = new LogHeader(AppState.deviceToken, AppState.userId);
        paramQueue.collectCommonInfo(header);

        flush();

        lastGpsCityId = gpsCityId;

        logClickEvent("city_id_gps_change", null, "", "");
        sendCheckAlarmBroadcast();
    }

    /**
     * 关闭定时任务，并发送检查广播
     */
    public static void cancelAndCheckAlarm(){
        try{
            // scheduleOn stays false from here on, so a later init will not restart the alarms;
            // exceptions from stopping the alarm or sending the broadcast are printed, not
            // rethrown.
            scheduleOn = false;
            AlarmScheduler.stopAlarm();

            Intent intent = new Intent(AppState.appContext, CheckAlarmReceiver.class);
            AppState.appContext.sendBroadcast(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 发送检查广播
     */
    public static void sendCheckAlarmBroadcast(){
        try{
            // Explicit broadcast to CheckAlarmReceiver; any exception is printed and swallowed, so
            // the setters that call this are not interrupted.
            Intent intent = new Intent(AppState.appContext, CheckAlarmReceiver.class);
            AppState.appContext.sendBroadcast(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置userId
     * @param userId
     */
    public static void setUserId(String userId) {
        // Unlike the city setters there is no duplicate check: after init, every non-null id
        // rebuilds the header, flushes and logs a user_id_change event.
        if(!initialized) {
            return;
        }
        if(userId == null) {
            return;
        }

        AppState.userId = userId;
        LogHeader header = new LogHeader(AppState.deviceToken, AppState.userId);
        paramQueue.collectCommonInfo(header);

        flush();
        logClickEvent("user_id_change", null, "", "");
        sendCheckAlarmBroadcast();
    }

    /**
     *
     * @param context
     * @param appCode           包名or应用代号
     * @param deviceToken
     * @param userPhone
     * @param channel
     * @param cityCode
     * @param targetCityId      用户选择的城市ID
     * @param interval          定时多久上传(分钟)，小于3时按180秒
     * @param flushOnInit       是否安装崩溃处理
     * @throws LogCollectorSDKException
     */
    public static boolean init(Context context, Object appCode, String deviceToken, String userPhone, String channel, String cityCode, String targetCityId,
                               int interval, boolean flushOnInit) throws LogCollectorSDKException {
        // Delegates with rtKeepDays fixed at 180.
        return init(context, appCode, deviceToken, userPhone, channel, cityCode, targetCityId, interval, 180, flushOnInit);
    }

    /**
     *
     * @param context
     * @param appCode           包名or应用代号
     * @param deviceToken
     * @param userPhone
     * @param channel
     * @param cityCode
     * @param targetCityId      用户选择的城市ID
     * @param interval          定时多久上传(分钟)，小于3时按180秒
     * @param rtKeepDays        新增url的定时参数
     * @param flushOnInit       是否安装崩溃处理
     * @throws LogCollectorSDKException
     */
    public static boolean init(Context context, Object appCode, String deviceToken, String userPhone, String channel, String cityCode, String targetCityId,
                               int interval, int rtKeepDays, boolean flushOnInit) throws LogCollectorSDKException{
        // These AppState values are written before the four-argument init runs its checks, so they
        // change even when that init then throws.
        AppState.channel = channel;
        AppState.cityCode = cityCode;
        AppState.userPhone = targetCityId;
        LimitConfig.keepDays = 20;
        // keepDays is derived from interval minutes: below 3 it becomes 180, otherwise interval *
        // 60; for example, interval 5 gives 300 and interval 2 gives 180.
        if(interval < 3) {
            LimitConfig.keepDays = 180;
        }else{
            LimitConfig.keepDays = interval * 60;
        }
        // rtKeepDays is passed through unchanged, with no minimum applied.
        LimitConfig.rtKeepDays = rtKeepDays;

        // Remembered so the four-argument init installs CrashHandler once it has finished its
        // other steps.
        LogCollector.flushOnInit = flushOnInit;

        return init(context, appCode, deviceToken, userPhone);
    }

    /**
     * 写入日志
     *
     * @param event
     * @deprecated
     */
    @Deprecated
    public static void writeLog(LogEvent event, UploadType uploadType) {
        try {
            // When the writer is not ready, this call only retries LogFileManager.init and the
            // event is not written; any Throwable is logged rather than thrown.
            if (writerReady) {
                if (null != event) {
                    // The write uses a copy, so later puts on the caller's event do not reach the
                    // written object; copy takes only the stored pairs, not the constructor
                    // defaults.
                    LogEvent sdkEvent = LogEvent.copy(event);
                    logWriter.writeLog(sdkEvent, uploadType);
                }
            } else {
                //未初始化完成，尝试再次初始化
                writerReady = logWriter.init(AppState.appContext);
            }
        } catch (Throwable e) {
            LogUtils.logError(TAG, "LogCollector.write exception", e);
        }
    }

    /**
     * 强制刷新缓存
     */
    public static void flush() {
        // Writes only the common info held by LogFileManager; the identity setters call it right
        // after rebuilding the header.
        logWriter.writeCommonInfo();
    }

    /**
     * 参数校验
     * @param context
     * @param appCode
     */
    @Deprecated
    private static boolean checkInitParams(Context context, Object appCode) throws LogCollectorSDKException {
        // Checks run in this order: already initialized, null context, null appCode; each failure
        // throws, so the method never returns false.
        if(initialized) {
            throw new LogCollectorSDKException("LogCollector SDK has init, you couldn't init again !");
        }

        if(context == null) {
            throw new LogCollectorSDKException("Context may be not null, please check.");
        }

        if(appCode == null) {
            throw new LogCollectorSDKException("appCode may be not null, please check.");
        }

        return true;
    }

    /**
     * 添加扩展参数
     * @param event 需要进行添加的log event
     * @param extraParams 扩展参数
     * @param isConvertKeyToStringFormat
     *                  false      去除value中的特殊字符
     *                  true       value含特殊字符时做base64编码
     */
    private static LogEvent appendExtraParams(LogEvent event, Map<String, String> extraParams, boolean isConvertKeyToStringFormat){
        StringBuilder sbExtraParmsValue = new StringBuilder();
        // Each entry becomes key + "/s_kv" + value + "/s_pair", and the final "/s_pair" is cut
        // off; for example, {a=1, b=2} gives "a/s_kv1/s_pairb/s_kv2" in the map's iteration order.
        // A null or empty map gives "-".
        if(extraParams != null && !extraParams.isEmpty()){
            Set<Map.Entry<String, String>> set = extraParams.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            String key = null;
            while(it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                key = entry.getKey();
                // Keys are sanitized in both modes; only the handling of values depends on the
                // flag.
                key = sanitizeValue(key);
                String value = entry.getValue();

                // Empty values are kept as they are, and a null value becomes the text null in the
                // concatenation below.
                if(!TextUtils.isEmpty(value)){
                    if(isConvertKeyToStringFormat) {
                        // In encoding mode a value that contains any listed separator is
                        // base64-encoded as a whole, while other values stay plain text; the other
                        // mode strips or replaces those characters through sanitizeValue instead.
                        if (value.contains("=") || value.contains("&") || value.contains("#") || value.contains(",") || value.contains("\\/n") || value.contains("\\/r")){
                            value = StringUtils.encodeBase64Text(value);
                        }
                    }else{
                        value = sanitizeValue(value);
                    }
                }

                sbExtraParmsValue.append(key + "/s_kv" + value + "/s_pair");
            }
            // The map is non-empty here, so at least one "/s_pair" was appended and cutting its
            // length removes only that trailing separator.
            String sEliminateLast = sbExtraParmsValue.toString().substring(0, sbExtraParmsValue.toString().length() - "/s_pair".length());
            event = event.put("extra_parameter", sEliminateLast);
        }else{
            event = event.put("extra_parameter", "-");
        }
        return event;
    }

    /**
     * sdk 需要做value的去除对应部分
     * @param value
     */
    public static String sanitizeValue(String value){
        // Null or empty input returns ""; otherwise the regexes drop the two-character sequences
        // "/n" and "/r" (the escaped slash matches a literal slash), drop "&", "," and "#", and
        // turn "=" into "_"; for example, "a=b&c#d" becomes "a_bcd".
        if(TextUtils.isEmpty(value)){
            return "";
        }else{
            return value.replaceAll("\\/n", "").replaceAll("&", "").replaceAll("=", "_").replaceAll("\\/r", "").replaceAll(",", "").replaceAll("#", "");
        }
    }
    /**************************************
     * Click log
     **************************************/

    /**
     * 记录
     * click 点击事件
     * 扩展参数进行base64编码
     * @param eventId
     * @param extraParams 扩展参数
     * @param latitude 纬度
     * @param longitude 经度
     * @param uploadType 上传至原有OR新增加的url
     */
    public static void logClickEvent(String eventId, Map<String, String> extraParams, String latitude, String longitude, UploadType uploadType){
        // Nothing is logged for a null or empty eventId.
        if(!TextUtils.isEmpty(eventId)){
            String eventTimestamp = String.valueOf(System.currentTimeMillis());
            try {
                // System.currentTimeMillis returns 13 digits for current times, so keeping the
                // first 10 gives whole seconds; for example, 1234567890123 becomes "1234567890".
                // Every log method below repeats this truncation.
                if (eventTimestamp.length() > 10) {
                    eventTimestamp = eventTimestamp.substring(0, 10);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            // lat and lon must be assigned before the LogEvent is constructed, because its
            // constructor reads these shared fields.
            lat = latitude;
            lon = longitude;
            LogEvent event = new LogEvent("click");
            event.put("event_id", eventId).put("event_timestamp", eventTimestamp);
            // Click events use encoding mode for extra values.
            event = appendExtraParams(event, extraParams, true);
            writeLog(event, uploadType);
        }
    }

    public static void logClickEvent(String eventId, Map<String, String> extraParams, String latitude, String longitude){
        logClickEvent(eventId, extraParams,latitude,longitude,UploadType.ORIGIN_URL);
    }

    /**************************************
     * H5 Load log
     **************************************/

    /**
     * 记录 H5加载log
     * h5_load
     * event_id 做base64编码
     * 扩展参数进行base64编码
     * @param eventId
     * @param extraParams 扩展参数
     * @param latitude 纬度
     * @param longitude 经度
     * @param uploadType 上传至原有OR新增加的url
     */
    public static void logH5Load(String eventId, Map<String, String> extraParams, String latitude, String longitude, UploadType uploadType){
        if(!TextUtils.isEmpty(eventId)){
            String eventTimestamp = String.valueOf(System.currentTimeMillis());
            try {
                if (eventTimestamp.length() > 10) {
                    eventTimestamp = eventTimestamp.substring(0, 10);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            lat = latitude;
            lon = longitude;
            LogEvent event = new LogEvent("h5_load");
            // Only this log type base64-encodes the event id itself; extra parameters then follow
            // the same encoding mode as click events.
            event.put("event_id", StringUtils.encodeBase64Text(eventId)).put("event_timestamp", eventTimestamp);
            event = appendExtraParams(event, extraParams, true);
            writeLog(event, uploadType);
        }
    }

    public static void logH5Load(String eventId, Map<String, String> extraParams, String latitude, String longitude){
        logH5Load(eventId, extraParams,latitude,longitude,UploadType.ORIGIN_URL);
    }

    /**************************************
     * 系统事件
     **************************************/

    /**
     * 记录 系统事件
     * system
     * 扩展参数进行base64编码
     * @param eventId
     * @param extraParams 扩展参数
     * @param latitude 纬度
     * @param longitude 经度
     * @param uploadType 上传至原有OR新增加的url
     */
    public static void logSystemEvent(String eventId, Map<String, String> extraParams, String latitude, String longitude, UploadType uploadType){
        if(!TextUtils.isEmpty(eventId)){
            // System and error ids pass through sanitizeValue, whereas click and page ids are
            // stored as given.
            eventId = sanitizeValue(eventId);
            String eventTimestamp = String.valueOf(System.currentTimeMillis());
            try {
                if (eventTimestamp.length() > 10) {
                    eventTimestamp = eventTimestamp.substring(0, 10);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            lat = latitude;
            lon = longitude;
            LogEvent event = new LogEvent("system");
            event.put("event_id", eventId).put("event_timestamp", eventTimestamp);
            event = appendExtraParams(event, extraParams, true);
            writeLog(event, uploadType);
        }
    }

    public static void logSystemEvent(String eventId, Map<String, String> extraParams, String latitude, String longitude){
        logSystemEvent(eventId, extraParams,latitude,longitude,UploadType.ORIGIN_URL);
    }

    /**************************************
     * 错误事件
     **************************************/

    /**
     * 记录 错误事件
     * error
     * 扩展参数去除特殊字符
     * @param eventId
     * @param extraParams 扩展参数
     * @param latitude 纬度
     * @param longitude 经度
     * @param uploadType 上传至原有OR新增加的url
     */
    public static void logError(String eventId, Map<String, String> extraParams, String latitude, String longitude, UploadType uploadType){
        if(!TextUtils.isEmpty(eventId)){
            eventId = sanitizeValue(eventId);
            String eventTimestamp = String.valueOf(System.currentTimeMillis());
            try {
                if (eventTimestamp.length() > 10) {
                    eventTimestamp = eventTimestamp.substring(0, 10);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            lat = latitude;
            lon = longitude;
            LogEvent event = new LogEvent("error");
            event.put("event_id", eventId).put("event_timestamp", eventTimestamp);
            // Error events pass false, so separator characters in extra values are stripped or
            // replaced by sanitizeValue instead of being base64-encoded.
            event = appendExtraParams(event, extraParams, false);
            writeLog(event, uploadType);
        }
    }

    public static void logError(String eventId, Map<String, String> extraParams, String latitude, String longitude){
        logError(eventId, extraParams,latitude,longitude,UploadType.ORIGIN_URL);
    }

    /**************************************
     * 原生页面
     **************************************/

    /**
     * 记录 原生页面
     * native_load
     * 扩展参数进行base64编码
     * @param context Activity
     * @param pageId
     * @param extraParams 扩展参数
     * @param uploadType 上传至原有OR新增加的url
     */
    public static void logPageResume(Context context, String pageId, Map<String, String> extraParams, UploadType uploadType){
        // A missing map is replaced by a new one; a map supplied by the caller is changed in place
        // by the action entry added below, so it must be mutable.
        if(extraParams == null){
            extraParams = new HashMap<String, String>();
        }
        String eventTimestamp = String.valueOf(System.currentTimeMillis());
        try {
            if (eventTimestamp.length() > 10) {
                eventTimestamp = eventTimestamp.substring(0, 10);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        extraParams.put("action", "onResume");
        // A non-empty pageId is used as the id; otherwise the context's class name is used, and
        // when both are absent nothing is written.
        if(!TextUtils.isEmpty(pageId)){
            LogEvent event = new LogEvent("native_load");
            event.put("event_id", pageId).put("event_timestamp", eventTimestamp);
            event = appendExtraParams(event, extraParams, true);
            writeLog(event, uploadType);
        }else if(context != null){
            LogEvent event = new LogEvent("native_load");
            event.put("event_id", context.getClass().getName()).put("event_timestamp", eventTimestamp);
            event = appendExtraParams(event, extraParams, true);
            writeLog(event, uploadType);
        }
    }

    public static void logPageResume(Context context, String pageId, Map<String, String> extraParams) {
        logPageResume(context, pageId, extraParams, UploadType.ORIGIN_URL);
    }

    /**
     * 记录 原生页面
     * native_load
     * 扩展参数进行base64编码
     * @param context Activity
     * @param pageId
     * @param extraParams 扩展参数
     * @param uploadType 上传至原有OR新增加的url
     */
    public static void logPagePause(Context context, String pageId, Map<String, String> extraParams, UploadType uploadType){
        if(extraParams == null){
            extraParams = new HashMap<String, String>();
        }
        // Same flow as logPageResume, except that the action value is onPause.
        extraParams.put("action", "onPause");
        String eventTimestamp = String.valueOf(System.currentTimeMillis());
        try {
            if (eventTimestamp.length() > 10) {
                eventTimestamp = eventTimestamp.substring(0, 10);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(pageId)){
            LogEvent event = new LogEvent("native_load");
            event.put("event_id", pageId).put("event_timestamp", eventTimestamp);
            event = appendExtraParams(event, extraParams, true);
            writeLog(event, uploadType);
        }else if(context != null){
            LogEvent event = new LogEvent("native_load");
            event.put("event_id", context.getClass().getName()).put("event_timestamp", eventTimestamp);
            event = appendExtraParams(event, extraParams, true);
            writeLog(event, uploadType);
        }
    }

    public static void logPagePause(Context context, String pageId, Map<String, String> extraParams) {
        logPagePause(context, pageId, extraParams, UploadType.ORIGIN_URL);
    }

    /**
     * 页面切入切出上报
     * @param application Application对象
     * @param uploadType 上传至原有OR新增加的url
     */
    public static void registerLifecycle(Application application, final UploadType uploadType) {
        // A null application is ignored; callbacks are registered only on API 14 and above, and
        // each call adds another listener.
        if (application == null) {
            return;
        }

        // ActivityLifecycleCallbacks 需要 API 14 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Lifecycle events carry no extra_parameter and do not update lat or lon, so
                    // they record whatever position was set last.
                    String eventTimestamp = String.valueOf(System.currentTimeMillis());
                    try {
                        if (eventTimestamp.length() > 10) {
                            eventTimestamp = eventTimestamp.substring(0, 10);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    // currentActivity is overwritten on both resume and pause, so it holds the
                    // activity seen last in either callback; its id carries a +IN or +OUT suffix.
                    currentActivity = activity.getClass().getName();
                    LogEvent event = new LogEvent("native_load");
                    event.put("event_id", currentActivity + "+IN").put("event_timestamp",eventTimestamp);
                    writeLog(event, uploadType);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    currentActivity = activity.getClass().getName();

                    String eventTimestamp = String.valueOf(System.currentTimeMillis());
                    try {
                        if (eventTimestamp.length() > 10) {
                            eventTimestamp = eventTimestamp.substring(0, 10);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    LogEvent event = new LogEvent("native_load");
                    event.put("event_id", currentActivity + "+OUT").put("event_timestamp", eventTimestamp);
                    writeLog(event, uploadType);
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }
    /**
     * setLocation
     * @param lati
     * @param longi
     */
    public static void setLocation(String lati, String longi){
        // Affects only events built afterwards, such as the lifecycle and widget events that take
        // no coordinates of their own.
        lat = lati;
        lon = longi;
    }
    /**
     * 页面切入切出上报
     * @param application Application对象
     */
    public static void registerLifecycle(Application application) {
        registerLifecycle(application,UploadType.ORIGIN_URL);
    }

    /**
     * 上报开关，默认是开着的
     * @param isReport
     */
    public static void setReportEnabled(boolean isReport) {
        reportEnabled = isReport;
    }

    /**************************************
     * 控件点击 / 页面埋点（实例方法）
     **************************************/

    private static final LogCollector instance = new LogCollector();

    public int step = 0;
    public StringBuilder parrentNode = new StringBuilder();
    /**
     * Generated once when the singleton is created: a UUID with its dashes removed, 32 hex
     * characters, constant while this class stays loaded.
     */
    private final String sessionId = UUID.randomUUID().toString().replaceAll("-", "");
    private Map<String, String> idMap;

    public static LogCollector getInstance() {
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * 控件id到资源名的对照表，取自LogCollectorConfig.R的id内部类
     */
    public synchronized Map<String, String> getIdMap() {
        // Built lazily on the first call, under the instance lock. Each public field of the nested
        // id class of LogCollectorConfig.R is read by reflection and keyed by its int value as a
        // string; for example, a field named button with value 100 maps "100" to "button".
        if (idMap == null) {
            idMap = new HashMap<String, String>();
            if (LogCollectorConfig.R != null) {
                try {
                    for (Field field : Class.forName(LogCollectorConfig.R.getName() + "$id").getFields()) {
                        idMap.put(String.valueOf(field.getInt(null)), field.getName());
                    }
                } catch (Exception e) {
                    LogUtils.logError(TAG, "getIdMap exception", e);
                }
            }
        }
        return idMap;
    }

    public void reportWidgetEvent(String eventId, Map<String, String> extraParams, UploadType uploadType) {
        // Widget events are click events that pass the shared lat and lon, so logClickEvent writes
        // the same values back.
        logClickEvent(eventId, extraParams, lat, lon, uploadType);
    }

    public void reportWidgetEvent(String eventId, Map<String, String> extraParams) {
        reportWidgetEvent(eventId, extraParams, UploadType.ORIGIN_URL);
    }

    public void reportNativeLoad(Context context, String pageId, Map<String, String> extraParams, UploadType uploadType) {
        logPageResume(context, pageId, extraParams, uploadType);
    }

    /**
     * 把扩展参数拼进日志内容，规则同appendExtraParams
     */
    public LogContent getmapparams(LogContent content, Map<String, String> extraParams, boolean isConvertKeyToStringFormat) {
        // A throwaway LogEvent with type "-" lets appendExtraParams do the flattening; only its
        // extra_parameter value is read back and appended to content.
        LogEvent event = appendExtraParams(new LogEvent("-"), extraParams, isConvertKeyToStringFormat);
        return content.append("extra_parameter", event.get("extra_parameter"));
    }
}
