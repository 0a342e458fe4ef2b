/*
 * Builds file URIs and intent data so another app can open a local file. From API 24 on it uses a
 * FileProvider content URI, and before that a plain file URI.
 */
package com.ralsario.updatelib.compat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUriHelper {

    /**
     * 获取文件对应的uri
     */
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return getProviderUri(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static Uri getProviderUri(Context context, File file) {
        // The authority is the package name plus a fixed suffix, e.g.
        // com.example.app.android7.fileprovider, and it must match a FileProvider declared in the
        // manifest.
        String providerName = context.getPackageName() + ".android7.fileprovider";
        return FileProvider.getUriForFile(context, providerName, file);
    }

    /**
     * 设置intent打开文件
     */
    public static void setFileIntentData(Context context, Intent intent, String type, File saveFile, boolean temFlag) {
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(getUri(context, saveFile), type);
            // From API 24 on, the receiving app needs this grant to read the content URI; temFlag
            // also grants write access.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (temFlag) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(saveFile), type);
        }

    }

}
