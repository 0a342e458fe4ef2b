/*
 * Buffers log text in three in-memory queues (origin, new and da), each drained by a LogWriter
 * that runs on a shared thread pool and writes into its own subdirectory of the log directory.
 * init first checks free space, then creates the directories and writers. If the configured upload
 * interval has passed since the time stored in the "logdata" preferences, it also hands leftover
 * files from earlier runs to UploadHandler. Strings reach the queues only after both the origin
 * and new writers have opened. colse queues a marker, shuts the pool down and uploads the finished
 * files.
 */
package com.ralsario.platform.logcollector.androidsdk.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector.UploadType;
import com.ralsario.platform.logcollector.androidsdk.collector.LogContent;
import com.ralsario.platform.logcollector.androidsdk.consts.LogCollectorConfig;
import com.ralsario.platform.logcollector.androidsdk.consts.LogFileConsts;
import com.ralsario.platform.logcollector.androidsdk.core.LogWriter;
import com.ralsario.platform.logcollector.androidsdk.model.NamedThreadFactory;
import com.ralsario.platform.logcollector.androidsdk.exception.LogCollectorSDKException;
import com.ralsario.platform.logcollector.androidsdk.utils.FileUtils;
import com.ralsario.platform.logcollector.androidsdk.utils.LogUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 写日志文件缓存类
 * 
 */
public class LogFileManger {
    private static final String TAG = LogFileManger.class.getSimpleName();
    /**
     * Text of the last log accepted by writeLog; one value shared across all upload types, so a
     * log equal to the previous one is dropped even when its type differs.
     */
    private String templog;

    /**
     * 原有格式
     */
    private LinkedBlockingQueue<String> logQueue4Write = null;
    /**
     * Drains logQueue4Write into the origin directory; null until initLogWriteHander runs, which
     * is why getCurWriteOriginalFile can return null.
     */
    private LogWriter writeLogHandler = null;
    /**
     * Created only when both the origin and new writers opened; otherwise it stays null and no
     * writer is started.
     */
    private ExecutorService writeThreadPool = null;
    /**
     * Set once in initLogWriteHander to the combined open result of the origin and new writers;
     * every writeLogStr call checks it before queueing.
     */
    private boolean isInitSuccess = false;

    /**
     * 新的格式
     */
    private LinkedBlockingQueue<String> newQueueWrite = null;
    /**
     * Drains newQueueWrite into the new directory; like the origin writer, it shares the
     * "sdk_app_" file prefix that UploadHandler requires before zipping.
     */
    private LogWriter newWriteLogHandler = null;

    /**
     * 大数据组
     */
    private LinkedBlockingQueue<String> daQueueWrite = null;
    /**
     * Stays null unless isDaBurry was set at init; writeLogStr(String) uses its non-null state to
     * decide whether the da queue also gets common strings.
     */
    private LogWriter daWriteLogHandler = null;

    /**
     * 单例
     */
    static class SingleInstance {
        /**
         * The holder class is initialised on the first getInstance call, so the JVM builds the
         * single instance lazily and only once, even under concurrent calls.
         */
        private static LogFileManger instance = new LogFileManger();

        private SingleInstance() {
        }
    };

    /**
     * 获取实例
     * 
     * @return
     */
    public static LogFileManger getInstance() {
        return SingleInstance.instance;
    }

    /**
     * 初始化
     */
    private LogFileManger() {
        // The queues exist from construction, so they are ready before init. LinkedBlockingQueue
        // without a capacity is bounded only by Integer.MAX_VALUE, so offer does not fail for lack
        // of room in practice.
        logQueue4Write = new LinkedBlockingQueue<String>();
        newQueueWrite = new LinkedBlockingQueue<String>();
        daQueueWrite = new LinkedBlockingQueue<String>();
    }

    /**
     * 如果空间不够，抛出异常
     * 
     * @param context
     * @throws LogCollectorSDKException
     */
    public void checkAvailableSize(Context context) throws LogCollectorSDKException {
        // A null context skips the check entirely and throws nothing.
        if (null == context)
            return;
        // Reads free space from internal or external storage as chosen by
        // LogCollectorConfig.isInternal.
        long availableExternalMemorySize = FileUtils.getAvailableSpace(context,
                LogCollectorConfig.isInternal);
        LogUtils.logDebug(TAG, "availableExternalMemorySize=" + availableExternalMemorySize);
        if (availableExternalMemorySize < LogFileConsts.MINAVALIABLE_SIZE_KB) {
            String errorMsg = "the free size isn't enough, availableExternalMemorySize="
                    + availableExternalMemorySize;
            LogUtils.logDebug(TAG, errorMsg);
            // Thrown before any directory or writer is created, so isInitSuccess stays false.
            throw new LogCollectorSDKException(errorMsg);
        }
    }

