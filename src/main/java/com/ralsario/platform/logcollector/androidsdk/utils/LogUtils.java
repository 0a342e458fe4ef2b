/*
 * Thin wrappers over android.util.Log that prefix every tag with lcsdk-, so FileUtils logs as
 * lcsdk-FileUtils; logDebug has an empty body and drops its messages.
 */
package com.ralsario.platform.logcollector.androidsdk.utils;

import android.util.Log;

public class LogUtils {

    public static void logDebug(final String tag, final String msg) {
    }

    public static void logError(final String tag, final String msg) {
        Log.e("lcsdk-" + tag, msg);
    }

    public static void logError(final String tag, final String msg, Throwable thr) {
        Log.e("lcsdk-" + tag, msg, thr);
    }

    public static void logInfo(final String tag, final String msg) {
        Log.i("lcsdk-" + tag, msg);
    }

}
