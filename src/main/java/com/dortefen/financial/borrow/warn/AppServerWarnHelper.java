/*
 * Packs the given key/value pairs into one JSON object and records it as an "appServerWarn" event
 * through JRReporter.
 */
package com.dortefen.financial.borrow.warn;

import android.util.Pair;

import com.dortefen.financial.borrow.reporter.JRReporter;

import org.json.JSONObject;

/**
 * 把端上的异常告警（级别、类型、信息）经上报通道发给服务端
 */
public class AppServerWarnHelper {

    @SafeVarargs
    public static void report(Pair<String, String>... fields) {
        JSONObject warn = new JSONObject();
        try {
            // A later duplicate key overwrites an earlier one; if a put throws, the pairs added so
            // far are still sent.
            for (Pair<String, String> field : fields) {
                warn.put(field.first, field.second);
            }
        } catch (Exception ignored) {
        }
        JRReporter.reportCustom("appServerWarn", warn.toString());
    }
}
