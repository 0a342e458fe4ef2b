/*
 * Callbacks for a download's lifecycle: start, finish, success with the update details, or an
 * error code and message.
 */
package com.ralsario.updatelib.callback;

import com.ralsario.updatelib.bean.UpdateInfo;

/**
 * 下载回调接口
 */
public interface DownloadCallback {
    void onStart();
    void onFinish();
    void onSuccess(UpdateInfo updateInfo);
    void onError(int code, String msg);
}
