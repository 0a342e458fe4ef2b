/*
 * Handles the alarm broadcasts from AlarmScheduler. It picks a pending-upload subdirectory from
 * the "upload_type" extra, then flushes LogFileManager. Next it deletes the oldest files so that
 * at most the LimitConfig cap remains, and uploads the directory only when the network is
 * available.
 */
package com.ralsario.platform.logcollector.androidsdk.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.ralsario.platform.logcollector.androidsdk.config.AppState;
import com.ralsario.platform.logcollector.androidsdk.config.LimitConfig;
import com.ralsario.platform.logcollector.androidsdk.core.LogFileManager;
import com.ralsario.platform.logcollector.androidsdk.core.LogUploader;
import com.ralsario.platform.logcollector.androidsdk.utils.FileUtils;
import com.ralsario.platform.logcollector.androidsdk.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CheckAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = CheckAlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to 1, the origin directory. Any other value uploads the "new"
        // directory, and only while LogCollector.reportEnabled is true.
        int uploadType = intent.getIntExtra("upload_type", 1);
        if (    uploadType == 1){
            uploadLogs(AppState.pendingUploadTag + "/origin/",LogCollector.UploadType.ORIGIN_URL);
        }else if (LogCollector.reportEnabled){
            uploadLogs(AppState.pendingUploadTag + "/new/",LogCollector.UploadType.NEW_URL);
        }
    }

    private void uploadLogs(String dirPath,LogCollector.UploadType type){
        // The flush runs before pruning and uploading, so the file listing sees whatever it
        // writes.
        LogFileManager.getInstance().flush();
        deleteOldFiles(dirPath);
        if (LogUploader.getInstance().isNetworkAvailable()) {
            LogUploader.getInstance().uploadDir(dirPath,type);
        }
    }

    private void deleteOldFiles(String dir){
        // The cap is never below 1. A zero or negative LimitConfig.maxFileCount is treated as 1.
        int maxCount = 1;
        if(LimitConfig.maxFileCount >= 1) {
            maxCount = LimitConfig.maxFileCount;
        }

        List<File> fileList = FileUtils.listFiles(dir);
        // With fewer files than the cap there is nothing to prune. With exactly the cap, passes
        // below is 0 and nothing is deleted either.
        if (fileList == null || fileList.size() < maxCount){
            return;
        }
        // Copied so that the removals below change only this list, not the one FileUtils returned.
        fileList = new ArrayList<>(fileList);

        // Each pass deletes the oldest remaining file. Example: 5 files with a cap of 3 gives 2
        // passes, which remove the two oldest.
        for (int i = 0, passes = fileList.size() - maxCount; i < passes; i++){
            long oldTime = 0;
            File deleteFile = null;
            for (File file : fileList){
                // oldTime 0 means no candidate yet, so the first file is always taken and later
                // files replace it only when they are older.
                if (oldTime > file.lastModified() || 0 == oldTime){
                    oldTime = file.lastModified();
                    deleteFile = file;
                }
            }

            if (deleteFile != null){
                LogUtils.logDebug(TAG, "deleteOldFiles " + deleteFile.getAbsolutePath());
                FileUtils.deleteFile(deleteFile);
                // The file is dropped from the copy even if the delete did not succeed, so the
                // next pass moves on to the next-oldest file.
                fileList.remove(deleteFile);
            }
        }
    }
}
