/*
 * Uploads log files to one of two server URLs chosen by the upload type, handing each file as an
 * UploadTask to SerialTaskExecutor. uploadDir and enqueueUpload only queue work. When a task runs,
 * it compresses plain "sdk_app_*.txt" logs into a ".zip", records the time and deletes the text
 * file, then postFile sends the zip. The zip is deleted only when the server answers with code 200
 * and body "1". The single shared instance comes from getInstance, and LogWriter calls it when it
 * rolls a file.
 */
package com.ralsario.platform.logcollector.androidsdk.core;

import com.ralsario.platform.logcollector.androidsdk.config.AppState;
import com.ralsario.platform.logcollector.androidsdk.config.UrlConfig;
import com.ralsario.platform.logcollector.androidsdk.model.PostResult;
import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.ralsario.platform.logcollector.androidsdk.utils.FileUtils;
import com.ralsario.platform.logcollector.androidsdk.utils.HttpUploader;
import com.ralsario.platform.logcollector.androidsdk.utils.LogUtils;
import com.ralsario.platform.logcollector.androidsdk.utils.NetworkUtils;
import com.ralsario.platform.logcollector.androidsdk.utils.ZipUtils;

import java.io.File;
import java.io.IOException;

/**
 * LogUploader 日志的上送
 */
public class LogUploader {

    private static final String TAG = LogUploader.class.getSimpleName();

    public static LogUploader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * LogWriter checks this before it enqueues a rolled file, so while offline rolled files stay
     * on disk.
     */
    public boolean isNetworkAvailable() {
        if (NetworkUtils.isConnected(AppState.appContext)) {
            return true;
        }
        return false;
    }

    public void uploadDir(String dirPath, LogCollector.UploadType uploadType) {
        // Each file in the directory is queued, except the one LogFileManager reports as currently
        // written for this upload type, so a half-written log is not sent.
        for (File file : FileUtils.listFiles(dirPath)) {
            File shouldNotUploadFile;

            if (uploadType == LogCollector.UploadType.ORIGIN_URL) {
                shouldNotUploadFile = LogFileManager.getInstance().getOriginLogFile();
            } else {
                shouldNotUploadFile = LogFileManager.getInstance().getNewLogFile();
            }

            // When LogFileManager has no file for this type (null), no file in the directory is
            // enqueued at all.
            if (!file.equals(shouldNotUploadFile) && shouldNotUploadFile != null) {
                getInstance().enqueueUpload(file, uploadType);
            }
        }
    }

    /**
     * 将上传添加到串行任务单元中，在线程中进行处理，上传和压缩均在线程中进行
     *
     * @param logFile 待上传的文件
     */
    public void enqueueUpload(File logFile, LogCollector.UploadType uploadType) {
        // A null or missing file is dropped without a log; UploadTask checks existence again
        // because the file can vanish before the task runs.
        if (logFile != null && logFile.exists()) {
            SerialTaskExecutor.getInstance().execute(new UploadTask(logFile, uploadType));
        }
    }

    private void postFile(File zipFile, LogCollector.UploadType uploadType) {
        // A missing or empty zip, for example when compression returned false, is not posted and
        // is left as it is.
        if (zipFile == null || !zipFile.exists() || zipFile.length() == 0) {
            return;
        }
        LogUtils.logDebug(TAG, "post file=" + zipFile.getAbsolutePath() + " threadName=" + Thread.currentThread().getName());
        PostResult postResult;
        // ORIGIN_URL posts to the log URL; any other type posts to the file-info URL.
        if (uploadType == LogCollector.UploadType.ORIGIN_URL) {
            postResult = HttpUploader.uploadFile(UrlConfig.getLogUrl(), zipFile);
        } else {
            postResult = HttpUploader.uploadFile(UrlConfig.getFileInfoUrl(), zipFile);
        }

        LogUtils.logDebug(TAG, "post file=" + zipFile.getAbsolutePath() + " " + postResult.toString());
        if (200 == postResult.getResultCode()) {
            //上传成功后，zip将删除
            LogUtils.logDebug(TAG, "last upload and delete file = " + zipFile.getAbsolutePath() + " postResult=" + postResult.getResultString());
            // Both HTTP 200 and the body "1" are needed before deleting; any other answer keeps
            // the zip so a later uploadDir pass can enqueue it again.
            if ("1".equals(postResult.getResultString())) {
                FileUtils.deleteFile(zipFile);
            }
        }
    }

    /**
     * The holder class is initialised, and the instance built once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static LogUploader instance = new LogUploader();
    }

    /**
     * 上传文件任务单元，负责补压缩、校验，和Uploader
     */
    private class UploadTask implements Runnable {

        private File file = null;
        private File zipFile = null;
        private LogCollector.UploadType uploadType;

        public UploadTask(File logFile, LogCollector.UploadType uploadType) {
            this.file = logFile;
            // zipFile starts as the input file, so a file that is already a zip is posted
            // unchanged.
            this.zipFile = logFile;
            this.uploadType = uploadType;
        }

        @Override
        public void run() {
            if (file == null || !file.exists()) {
                return;
            }
            if (!ZipUtils.isZipFile(zipFile)) {//不是zip文件的话，将被压缩
                // Only non-zip files named "sdk_app_…txt" are compressed, e.g. sdk_app_a.txt
                // becomes sdk_app_a.txt.zip; other non-zip files are posted as they are.
                if (file.getName().endsWith(".txt") && file.getName().startsWith("sdk_app_")) {
                    zipFile = new File(file.getPath() + ".zip");
                    try {
                        LogUtils.logDebug(TAG, "zip file " + file.getAbsolutePath() + " to zip " + zipFile.getAbsolutePath());
                        if (ZipUtils.zipFiles(file, zipFile, "EXAMPLE_APP_LOGCOLLECTOR_SDK_ZIP_COMMENT")) {
                            // The time is stored under "lastuploadtime" when zipping succeeds,
                            // before the post happens, and only then is the text source deleted.
                            AppState.appContext.getSharedPreferences("logdata", 0).edit().putLong("lastuploadtime", System.currentTimeMillis()).apply();
                            FileUtils.deleteFile(file);
                        }
                    } catch (IOException e) {
                        LogUtils.logError(TAG, "LogCollector.close exception", e);
                        // On an IOException the text file is kept and nothing is posted.
                        return;
                    }
                }
            }


            //数据上送，成功后删除zip
            postFile(zipFile, uploadType);
        }
    }
}