    /**
     * 初始化日志的缓存，并将上次剩余的log文件上传
     * 
     * @param context 上下文
     * @return 初始化结果, true-成功，false-失败
     * @throws LogCollectorSDKException
     */
    public boolean init(Context context) throws LogCollectorSDKException {
        // Called outside the try block, so low space reaches the caller as an exception instead of
        // a false return.
        checkAvailableSize(context);
        try {
            initLogWriteHander(context);
            SharedPreferences shared = LogCollectorConfig.LogCollectorContext.getSharedPreferences("logdata", Context.MODE_PRIVATE);
            // The default is the current time, so on a first run with nothing stored the sum below
            // exceeds now and no leftovers are uploaded. The value is written by UploadHandler
            // after each successful zip.
            long lastuploadtime = shared.getLong("lastuploadtime", System.currentTimeMillis());
            // LOGFILE_UPLOAD_TIME is scaled by 1000 to milliseconds. For example, with 3600 and a
            // last upload at T, leftovers go up only when now is at least T + 3,600,000.
            if ( ((LogCollectorConfig.LOGFILE_UPLOAD_TIME * 1000) + lastuploadtime) <= System.currentTimeMillis()){
                uploadLogs4LastTime(context);
            }
        } catch (Throwable e) {
            // 初始化过程中的异常被忽略，以isInitSuccess作为结果
            try {
                throw new LogCollectorSDKException("init fileManager exception. ", e.getCause());
            } catch (Exception ignored) {
            }
        }
        // Returns what initLogWriteHander stored, even when the later upload step threw.
        return isInitSuccess;
    }

    /**
     * 返回公共参数的String
     * 
     * @return
     */
    public String getCommonInfoString() {
        return CommonLogManager.getInstance().getCommonInfoString();
    }

    /**
     * Each directory is scanned separately with its own type, and the da directory only while
     * isDaBurry. Each scan passes through checkIsUpload, so nothing is sent while offline.
     */
    private void uploadLogs4LastTime(Context context) {
        uploadAlreadyExistFiles(
                FileUtils.getLogDirPath(context, LogCollectorConfig.isInternal) + "/origin/",
                UploadType.ORIGIN_URL);
        uploadAlreadyExistFiles(
                FileUtils.getLogDirPath(context, LogCollectorConfig.isInternal) + "/new/",
                UploadType.NEW_URL);
        if (LogCollectorConfig.isDaBurry) {
            uploadAlreadyExistFiles(FileUtils.getLogDirPath(context, LogCollectorConfig.isInternal) + LogCollectorConfig.DA + "/",
                    UploadType.DA);
        }
    }

    private void initLogWriteHander(Context context) {
        // Stores the directory in shared config; colse later builds its upload paths from this
        // value instead of asking FileUtils again.
        LogCollectorConfig.LogDirectory = FileUtils.getLogDirPath(context, LogCollectorConfig.isInternal);
        File logDir = new File(LogCollectorConfig.LogDirectory);
        if (!logDir.exists()) {
            LogUtils.logDebug(TAG, "logFileManager makdir, path = " + LogCollectorConfig.LogDirectory);
            logDir.mkdirs();
        }
        File logOriginalDir = new File(LogCollectorConfig.LogDirectory + "/origin");
        if (!logOriginalDir.exists()) {
            LogUtils.logDebug(TAG, "logFileManager makdir, path = " + logDir.getPath() + "/origin");
            logOriginalDir.mkdirs();
        }
        
        // 传统日志
        writeLogHandler = new LogWriter(logQueue4Write, "sdk_app_");
        // The open result feeds isInitSuccess; the type passed here matches the queue this writer
        // drains.
        boolean initOriginalSuccess = writeLogHandler.open(LogCollectorConfig.LogDirectory + "/origin", UploadType.ORIGIN_URL);

        // 新格式日志
        File logNewDir = new File(LogCollectorConfig.LogDirectory + "/new");
        if (!logNewDir.exists()) {
            LogUtils.logDebug(TAG, "logFileManager makdir, path = " + logDir.getPath() + "/new");
            logNewDir.mkdirs();
        }
        newWriteLogHandler = new LogWriter(newQueueWrite, "sdk_app_");
        boolean initNewSuccess = newWriteLogHandler.open(LogCollectorConfig.LogDirectory + "/new", UploadType.NEW_URL);
        // The da writer is left out of this result, so da trouble never blocks origin and new
        // logging.
        isInitSuccess = initOriginalSuccess && initNewSuccess;
        
        if (isInitSuccess) {
            // A cached pool starts a new thread whenever none is idle, so writers submitted back
            // to back run side by side rather than waiting for each other.
            writeThreadPool = Executors
                    .newCachedThreadPool(new NamedThreadFactory("logCollectorWriteThread"));
            writeThreadPool.execute(writeLogHandler);
            writeThreadPool.execute(newWriteLogHandler);
        }

        //大数据组
        if (LogCollectorConfig.isDaBurry) {
            File logDaDir = new File(LogCollectorConfig.LogDirectory + LogCollectorConfig.DA);
            if (!logDaDir.exists()) {
                LogUtils.logDebug(TAG, "logFileManager makdir, path = " + logDir.getPath() + LogCollectorConfig.DA);
                logDaDir.mkdirs();
            }

            daWriteLogHandler = new LogWriter(daQueueWrite, "sdk_app_");
            // The open result is not checked. daWriteLogHandler is non-null from construction on,
            // so writeLogStr(String) starts feeding daQueueWrite regardless.
            daWriteLogHandler.open(LogCollectorConfig.LogDirectory + LogCollectorConfig.DA, LogCollector.UploadType.DA);
            // When origin or new failed there is no pool, so the da writer never runs;
            // isInitSuccess is false then, so nothing is queued for it either.
            if (writeThreadPool != null) {
                writeThreadPool.execute(daWriteLogHandler);
            }
        }
    }

