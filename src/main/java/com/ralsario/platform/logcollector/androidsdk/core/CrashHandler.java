/*
 * Installs itself once as the default uncaught-exception handler and keeps the handler it
 * replaced. On a crash it records an error event with the thread name and stack trace, flushes the
 * collector, then hands the crash on.
 */
package com.ralsario.platform.logcollector.androidsdk.core;

import android.util.Log;

import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * 未捕获异常记入错误日志，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static void install() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The check stops a second install from chaining the handler to itself.
        if (!(current instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(current));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Catching Throwable means a failure while logging still lets the previous handler run.
        try {
            Map<String, String> extras = new HashMap<String, String>();
            extras.put("thread", thread.getName());
            extras.put("stack", Log.getStackTraceString(ex));
            LogCollector.logError("app_crash", extras, LogCollector.lat, LogCollector.lon);
            LogCollector.flush();
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
