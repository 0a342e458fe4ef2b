/*
 * Holds the application context for static access and offers whole-file write and truncate
 * helpers.
 */
package com.dortefen.financial.borrow.utlis;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {
    private static Context context;

    public static void init(Context ctx) {
        // Keeping the application context avoids holding on to an Activity; getContext returns
        // null until this runs.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void writeFile(File file, String content) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * 删不掉的文件清空内容
     */
    public static void clearForFile(File file) {
        try {
            // Opening without append truncates the file to zero bytes and creates it if absent;
            // errors are ignored.
            new FileOutputStream(file).close();
        } catch (IOException ignored) {
        }
    }
}
