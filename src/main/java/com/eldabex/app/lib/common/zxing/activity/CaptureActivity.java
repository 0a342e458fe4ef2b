/*
 * Full-screen camera page whose content is a bare SurfaceView. Opening the camera waits for both
 * onResume and a live surface, and whichever comes second calls initCamera. hasSurface records
 * which case applies. onPause undoes the setup in reverse, stopping the decode handler before
 * closing the camera driver.
 */
package com.eldabex.app.lib.common.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eldabex.app.lib.common.zxing.utils.CaptureActivityHandler;
import com.google.zxing.Result;

import unnamed.CameraController;
import unnamed.DecodeThread;

/**
 * 扫码页：预览就绪后打开摄像头并开始逐帧解码，扫到的内容放在 "result" 里返回给调用方
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    private SurfaceView preview;
    private CameraController cameraController;
    private CaptureActivityHandler handler;
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preview = new SurfaceView(this);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new controller on each resume, closed again in onPause.
        cameraController = new CameraController();
        if (hasSurface) {
            initCamera(preview.getHolder());
        } else {
            // The callback is registered only while no surface exists; surfaceCreated then opens
            // the camera.
            preview.getHolder().addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            // Dropping the handler lets the next initCamera build a new one bound to the new
            // controller.
            handler.quitSynchronously();
            handler = null;
        }
        cameraController.closeDriver();
        if (!hasSurface) {
            preview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            cameraController.openDriver(holder);
            // An existing handler is kept when initCamera runs again.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraController, DecodeThread.ALL_MODE);
            }
        } catch (Exception e) {
            // 摄像头打不开时直接结束
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void handleDecode(Result rawResult, Bundle bundle) {
        Intent data = new Intent();
        // The bundle's entries are copied first, so the "result" text written next replaces any
        // entry with that key.
        data.putExtras(bundle);
        data.putExtra("result", rawResult.getText());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
