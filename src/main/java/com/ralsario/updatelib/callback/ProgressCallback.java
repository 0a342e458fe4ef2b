/*
 * Callbacks reporting a download's start, progress value, pause and cancel.
 */
package com.ralsario.updatelib.callback;

/**
 * 进度回调接口
 */
public interface ProgressCallback {
    void onStart();
    void onProgress(double progress);
    void onPause();
    void onCancel();
}
