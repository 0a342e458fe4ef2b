/*
 * Default UpdateDownloader that forwards each call to DownloadUtils, taking the check URL, request
 * parameters and timeout from the UpdateOptions given to its constructor.
 */
package com.ralsario.updatelib.mvp.model;

import android.text.TextUtils;

import com.ralsario.updatelib.UpdateOptions;
import com.ralsario.updatelib.bean.RequestParams;
import com.ralsario.updatelib.utlis.DownloadUtils;

import java.io.IOException;

/**
 * 默认实现
 */

public class DefaultUpdateDownloader implements UpdateDownloader {

    private UpdateOptions options;

    public DefaultUpdateDownloader(UpdateOptions options) {
        this.options = options;
    }

    @Override
    public void checkVersion(VersionCheckListener listener) throws IOException {
        String url = options.getChannel();
        // The channel serves as the check URL. An empty channel or a null server bean ends the
        // check with onNoNewVersion and sends no request.
        if (TextUtils.isEmpty(url))
            listener.onNoNewVersion();
        else {
            RequestParams params = options.getServerBean();
            if (params == null)
                listener.onNoNewVersion();
            else {
                DownloadUtils.request(url, params, options.getTimeout(), listener);
            }
        }
    }

    @Override
    public void download(String url, DownloadListener2 listener, String path) {
        // path is the target file; UpdatePresenter passes the APK path held in the options' extra.
        DownloadUtils.download(url, path, listener);
    }

    @Override
    public void cancel() {
        DownloadUtils.cancelRequest();
    }
}
