package com.dortefen.huoyun.util;

import com.dortefen.huoyun.constants.AnalyticsHelper;

/**
 * Page visits of the older fragments, counted by the app's analytics.
 */
public class StatisticsUtils {

    public static void onPageStart(String page) {
        AnalyticsHelper.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        AnalyticsHelper.onPageEnd(page);
    }
}