    /**
     * 关闭，并将当前的最新文件上传
     */
    public void colse() {
        try {
            // The close marker goes to the write queues before shutdown. shutdown does not stop
            // handlers that are already running.
            writeLogStr("EXAMPLE_APP_LOGCOLLECTOR_SDK_CLOSE");
            writeThreadPool.shutdown();
            // Uploads run after shutdown; UploadHandler skips whichever file each writer reports
            // as current, so only finished files are sent.
            uploadAlreadyExistFiles(LogCollectorConfig.LogDirectory + "/origin/",
                    UploadType.ORIGIN_URL);
            uploadAlreadyExistFiles(LogCollectorConfig.LogDirectory + "/new/",
                    UploadType.NEW_URL);
            if (LogCollectorConfig.isDaBurry) {
                uploadAlreadyExistFiles(LogCollectorConfig.LogDirectory + LogCollectorConfig.DA + "/",
                        UploadType.DA);
            }
        } catch (Throwable e) {
            LogUtils.logError(TAG, "LogFileManager.close exception", e);
        }
    }

    public void rollingFile(UploadType loguploadtype) {
        // The marker goes onto the single queue picked by type, not onto all of them as the close
        // marker does.
        writeLogStr("EXAMPLE_APPLOGCOLLECTOR_SDK_ROLLFILE", loguploadtype);
    }

    public File getCurWriteOriginalFile() {
        // Null before init or when construction failed; UploadHandler then uploads nothing from
        // the origin directory.
        return writeLogHandler == null ? null : writeLogHandler.getCurrentFile();
    }

    public File getCurWriteNewFile() {
        return newWriteLogHandler == null ? null : newWriteLogHandler.getCurrentFile();
    }

    public File getCurWriteDaFile() {
        return daWriteLogHandler == null ? null : daWriteLogHandler.getCurrentFile();
    }

    public void writeLog(LogContent log, UploadType loguploadtype) {
        // Locks on the singleton so that reading and replacing templog happen as one step when
        // several threads log at once.
        synchronized (this) {
            // The first log after startup is always written and becomes the comparison base.
            if (templog == null) {
                templog = log.toString();
                writeLogStr(log.toString() + "\r\n", loguploadtype);
            } else {
                //判断，防止相同log连续重复写入
                if (!templog.equals(log.toString())) {
                    writeLogStr(log.toString() + "\r\n", loguploadtype);
                    templog = log.toString();
                }
            }
        }
    }

    /**
     * 将公共参数写入到文件
     */
    public void writeCommonLogInfo() {
        // Common info is queued on every active queue, so each output file receives the same
        // header text.
        writeLogStr(CommonLogManager.getInstance().getCommonInfoString());
    }

    /**
     * This overload sends the same string to the origin and new queues, and to the da queue
     * while da collection runs.
     */
    private void writeLogStr(String commonInfoString) {
        try {
            // Before init, or after a failed init, the string is dropped without any error.
            if (isInitSuccess) {
                //写原有格式Log
                logQueue4Write.offer(commonInfoString);
                //写新格式Log
                newQueueWrite.offer(commonInfoString);
                //写大数据log
                if (daWriteLogHandler != null) {
                    // Only once a da writer was built at init, which requires isDaBurry.
                    daQueueWrite.offer(commonInfoString);
                }
            }
        } catch (Throwable e) {
            LogUtils.logError(TAG, "LogFileManager.writeLogStr exception", e);
        }
    }

    private void writeLogStr(String commonInfoString, UploadType loguploadtype) {
        try {
            if (isInitSuccess) {
                // ORIGIN_URL and NEW_URL pick their own queue; every other type, DA included, goes
                // to daQueueWrite.
                if (loguploadtype == UploadType.ORIGIN_URL) {
                    logQueue4Write.offer(commonInfoString);
                } else if (loguploadtype == UploadType.NEW_URL) {
                    newQueueWrite.offer(commonInfoString);
                }else{
                    daQueueWrite.offer(commonInfoString);
                }
            }
        } catch (Throwable e) {
            LogUtils.logError(TAG, "LogFileManager.writeLogStr exception", e);
        }
    }

    /**
     * 检查并上传目录的日志
     * 
     * @param dirpath 日志目录
     */
    private void uploadAlreadyExistFiles(String dirpath, UploadType loguploadtype) {
        // When there is no connection, the whole directory is skipped and its files stay until a
        // later scan.
        if (UploadHandler.getInstance().checkIsUpload()) {
            UploadHandler.getInstance().uploadAllFilesByDirectory(dirpath, loguploadtype);
        }
    }
}
