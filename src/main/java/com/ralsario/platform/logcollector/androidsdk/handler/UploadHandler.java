package com.ralsario.platform.logcollector.androidsdk.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector.UploadType;
import com.ralsario.platform.logcollector.androidsdk.consts.GlobalConsts;
import com.ralsario.platform.logcollector.androidsdk.consts.LogCollectorConfig;
import com.ralsario.platform.logcollector.androidsdk.entity.PostResult;
import com.ralsario.platform.logcollector.androidsdk.util.FileUtil;
import com.ralsario.platform.logcollector.androidsdk.util.LCLog;
import com.ralsario.platform.logcollector.androidsdk.util.NetUtil;
import com.ralsario.platform.logcollector.androidsdk.util.UploadUtil;
import com.ralsario.platform.logcollector.androidsdk.util.ZipUtil;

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
        /**
         * Holder class: the instance is created lazily and thread-safely on the first getInstance
         * call.
         */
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
        // Only connectivity is checked, not the network type.
        boolean isUpload = NetUtil.isConnect(LogCollectorConfig.LogCollectorContext);
        return isUpload;
    }

    /**
     * 上传指定文件夹下的文件
     * 
     * @param curDir
     * @param loguploadtype
     */
    public void uploadAllFilesByDirectory(String curDir, UploadType loguploadtype) {
        for (File file : FileUtil.getAllFilesByDirectory(curDir)) {
            File temp = null;
            if(loguploadtype == UploadType.ORIGIN_URL) {
                temp= LogFileManger.getInstance().getCurWriteOriginalFile();
            }else if(loguploadtype == UploadType.NEW_URL){
                temp= LogFileManger.getInstance().getCurWriteNewFile();
            }else {
            	temp= LogFileManger.getInstance().getCurWriteDaFile();
            }
            // The file the writer is currently appending to is skipped. If that channel has no
            // current file, nothing in the directory is uploaded.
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
        if (null !=file && file.exists())
            ThreadPoolManager.newInstance().addExecuteTask(new ZipAndUploadRunnable(file, loguploadtype));
    }

    /**
     * 上传文件
     * 
     * @param file
     */
    private void upload(File file, UploadType loguploadtype) {
        // Missing or empty files are neither posted nor deleted.
        if (null == file || !file.exists() || file.length() == 0) {
            return;
        }
        LCLog.d(TAG, "post file=" + file.getAbsolutePath() + " threadName=" + Thread.currentThread().getName());
        PostResult postResult = null;
        // DA shares the origin post URL; only NEW_URL uses the new one.
        if(loguploadtype == UploadType.ORIGIN_URL || loguploadtype == UploadType.DA) {
        	postResult = UploadUtil.httpPostLogFile(GlobalConsts.getPOST_URL(), file);
        }else {
        	postResult = UploadUtil.httpPostLogFile(GlobalConsts.getNEW_POST_URL(), file);
        }
        LCLog.d(TAG, "post file=" + file.getAbsolutePath() + " " + postResult.toString());
        if (200 == postResult.getResultCode()) {
            LCLog.d(TAG,
                    "last upload and delete file = " + file.getAbsolutePath() + " postResult="
                            + postResult.getResultString());
            // The file is deleted only on HTTP 200 with body "1". Any other result keeps it for a
            // later directory pass.
            if("1".equals(postResult.getResultString())) {
            	FileUtil.deleteFile(file);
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
            // zipFile starts as the log file itself, so a file that is already a zip, or is not an
            // sdk_app_ .txt, is uploaded unchanged.
            this.zipFile = logFile;
            this.type = loguploadtype;
        }

        @Override
        public void run() {
            if (null == logFile || null !=logFile && !logFile.exists())
                return;
            if (false == ZipUtil.isAZipFile(zipFile) 
                    && logFile.getName().endsWith(".txt") 
                    && logFile.getName().startsWith("sdk_app_")) {
                // For example, sdk_app_x.txt becomes sdk_app_x.txt.zip. That name no longer ends
                // in .txt, so a later pass uploads it without zipping it again.
                zipFile = new File(logFile.getPath() + ".zip");
                try {
                    LCLog.d(TAG,
                            "zip file " + logFile.getAbsolutePath() + " to zip " + zipFile.getAbsolutePath());

                    if (ZipUtil.zipFile(logFile, zipFile, "58RALSARIO_APP_LOGCOLLECTOR_SDK_ZIP_COMMENT")) {
                        SharedPreferences shared = LogCollectorConfig.LogCollectorContext.getSharedPreferences("logdata", Context.MODE_PRIVATE);
                        // The stamp is written when zipping succeeds, before the post, and
                        // LogFileManger.init reads it to decide whether to upload leftovers.
                        shared.edit().putLong("lastuploadtime", System.currentTimeMillis()).apply();
                        // The source is removed before posting. If the post fails, the zip remains
                        // on disk and a later pass retries it.
                        FileUtil.deleteFile(logFile);
                        upload(zipFile, type);
                    } else {
                        // A failed zip discards the partial archive and keeps the .txt for another
                        // attempt.
                        FileUtil.deleteFile(zipFile);
                    }

                } catch (IOException e) {
                    LCLog.e(TAG, "LogCollector.close exception" + e.toString());
                    e.printStackTrace();
                }
            } else {
                upload(zipFile, type);
            }
        }
    }
}
