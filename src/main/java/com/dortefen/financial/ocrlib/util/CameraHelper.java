/*
 * Opens the back camera for scanning and sizes its preview. openCamera picks the camera, stores
 * the screen size, chooses the preview size closest to the screen's aspect ratio, turns on
 * continuous focus when offered and sets the display rotation. getPreviewLayoutParams and
 * getDisplayRotation rely on what it stores, so openCamera must run first. The preview methods do
 * nothing while no camera is open, and closeCamera releases the camera and can be called more than
 * once.
 */
package com.dortefen.financial.ocrlib.util;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 扫描用的后置摄像头：选最接近屏幕比例的预览尺寸，width/height 为所选预览尺寸（相机方向）
 */
public class CameraHelper {
    /**
     * Wider candidates are skipped; if every size is wider, the first listed size is kept.
     */
    private static final int MAX_PREVIEW_WIDTH = 1920;

    /**
     * Chosen preview width and height in camera orientation; both stay zero until openCamera sets
     * them.
     */
    public int width;
    public int height;

    private final boolean portrait;
    private Camera camera;
    private int cameraId;
    private int screenWidth;
    private int screenHeight;

    public CameraHelper(boolean portrait) {
        this.portrait = portrait;
    }

    public Camera openCamera(Activity activity) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Falls back to camera 0 when no back-facing camera is listed.
            cameraId = 0;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            camera = Camera.open(cameraId);
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = choosePreviewSize(params.getSupportedPreviewSizes());
            width = size.width;
            height = size.height;
            params.setPreviewSize(width, height);
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(params);
            camera.setDisplayOrientation(getDisplayRotation(activity));
            return camera;
        } catch (Exception e) {
            // Any failure, including a camera already in use, releases whatever was opened and
            // returns null.
            closeCamera();
            return null;
        }
    }

    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        // Long side over short side gives the same ratio in either orientation. For example, a
        // 1080*2340 screen gives 2.167; 1920x1080 differs by 0.389 and 1440x720 by 0.167, so
        // 1440x720 wins.
        float screenRatio = (float) Math.max(screenWidth, screenHeight) / Math.min(screenWidth, screenHeight);
        Camera.Size best = sizes.get(0);
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width > MAX_PREVIEW_WIDTH) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - screenRatio);
            // On an exact tie, the wider size wins.
            if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * 预览区布局：按预览尺寸的比例铺满屏幕宽（竖屏）或高（横屏）
     */
    public RelativeLayout.LayoutParams getPreviewLayoutParams() {
        // In portrait the stored width and height are swapped to match the rotated preview.
        int previewW = portrait ? height : width;
        int previewH = portrait ? width : height;
        int layoutW;
        int layoutH;
        if (portrait) {
            layoutW = screenWidth;
            // Uses integer math: a 1440x720 preview on a 1080-wide portrait screen gives
            // 1080*1440/720 = 2160 high. A zero size falls back to the full screen height.
            layoutH = previewW == 0 ? screenHeight : screenWidth * previewH / previewW;
        } else {
            layoutH = screenHeight;
            layoutW = previewH == 0 ? screenWidth : screenHeight * previewW / previewH;
        }
        return new RelativeLayout.LayoutParams(layoutW, layoutH);
    }

    public int getDisplayRotation(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        // Subtracts the display rotation from the sensor orientation, and adding 360 keeps the
        // result non-negative: sensor 90 with display 180 gives (90-180+360)%360 = 270. Uses the
        // cameraId from openCamera, which is 0 before that.
        return (info.orientation - degrees + 360) % 360;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public void setPreview(SurfaceTexture texture) {
        if (camera == null) {
            return;
        }
        try {
            // Errors from setting the texture are swallowed, and the preview is then not started.
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (Exception ignored) {
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void closeCamera() {
        if (camera != null) {
            // The preview callback is cleared first so no frame arrives during release; nulling
            // camera turns later calls into no-ops.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
