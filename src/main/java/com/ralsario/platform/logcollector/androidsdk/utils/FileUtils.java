/*
 * File helpers for the log store: deleting files, flattening a directory tree into a file list,
 * choosing the internal or external log directory, and measuring free space in KB.
 * getAvailableSpace compares external free space with LimitConfig.minFreeSpaceKb, falls back to
 * internal storage below it, and marks AppState.logDirReady. The internal path depends on
 * AppState.appContext and the external one on AppState.packageName, so both must be set
 * beforehand.
 */
package com.ralsario.platform.logcollector.androidsdk.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.ralsario.platform.logcollector.androidsdk.config.AppState;
import com.ralsario.platform.logcollector.androidsdk.config.LimitConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * 删除日志文件
     * @param file
     */
    public static void deleteFile(File file) {
        if (file != null) {
            // The delete result only goes to logDebug, whose body is empty, so callers cannot tell
            // whether deletion succeeded.
            boolean result = file.delete();
            LogUtils.logDebug(TAG, "delete file " + file.getAbsolutePath() + " " + result);
        }
    }


    /**
     * 递归返回源文件夹下所有文件列表
     * @param filePath
     * @return
     */
    public static List<File> listFiles(String filePath) {
        List<File> retList = new ArrayList<File>();
        // A null or empty path, or a path that does not exist, yields an empty list rather than
        // null.
        if(StringUtils.isEmpty(filePath)) {
            return retList;
        }

        File file = new File(filePath);
        if (file.exists()) {
            collectFiles(file, retList);
        }
        return retList;
    }


    /**
     * 文件是目录，则递归所有文件并添加到集合</br>
     * 否则，直接添加到集合
     *
     * @param file
     * @param lst
     */
    private static void collectFiles(File file, List<File> lst) {
        if (null == file || lst == null) {
            return;
        }

        try {
            if (file.isFile()) {
                lst.add(file);
            }
            if (file.isDirectory()) {
                // listFiles returns null for a directory that cannot be read; the resulting
                // exception is swallowed by the catch at this level, so that directory contributes
                // nothing while the caller's loop still collects its siblings.
                File[] files = file.listFiles();
                for (File f : files) {
                    collectFiles(f, lst);
                }
            }
        } catch (Exception ex) {
        }

    }


    /**
     * 获取日志存储目录
     *
     * @param context
     * @param useInternalDir
     *            true,使用内部存储目录<br>
     *            false,使用外部存储目录（包含产品名称）<br>
     */
    public static String getLogDirPath(Context context, boolean useInternalDir) {
        String logDir = useInternalDir ? getInternalLogDir() : getExternalLogDir(context);
        return logDir;
    }

    /**
     * 获取可用空间大小（KB），如果外置空间不小于某个阈值，则使用外置空间</br>
     * 否则使用内部空间；两种情况下标志位都设置为true</br>
     *
     * @param context
     * @return
     */
    public static long getAvailableSpace(Context context, boolean isAddProductDir) {
        // A failed external reading returns -1, which is below any positive threshold, so internal
        // storage is used. With the default 1024, an external reading of 800 KB also picks
        // internal, while 2048 KB returns the external value, which is read a second time.
        if (getExternalAvailableKb(context) < LimitConfig.minFreeSpaceKb) {
            AppState.logDirReady = true;
            return getInternalAvailableKb();
        }

        AppState.logDirReady = true;
        return getExternalAvailableKb(context);
    }

    /**
     * 内置存储空间文件路径<br>
     */
    public static String getInternalLogDir() {
        // Yields <filesDir>/daojialogs/ with a trailing separator so callers can append a file
        // name directly.
        return AppState.appContext.getFilesDir()  +  File.separator
                + "daojialogs"
                + File.separator;
    }

    /**
     * 外部存储空间路径
     * /storage/emulated/0/Android/data<br>
     */
    public static String getExternalLogDir(Context context) {
        // Unlike the internal path, this one inserts AppState.packageName as an extra directory
        // level under the app's external files directory.
        return context.getExternalFilesDir(null) + File.separator + AppState.packageName + File.separator
                + "daojialogs"
                + File.separator;
    }

    /**
     * 读取外部存储空间大小
     *
     * @param context
     * @return 读取不成功，返回-1
     */
    public static long getExternalAvailableKb(Context context) {
        long availSize = -1;
        try {
            File dir = context.getExternalFilesDir(null);
            StatFs statFs = new StatFs(dir.getPath());
            long availBlocks = statFs.getAvailableBlocks();
            long blockSize = statFs.getBlockSize();
            // The block count is held in a long before multiplying, so large volumes do not
            // overflow int; for example, 1000 blocks of 4096 bytes give 4000 KB.
            availSize = availBlocks * blockSize / 1024;
        } catch (Exception ex) {

        }
        return availSize;
    }

    /**
     * 读取内部存储目录大小
     */
    public static long getInternalAvailableKb() {
        // Not wrapped in try/catch, unlike the external reading, so a StatFs failure propagates to
        // the caller.
        File dataDir = Environment.getDataDirectory(); // /data
        StatFs statFs = new StatFs(dataDir.getPath());
        long availBlocks = statFs.getAvailableBlocks();
        long blockSize = statFs.getBlockSize();
        long availKb = availBlocks * blockSize / 1024;
        return availKb;
    }


}
