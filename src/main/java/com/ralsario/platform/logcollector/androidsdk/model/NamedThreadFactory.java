/*
 * Thread factory that delegates creation to Executors.defaultThreadFactory() and, when a prefix is
 * given, renames each thread prefix-N, with N counting from 0 for each factory instance.
 */
package com.ralsario.platform.logcollector.androidsdk.model;

import com.ralsario.platform.logcollector.androidsdk.utils.StringUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class NamedThreadFactory implements ThreadFactory {

    private AtomicLong  threadCounter = new AtomicLong(0);
    private String      threadNamePrefix = "";

    public NamedThreadFactory(String prefix) {
        threadNamePrefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = Executors.defaultThreadFactory().newThread(runnable);
        if (StringUtils.isNotEmpty(threadNamePrefix)) {
            // getAndIncrement is atomic, so threads made concurrently still get distinct numbers
            // such as prefix-0 and prefix-1.
            thread.setName(threadNamePrefix + "-" + threadCounter.getAndIncrement());
        }
        return thread;
    }
}
