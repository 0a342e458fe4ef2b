/*
 * Upload endpoints for log files, real-time logs and file info, each paired with a test URL; the
 * getters read AppState.testMode on every call, so changing it takes effect without reloading the
 * class.
 */
package com.ralsario.platform.logcollector.androidsdk.config;

import java.nio.charset.Charset;

import unnamed.WeexDebugUtil;

public class UrlConfig {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * The production host is fixed once at class load: when WeexDebugUtil.isOfflineEnv() is true
     * the host comes from getHostByName, otherwise the built-in host is used, and the path is
     * appended to either.
     */
    public static String LOG_URL        = (WeexDebugUtil.isOfflineEnv() ? WeexDebugUtil.getHostByName("日志地址") : "https://applog.example/") + "apk/uplog/";
    public static String LOG_TEST_URL   = "https://applog-test.example/apk/uplog/";
    public static String FILE_INFO_URL = (WeexDebugUtil.isOfflineEnv() ? WeexDebugUtil.getHostByName("日志地址") : "https://reporter.example/") + "hm/report/fileInfo";
    public static String FILE_INFO_TEST_URL    = "https://reporter-test.example/hm/report/fileInfo";
    public static String RT_URL = (WeexDebugUtil.isOfflineEnv() ? WeexDebugUtil.getHostByName("日志地址") : "https://applog.example/") + "apk/rt/";
    public static String RT_TEST_URL   = "https://applog-test.example/apk/rt/";


    public static String getLogUrl() {
        return AppState.testMode ? LOG_TEST_URL : LOG_URL;
    }

    public static String getRtUrl() {
        return AppState.testMode ? RT_TEST_URL : RT_URL;
    }

    public static String getFileInfoUrl() {
        return AppState.testMode ? FILE_INFO_TEST_URL : FILE_INFO_URL;
    }

}
