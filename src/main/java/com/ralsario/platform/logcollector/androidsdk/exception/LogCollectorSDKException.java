/*
 * Exception for SDK failures. The two constructors that take a message also report it through
 * LogCollector.logError, with "-" as the last two arguments. The no-arg and cause-only
 * constructors report nothing.
 */
package com.ralsario.platform.logcollector.androidsdk.exception;

import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;

import java.util.HashMap;

public class LogCollectorSDKException extends Exception {
    public LogCollectorSDKException() {
        super();
    }

    public LogCollectorSDKException(String message) {
        super(message);
        LogCollector.logError(message, null, "-", "-");
    }

    public LogCollectorSDKException(String message, Throwable cause) {
        super(message, cause);
        HashMap<String, String> map = new HashMap<>();
        // cause.toString() is called directly, so a null cause throws NullPointerException here.
        map.put("error", cause.toString());
        LogCollector.logError(message, map, "-", "-");
    }

    public LogCollectorSDKException(Throwable cause) {
        super(cause);
    }
}
