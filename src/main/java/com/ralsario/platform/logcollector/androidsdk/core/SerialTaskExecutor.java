/*
 * Process-wide single-thread executor: tasks passed to execute run one at a time, in submission
 * order, on one named thread.
 */
package com.ralsario.platform.logcollector.androidsdk.core;

import com.ralsario.platform.logcollector.androidsdk.model.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 串行执行上传任务，一次一个
 */
public class SerialTaskExecutor {

    private static final SerialTaskExecutor instance = new SerialTaskExecutor();

    /**
     * If a task throws, a replacement worker thread takes over the later tasks.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("logCollectorUploadThread"));

    public static SerialTaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
