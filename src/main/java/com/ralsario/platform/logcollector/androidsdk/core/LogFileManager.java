/*
 * Runs two independent log streams, origin and new, each an unbounded queue drained by its own
 * LogWriter on a cached-pool thread. init must succeed first: writeLog, writeCommonInfo and flush
 * silently drop input until then. Callers only enqueue strings, and flush enqueues a roll marker
 * that stays in order behind earlier lines.
 */
package com.ralsario.platform.logcollector.androidsdk.core;

import android.content.Context;

import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.ralsario.platform.logcollector.androidsdk.collector.LogEvent;
import com.ralsario.platform.logcollector.androidsdk.config.AppState;
import com.ralsario.platform.logcollector.androidsdk.config.LimitConfig;
import com.ralsario.platform.logcollector.androidsdk.model.NamedThreadFactory;
import com.ralsario.platform.logcollector.androidsdk.utils.FileUtils;
import com.ralsario.platform.logcollector.androidsdk.utils.LogUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 日志文件管理：每个上传目标一个队列和一个写线程
 */
public class LogFileManager {
    private static final String TAG = LogFileManager.class.getSimpleName();
    private static final String ROLL_FILE = "EXAMPLE_APPLOGCOLLECTOR_SDK_ROLLFILE";

    private final LinkedBlockingQueue<String> originQueue = new LinkedBlockingQueue<String>();
    private final LinkedBlockingQueue<String> newQueue = new LinkedBlockingQueue<String>();
    private LogWriter originWriter;
    private LogWriter newWriter;
    private ExecutorService writeThreadPool;
    private boolean initSuccess = false;

    private static class InstanceHolder {
        private static final LogFileManager instance = new LogFileManager();
    }

    public static LogFileManager getInstance() {
        return InstanceHolder.instance;
    }

    private LogFileManager() {
    }

    /**
     * synchronized so that concurrent first calls open the writers only once; after a success,
     * later calls return at once.
     */
    public synchronized boolean init(Context context) {
        if (initSuccess) {
            return true;
        }
        try {
            // External free space below minFreeSpaceKb, or -1 when it cannot be read, selects
            // internal storage.
            boolean internal = FileUtils.getExternalAvailableKb(context) < LimitConfig.minFreeSpaceKb;
            String logDir = FileUtils.getLogDirPath(context, internal);
            AppState.pendingUploadTag = logDir;
            originWriter = new LogWriter(originQueue, "sdk_app_");
            newWriter = new LogWriter(newQueue, "sdk_app_");
            // && short-circuits, so the new writer is not opened when origin fails. A failed init
            // leaves initSuccess false, and a later call retries with fresh writers.
            initSuccess = originWriter.open(logDir + "/origin", LogCollector.UploadType.ORIGIN_URL)
                    && newWriter.open(logDir + "/new", LogCollector.UploadType.NEW_URL);
            if (initSuccess) {
                // Writer threads start only after both files open, one pool thread per writer.
                writeThreadPool = Executors.newCachedThreadPool(new NamedThreadFactory("logCollectorWriteThread"));
                writeThreadPool.execute(originWriter);
                writeThreadPool.execute(newWriter);
            }
        } catch (Throwable e) {
            LogUtils.logError(TAG, "LogFileManager.init exception", e);
        }
        return initSuccess;
    }

    public void writeLog(LogEvent event, LogCollector.UploadType uploadType) {
        if (!initSuccess) {
            return;
        }
        // CRLF ends each event, the same line ending the common info block uses.
        String line = event.toString() + "\r\n";
        // Any other type, null included, goes to the origin stream.
        if (uploadType == LogCollector.UploadType.NEW_URL) {
            newQueue.offer(line);
        } else {
            originQueue.offer(line);
        }
    }

    /**
     * 将公共参数写入两个目标的日志文件
     */
    public void writeCommonInfo() {
        if (!initSuccess) {
            return;
        }
        String info = CommonInfo.getInstance().getCommonInfo();
        originQueue.offer(info);
        newQueue.offer(info);
    }

    /**
     * 结束当前文件，写线程换新文件并把写完的文件交给上传
     */
    public void flush() {
        if (!initSuccess) {
            return;
        }
        originQueue.offer(ROLL_FILE);
        newQueue.offer(ROLL_FILE);
    }

    public File getOriginLogFile() {
        // Null until init has created the writers.
        return originWriter == null ? null : originWriter.getCurrentFile();
    }

    public File getNewLogFile() {
        return newWriter == null ? null : newWriter.getCurrentFile();
    }
}
