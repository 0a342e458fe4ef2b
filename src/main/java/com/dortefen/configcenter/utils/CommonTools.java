/*
 * Resolves the absolute path of an app directory from the Context, trying external storage first.
 */
package com.dortefen.configcenter.utils;

import android.content.Context;

import java.io.File;

public class CommonTools {

    /**
     * 配置中心文件的根目录：应用的外部文件目录，不可用时退回内部文件目录
     */
    public static String getExternalPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
