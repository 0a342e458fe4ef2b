/*
 * Builds and cleans a per-name download folder under the app's external Downloads directory,
 * checks free external storage, and finds a downloaded file by its MD5. Paths nest in three steps:
 * getDownloadDir gives the base, getRootDir adds a fixed hidden folder, and getDownloadPath adds
 * saveName and a trailing slash. deleteDownloadFolder and findFileByMd5 both resolve that same
 * path. When storage is not mounted or the context is not an Application, the base is an empty
 * string, so the path begins at the filesystem root.
 */
package com.ralsario.updatelib.utlis;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 文件操作类
 */
public class FileUtils {

    /**
     * Deletes every entry inside the saveName folder, then the folder itself, and returns false
     * when the folder is missing or is not a directory. The result comes only from the final
     * delete of the folder, so a nested entry that failed to delete still shows up as false,
     * because a non-empty directory cannot be removed.
     */
    public static boolean deleteDownloadFolder(Context mContext, String saveName) {
        boolean isDeleteSuccess = false;
        File file = new File(getFilePath(mContext, saveName));
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File file2 : files) {
                    deleteRecursive(file2);
                }
            }
            isDeleteSuccess = file.delete();
        }
        return isDeleteSuccess;
    }

    /**
     * 递归删除文件及文件夹，如果传入的是一个文件，判断是否存在，存在就删除
     *
     * @param path 文件路径
     */
    private static boolean deleteRecursive(File path) {
        // reset stays true only while every child deletes, and the loop condition stops at the
        // first failure.
        boolean reset = true;
        if (null == path) {
            return false;
        }
        if (path.isDirectory()) {
            String[] files = path.list();
            for (int i = 0; i < files.length && reset; i++) {
                reset = deleteRecursive(new File(path, files[i]));
            }
        }
        // When any child failed, path itself is left in place and false is returned without trying
        // to delete it.
        return reset ? path.delete() : false;
    }

    private static String getDownloadDir(Context mContext) {
        // Only an Application context is accepted; an Activity or any other context gets the same
        // empty string as an unmounted card.
        if (isSdCardMounted() && mContext instanceof Application) {
            return mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
        } else {
            return "";
        }
    }

    private static String getRootDir(Context mContext) {
        if (mContext == null) {
            return "";
        }
        // Appends the fixed hidden folder name, so an empty download dir yields a path that starts
        // at the root.
        StringBuffer sb = new StringBuffer()
                .append(getDownloadDir(mContext))
                .append("/")
                .append(".daojiadownload");
        return sb.toString();
    }

    public static String getDownloadPath(Context mContext, String saveName) {
        if (mContext == null) {
            return "";
        }
        // Adds saveName and a trailing slash, e.g. saveName "app" gives <root>/app/.
        StringBuffer sb = new StringBuffer()
                .append(getRootDir(mContext))
                .append("/")
                .append(saveName)
                .append("/");
        return sb.toString();
    }

    /**
     * Measures the primary external storage root, not the app-specific download folder used by the
     * other methods.
     */
    public static boolean hasEnoughSpace(long fileLength) {
        File dataPath = Environment.getExternalStorageDirectory();
        Log.d("FileUtils", "dataPath=" + dataPath.getPath());
        StatFs statFs = new StatFs(dataPath.getPath());
        //计算区块的大小
        long blockSize = statFs.getBlockSize();
        //区块可用块数
        long realLength = statFs.getAvailableBlocks() * blockSize;
        Log.d("FileUtils", "realLength=" + realLength);
        // Requires free space of more than twice fileLength, e.g. a 50 MB file needs more than 100
        // MB free, and exactly 100 MB returns false.
        if (realLength > (fileLength * 2)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the path of the first file in the saveName folder for which SystemUtils.checkMd5 is
     * true. It returns an empty string when either argument is empty, when the folder is missing,
     * or when nothing matches. If several files match, the one listFiles returns first wins.
     */
    public static String findFileByMd5(Context context, String saveName, String md5) {
        if (TextUtils.isEmpty(saveName) || TextUtils.isEmpty(md5)) {
            return "";
        }
        File file = new File(getDownloadPath(context, saveName));
        if (file == null) {
            return "";
        }
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File file2 : files) {
                    String tempPath = file2.getPath();
                    if (SystemUtils.checkMd5(tempPath, md5)) {
                        return tempPath;
                    }
                }
            }
        }
        return "";
    }

    private static boolean isSdCardMounted() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        return sdCardExist;
    }

    private static String getFilePath(Context context, String saveName) {
        return getDownloadPath(context, saveName);
    }
}
