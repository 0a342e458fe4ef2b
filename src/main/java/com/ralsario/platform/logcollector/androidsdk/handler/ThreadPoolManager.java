/*
 * Process-wide pool of two threads; newInstance returns the same shared instance each time, and
 * tasks beyond two wait in the pool's unbounded queue.
 */
package com.ralsario.platform.logcollector.androidsdk.handler;

import com.ralsario.platform.logcollector.androidsdk.model.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 压缩、上传等后台任务的线程池
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager instance = new ThreadPoolManager();

    private final ExecutorService pool = Executors.newFixedThreadPool(2, new NamedThreadFactory("logCollectorUploadThread"));

    public static ThreadPoolManager newInstance() {
        return instance;
    }

    public void addExecuteTask(Runnable task) {
        pool.execute(task);
    }
}
