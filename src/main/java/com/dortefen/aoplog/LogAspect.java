/*
 * Holds static logging state shared by its callers; only lastLogTime has a setter, which TimedDns
 * uses to store each lookup's duration.
 */
package com.dortefen.aoplog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class LogAspect {

    static private List<Object> records = new CopyOnWriteArrayList<>();

    static private int count = 0;

    static private boolean enabled = true;

    static private long lastLogTime = 0l;

    public static void setLastLogTime(long time) {
        lastLogTime = time;
    }
}
