/*
 * Keeps one Camera and a previewing flag. openDriver must run first and startPreview must run
 * before frames are requested; closeDriver resets both. Each frame request installs a one-shot
 * callback, so one request yields at most one message, and the caller must ask again for the next
 * frame.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的摄像头：打开后把预览画到 SurfaceHolder 上；每次请求取一帧预览数据，
 * 以 (what, 宽, 高, 数据) 发给指定的 Handler
 */
public class CameraController {

    private Camera camera;
    private boolean previewing;
    private int previewWidth;
    private int previewHeight;

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // The no-argument open returns null on a device without a back-facing camera; that
            // case is turned into an IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        // The preview size is read once here, and every frame message reports that size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the callback first drops a frame request that is still waiting, so no
            // message follows the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public void requestPreviewFrame(final Handler handler, final int message) {
        // Without an open camera in preview, the request is ignored and the handler never gets a
        // message.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(message, previewWidth, previewHeight, data).sendToTarget();
                }
            });
        }
    }
}
