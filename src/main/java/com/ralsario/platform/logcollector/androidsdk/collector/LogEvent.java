/*
 * Ordered key/value record for one log line: put turns empty values into "-" and moves a repeated
 * key to the end of the output order, and toString joins the pairs as key=value, each followed by
 * a space and the char 1 separator.
 */
package com.ralsario.platform.logcollector.androidsdk.collector;

import com.ralsario.platform.logcollector.androidsdk.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 日志log对象, 以key->value方式记录，key重复时以最后一次为准，空value记为"-"
 */

public class LogEvent {

    private Map<String, String> params = new LinkedHashMap<String, String>();
    private List<String> keys = new LinkedList<String>();

    private LogEvent() {
    }

    public LogEvent(String type) {
        // Every public construction starts with event_type, lat and lon, taking LogCollector's
        // shared position at that moment.
        put("event_type", type);
        put("lat", LogCollector.lat);
        put("lon", LogCollector.lon);
    }

    public LogEvent put(String key, String value) {
        if (StringUtils.isEmpty(key)) {
            return this;
        }
        if (StringUtils.isEmpty(value)) {
            value = "-";
        }
        try {
            // keys drives the toString order, so removing before adding puts a re-put key last,
            // while params only replaces its value.
            keys.remove(key);
            keys.add(key);
            params.put(key, value);
        } catch (Throwable e) {
        }
        return this;
    }

    String get(String key) {
        return params.get(key);
    }

    public LogEvent putAll(Map<String, String> map) {
        try {
            for (String key : map.keySet()) {
                put(key, map.get(key));
            }
        } catch (Throwable e) {
        }
        return this;
    }

    /**
     * 拷贝
     *
     * @param event
     */
    public static LogEvent copy(LogEvent event) {
        // The private constructor skips the default entries; pairs are copied in params order,
        // which is the order keys were first inserted.
        LogEvent logEvent = new LogEvent();
        logEvent.putAll(event.params);
        return logEvent;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        for (String key : keys) {
            if (StringUtils.isNotEmpty(key)) {
                buffer.append(key).append("=").append(params.get(key)).append(" " + (char) 1);
            }
        }
        return buffer.toString();

    }
}
