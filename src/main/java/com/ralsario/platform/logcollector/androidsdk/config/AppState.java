/*
 * Process-wide mutable settings kept in static fields and read directly by LogHeader, UrlConfig,
 * FileUtils and HttpUploader, so they should be filled in before those classes are used.
 */
package com.ralsario.platform.logcollector.androidsdk.config;

import android.content.Context;

public class AppState {
    public static Context appContext    = null;
    /**
     * LogHeader accepts either an AppEnum or a String here.
     */
    public static Object  appCode       = null;
    public static String  userId        = "";
    public static String  deviceToken   = "";
    public static String  cityCode      = "";
    public static String  brandCode     = "";
    public static String  packageName   = "";
    public static Boolean logDirReady   = true;
    public static String  pendingUploadTag = null;
    public static String  channel       = "";
    public static String  userPhone     = "";
    public static boolean testMode      = false;
}
