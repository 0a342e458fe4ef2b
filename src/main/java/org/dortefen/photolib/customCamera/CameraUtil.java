/*
 * Keeps the single shared Camera handle that CameraPreview opens and CameraActivity reads back.
 * Also holds a persisted "camera usable" flag: setCameraUnusable clears it on any camera error,
 * and getCameraFlag reads it.
 */
package org.dortefen.photolib.customCamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * 相机工具类--单例
 */

public class CameraUtil {
    private static final String SP_NAME = "camera_flag";//标记是否可用
    private static final String SUPPORT_KEY = "support_key";
    private Camera camera = null;


    /**
     * Stores the failure flag, returns result code -2 with the message under "err_mess_key" in the
     * activity's own intent, then finishes.
     */
    static void setCameraUnusable(Activity activity, final String errMess) {
        final SharedPreferences preferences = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SUPPORT_KEY, false);
        editor.apply();

        Intent intent = activity.getIntent();
        intent.putExtra("err_mess_key", errMess);
        activity.setResult(-2, intent);
        activity.finish();
    }

    /**
     * Returns true until setCameraUnusable has stored false.
     */
    public static boolean getCameraFlag(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(SUPPORT_KEY, true);
    }

    /**
     * 判断是否有相机硬件
     */
    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    private CameraUtil() {
    }

    /**
     * The holder class creates the instance on first use, and class loading makes that
     * thread-safe.
     */
    public static CameraUtil getInstance() {
        return CameraUtil.InnerHolder.INSTANCE;
    }

    static class InnerHolder {
        private static CameraUtil INSTANCE = new CameraUtil();

        private InnerHolder() {
        }
    }

    /**
     * Camera.open() opens the first back-facing camera. On an exception the stored handle is reset
     * to null, so getCamera also returns null.
     */
    public Camera openCamera() {
        try {
            camera = Camera.open();
        } catch (Exception e) {
            camera = null;
            e.printStackTrace();
        }
        return this.camera;
    }

    public Camera getCamera() {
        return camera;
    }

}
