/*
 * Uploads finished log files to the HTTP endpoints. For a directory, every file other than the one
 * its writer is still filling goes to a pool task. That task zips plain "sdk_app_*.txt" files,
 * records the zip time in preferences, deletes the text file and posts the zip. Origin and DA
 * files go to POST_URL and new files to NEW_POST_URL. A posted file is deleted only on HTTP 200
 * with body "1", so anything else stays for the next scan.
 */
package com.ralsario.platform.logcollector.androidsdk.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector.UploadType;
import com.ralsario.platform.logcollector.androidsdk.consts.GlobalConsts;
import com.ralsario.platform.logcollector.androidsdk.consts.LogCollectorConfig;
import com.ralsario.platform.logcollector.androidsdk.model.PostResult;
import com.ralsario.platform.logcollector.androidsdk.utils.FileUtils;
import com.ralsario.platform.logcollector.androidsdk.utils.LogUtils;
import com.ralsario.platform.logcollector.androidsdk.utils.NetworkUtils;
import com.ralsario.platform.logcollector.androidsdk.utils.HttpUploader;
import com.ralsario.platform.logcollector.androidsdk.utils.ZipUtils;

import java.io.File;
import java.io.IOException;

/**
 * 上传处理类
 *
 */
public class UploadHandler {
    private static final String TAG = UploadHandler.class.getSimpleName();
    /**
     * 单例
     */
    static class SingleInstance {
        private static UploadHandler instance = new UploadHandler();

        private SingleInstance() {
        }
    };

    /**
     * 获取实例
     * 
     * @return
     */
    public static UploadHandler getInstance() {
        return SingleInstance.instance;
    }

    /**
     * 检查是否可以上传
     * 
     * @return
     */
    public boolean checkIsUpload() {
        // The result depends only on NetworkUtils reporting a connection for the shared context.
        boolean isUpload = NetworkUtils.isConnected(LogCollectorConfig.LogCollectorContext);
        return isUpload;
    }

    /**
     * 上传指定文件夹下的文件
     * 
     * @param curDir
     * @param loguploadtype
     */
    public void uploadAllFilesByDirectory(String curDir, UploadType loguploadtype) {
        // The upload type decides which writer's current file is protected from upload.
        for (File file : FileUtils.listFiles(curDir)) {
            File temp = null;
            if(loguploadtype == UploadType.ORIGIN_URL) {
                temp= LogFileManger.getInstance().getCurWriteOriginalFile();
            }else if(loguploadtype == UploadType.NEW_URL){
                temp= LogFileManger.getInstance().getCurWriteNewFile();
            }else {
            	temp= LogFileManger.getInstance().getCurWriteDaFile();
            }
            // When the writer has no current file (temp null), nothing in the directory is
            // uploaded. Otherwise, if the current file is sdk_app_x.txt, all older .txt and .zip
            // files are queued.
            if (!file.equals(temp) && temp != null) {
                getInstance().zipAndUpload(file, loguploadtype);
            }
        }
    }

    /**
     * 压缩并上传文件
     * 
     * @param file
     * @param loguploadtype
     */
    public void zipAndUpload(File file, UploadType loguploadtype) {
        // The task runs later on the pool, so the file may be gone by then; run checks again.
        if (null !=file && file.exists())
            ThreadPoolManager.newInstance().addExecuteTask(new ZipAndUploadRunnable(file, loguploadtype));
    }

    /**
     * 上传文件
     * 
     * @param file
     */
    private void upload(File file, UploadType loguploadtype) {
        // Missing or zero-length files are not posted.
        if (null == file || !file.exists() || file.length() == 0) {
            return;
        }
        LogUtils.logDebug(TAG, "post file=" + file.getAbsolutePath() + " threadName=" + Thread.currentThread().getName());
        PostResult postResult = null;
        // DA files share the origin URL; only NEW_URL uses the separate endpoint.
        if(loguploadtype == UploadType.ORIGIN_URL || loguploadtype == UploadType.DA) {
        	postResult = HttpUploader.uploadFile(GlobalConsts.getPOST_URL(), file);
        }else {
        	postResult = HttpUploader.uploadFile(GlobalConsts.getNEW_POST_URL(), file);
        }
        LogUtils.logDebug(TAG, "post file=" + file.getAbsolutePath() + " " + postResult.toString());
        if (200 == postResult.getResultCode()) {
            LogUtils.logDebug(TAG,
                    "last upload and delete file = " + file.getAbsolutePath() + " postResult="
                            + postResult.getResultString());
            // A 200 with any other body keeps the file, so a later directory scan posts it again.
            if("1".equals(postResult.getResultString())) {
            	FileUtils.deleteFile(file);
            }
        }
    }
    
    /**
     * zip and upload
     */
    class ZipAndUploadRunnable implements Runnable {
        private File logFile = null;
        private File zipFile = null;
        private UploadType type;

        public ZipAndUploadRunnable(File logFile, UploadType loguploadtype) {
            this.logFile = logFile;
            // zipFile starts as the source file, so files that do not qualify for zipping are
            // posted as they are.
            this.zipFile = logFile;
            this.type = loguploadtype;
        }

        @Override
        public void run() {
            if (null == logFile || null !=logFile && !logFile.exists())
                return;
            // Zips only files that are not already zips and are named "sdk_app_*.txt". For
            // example, sdk_app_a.txt becomes sdk_app_a.txt.zip; an existing .zip, or a .txt with
            // another prefix, goes straight to upload.
            if (false == ZipUtils.isZipFile(zipFile) 
                    && logFile.getName().endsWith(".txt") 
                    && logFile.getName().startsWith("sdk_app_")) {
                zipFile = new File(logFile.getPath() + ".zip");
                try {
                    LogUtils.logDebug(TAG,
                            "zip file " + logFile.getAbsolutePath() + " to zip " + zipFile.getAbsolutePath());

                    if (ZipUtils.zipFiles(logFile, zipFile, "58RALSARIO_APP_LOGCOLLECTOR_SDK_ZIP_COMMENT")) {
                        SharedPreferences shared = LogCollectorConfig.LogCollectorContext.getSharedPreferences("logdata", Context.MODE_PRIVATE);
                        // Written when the zip is made, before the post, so the interval checked
                        // by LogFileManger.init counts from zipping even if the post then fails.
                        shared.edit().putLong("lastuploadtime", System.currentTimeMillis()).apply();
                        // The text file is removed before posting; if the post fails, the zip
                        // remains and a later scan sends it through the else branch.
                        FileUtils.deleteFile(logFile);
                        upload(zipFile, type);
                    } else {
                        // On a failed zip, the partial archive is removed and the text file is
                        // kept for another try.
                        FileUtils.deleteFile(zipFile);
                    }

                } catch (IOException e) {
                    LogUtils.logError(TAG, "LogCollector.close exception" + e.toString());
                    e.printStackTrace();
                }
            } else {
                upload(zipFile, type);
            }
        }
    }
}
