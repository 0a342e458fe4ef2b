/*
 * Runnable that reports its map as the "monitor_app_bigpic" monitoring event.
 */
package com.dortefen.huoyun.utils;

import java.util.Map;

final class MonitorRunnable implements Runnable {
    Map map;

    @Override
    public void run() {
        LogReporter.logMonitor("monitor_app_bigpic", map);
    }
}
