/*
 * Contract between UpdatePresenter and the network layer: a version check that returns the raw
 * response string or reports that nothing was loaded, a file download that reports start, progress
 * and finish, and cancel.
 */
package com.ralsario.updatelib.mvp.model;

import java.io.IOException;

public interface UpdateDownloader {
    void checkVersion(VersionCheckListener listener) throws IOException;

    void download(String url, DownloadListener2 listener, String path);

    void cancel();

    //检测新版本回调
    interface VersionCheckListener {
        void onVersionLoaded(String result);

        void onNoNewVersion();
    }

    //文件下载回调
    interface DownloadListener2 {
        void onStart();

        void onProgress(long speed);

        void onProgressUpdate(long progress);

        void onFinish();
    }
}
