/*
 * Captures one face photo through ActivityLauncher's camera flow and hands it to IFaceCallBack as
 * Base64. startFace reports faceStart before it launches the camera. When the launcher returns, it
 * reports faceFinish with the token it was given, or faceInterceptor with a message. readBase64
 * loads the whole file into memory to encode it.
 */
package com.dortefen.financial.borrow.face;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;

import com.dortefen.financial.borrow.selectimage.ActivityLauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 人脸采集：调起相机拍一张人脸照，读成Base64后交给回调
 */
public class FaceHelper {
    private IFaceCallBack faceCallBack;

    public void setFaceCallBack(IFaceCallBack faceCallBack) {
        this.faceCallBack = faceCallBack;
    }

    public void startFace(Activity activity, final String faceToken) {
        // With no callback set, nothing is launched and nothing is reported, so setFaceCallBack
        // must be called first.
        if (faceCallBack == null) {
            return;
        }
        // The launcher needs a FragmentActivity. Any other activity gets a failure message, and
        // faceStart is not called.
        if (!(activity instanceof FragmentActivity)) {
            faceCallBack.faceInterceptor("无法启动人脸采集");
            return;
        }
        faceCallBack.faceStart();
        ActivityLauncher.init((FragmentActivity) activity).getCameraPhotoPath(new ActivityLauncher.Callback() {
            @Override
            public void onSelectResult(String photoPath) {
                // A null path is treated as the user cancelling the camera.
                if (photoPath == null) {
                    faceCallBack.faceInterceptor("人脸采集已取消");
                    return;
                }
                File photo = new File(photoPath);
                try {
                    String faceData = readBase64(photo);
                    faceCallBack.faceFinish(faceToken, faceData);
                } catch (Exception e) {
                    faceCallBack.faceInterceptor("人脸照片读取失败");
                } finally {
                    // Runs after faceFinish or faceInterceptor has returned, so the file is
                    // deleted whether reading worked or not. Callers only get the Base64 text.
                    photo.delete();
                }
            }
        });
    }

    static String readBase64(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        // NO_WRAP keeps the output on one line, so it can go into a JSON string without line
        // breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
