/*
 * Singleton enum that records a weex update tracking event, with its parameters, through
 * LogCollector.logSystemEvent.
 */
package com.eldabex.weex.sdk.utils.logUtil;

import android.content.Context;

import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;

import java.util.Map;

/**
 * weex 更新过程的埋点，记为系统事件
 */
public enum SyWeexLogUtils {
    INSTANCE;

    public void addLogNative(Context context, String eventId, Map<String, String> params) {
        LogCollector.logSystemEvent(eventId, params, null, null);
    }
}
