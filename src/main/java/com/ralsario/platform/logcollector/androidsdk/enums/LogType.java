/*
 * Fixed string tags for the type of a log entry, one constant per kind, each with its meaning
 * noted beside it, such as click, error or load timing.
 */
package com.ralsario.platform.logcollector.androidsdk.enums;

/**
 * 日志类型，通过类型区分log的意义
 */
public class LogType {
    public final static String CLICK = "click"; //点击日志
    public final static String ERROR = "error"; //错误日志
    public final static String SYSTEM = "system"; //系统日志
    public final static String NATIVELOAD = "native_load"; //客户端加载性能
    public final static String WEBVIEWLOAD = "h5_load"; //网页加载性能
    public final static String BUSINESSMONITOR = "businessmonitor"; //业务监控
}
