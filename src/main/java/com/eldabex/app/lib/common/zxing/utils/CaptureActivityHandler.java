/*
 * Drives a barcode scan loop by passing Android messages between the capture screen and a decoding
 * thread. The constructor starts the decoding thread and the camera preview, then asks for a
 * preview frame to be delivered to the decoding thread's handler. A failed decode requests another
 * frame at once. A successful decode ends the loop and hands the result to the activity until a
 * restart_preview message arrives. The state field gates restarts, and quitSynchronously stops the
 * thread and drops queued results.
 */
package com.eldabex.app.lib.common.zxing.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.eldabex.app.lib.R;
import com.eldabex.app.lib.common.zxing.activity.CaptureActivity;

import unnamed.CameraController;
import unnamed.DecodeThread;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public class CaptureActivityHandler extends Handler {

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private final CameraController cameraManager;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, CameraController cameraManager, int decodeMode) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeMode);
        decodeThread.start();
        // State starts at SUCCESS so that the restartPreviewAndDecode call at the end of the
        // constructor passes its check and issues the first frame request.
        state = State.SUCCESS;
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // No new frame is requested here, so scanning stays paused until a restart_preview
            // message calls restartPreviewAndDecode.
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            activity.handleDecode((Result) message.obj, bundle);
        } else if (message.what == R.id.decode_failed) {// We're decoding as fast as possible, so when one decode fails, start another.
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        } else if (message.what == R.id.return_scan_result) {
            activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
            activity.finish();
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        // The quit request goes to the decoding thread's own handler. The join then waits up to
        // 500 ms, and an interruption only ends the wait early.
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {// Wait at most half a second
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    /**
     * Requests a frame only when the last state is SUCCESS. A restart_preview while already in
     * PREVIEW, or after quitSynchronously set DONE, does nothing, which keeps at most one
     * restart-driven request pending.
     */
    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    enum State {PREVIEW, SUCCESS, DONE,}
}
