/*
 * Reads a raw resource fully into memory and returns null, rather than throwing, if any exception
 * occurs.
 */
package com.dortefen.financial.ocrlib.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ResourceUtils {

    /**
     * 读取raw资源的全部字节，失败时返回null
     */
    public static byte[] readRawBytes(Context context, int rawRes) {
        try {
            InputStream in = context.getResources().openRawResource(rawRes);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream; each chunk of up to 8192 bytes is appended in
            // order.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
