package com.dortefen.huoyun.util;

import android.content.Context;

import com.dortefen.huoyun.constants.AnalyticsHelper;

/**
 * Error reports of the older pages, sent through the app's analytics.
 */
public class StatisticsHelper {

    public static void reportError(Context context, Throwable e) {
        AnalyticsHelper.reportError(context, e);
    }
}
