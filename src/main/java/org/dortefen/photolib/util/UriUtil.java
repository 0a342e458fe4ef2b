/*
 * Converts between files and Uris. From API 24 on, it builds content Uris through FileProvider,
 * using an authority made from the package name plus ".fileprovider". Older versions get plain
 * file Uris. getPath maps either kind back to a path.
 */
package org.dortefen.photolib.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

public class UriUtil {

    private static final String FILE_PROVIDER_URL = ".fileprovider";
    private static final String FILE_PROVIDER_IMAGE_PATH = "/eldabex_photo_lib";

    public static Uri fromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context.getApplicationContext(), getFileProviderName(context), file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static Uri parse(Context context, String filePath) {
        return fromFile(context, new File(filePath.substring("file://".length())));
    }

    public static String getPath(Context context, Uri uri) {
        String result = null;
        if (null != uri) {
            String scheme = uri.getScheme();
            String path = uri.getPath();
            if ("content".equals(scheme)) {
                // For a path like "/eldabex_photo_lib/storage/x.jpg", the result is
                // "/storage/x.jpg". Content Uris without that prefix give null.
                if (!TextUtils.isEmpty(path) && path.startsWith(FILE_PROVIDER_IMAGE_PATH)) {
                    result = path.substring(FILE_PROVIDER_IMAGE_PATH.length());
                }
            } else if ("file".equals(scheme)) {
                result = uri.getPath();
            }
        }
        return result;
    }

    private static String getFileProviderName(Context context) {
        // For example, the package "com.example.app" gives the authority
        // "com.example.app.fileprovider".
        return context.getPackageName() + FILE_PROVIDER_URL;
    }
}
