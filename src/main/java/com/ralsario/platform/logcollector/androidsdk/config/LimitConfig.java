/*
 * Static storage limits; minFreeSpaceKb is the external free-space cutoff, in KB, that
 * FileUtils.getAvailableSpace uses.
 */
package com.ralsario.platform.logcollector.androidsdk.config;

public class LimitConfig {
    public static int    keepDays        = 180;
    public static int    rtKeepDays      = 180;
    public static int    maxFileCount    = 10;
    public static long   minFreeSpaceKb  = 1024L;
}
