/*
 * Thin static wrappers that pass a tag and message to android.util.Log at debug, info or error
 * level, plus an error call that also logs a Throwable.
 */
package com.dortefen.android.lib.commons;

import android.util.Log;

/**
 * Log 处理工具类
 */
public class LogUtils {
    /**
     * 打印Debug日志
     */
    public static void logDebug(String TAG, String message) {
        Log.d(TAG, message);
    }

    /**
     * 打印info日志
     */
    public static void logInfo(String TAG, String message) {
        Log.i(TAG, message);
    }

    /**
     * 打印Error日志
     */
    public static void logError(String TAG, String message) {
        Log.e(TAG, message);
    }

    public static void logException(String TAG, String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
