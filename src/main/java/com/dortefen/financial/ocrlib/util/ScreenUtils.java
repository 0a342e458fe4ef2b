/*
 * Reads the scan screen's launch extras: isvertical defaults to true and side defaults to 0 when
 * absent.
 */
package com.dortefen.financial.ocrlib.util;

import android.app.Activity;

/**
 * 扫描页的方向与卡面：由启动参数 isvertical（是否竖屏）和 side（1 人像面，其他 国徽面）决定
 */
public class ScreenUtils {

    public static boolean isPortrait(Activity activity) {
        return activity.getIntent().getBooleanExtra("isvertical", true);
    }

    public static int getRotation(Activity activity) {
        return activity.getIntent().getIntExtra("side", 0);
    }
}
