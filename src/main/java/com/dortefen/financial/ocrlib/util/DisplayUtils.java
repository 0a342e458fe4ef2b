/*
 * Window and bitmap helpers for the scanning screens: a full-screen flag and JPEG compression.
 */
package com.dortefen.financial.ocrlib.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;

public class DisplayUtils {

    public static void hideStatusBar(Activity activity) {
        // Setting FLAG_FULLSCREEN as both value and mask hides the status bar for this window.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 转成JPEG字节，便于放进Intent
     */
    public static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 out of 100 trades some detail for a smaller byte array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
