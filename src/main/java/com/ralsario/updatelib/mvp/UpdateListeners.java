/*
 * Groups two callback interfaces: CheckListener, which UpdatePresenter implements to react to
 * session events, and ErrorListener, which the presenter calls on its view for dialog, progress,
 * install and failure signals, not only errors.
 */
package com.ralsario.updatelib.mvp;

/**
 * 更新回调
 */
public interface UpdateListeners {
    interface CheckListener {
        //检测中
        void onStart();

        void onNoUpdate();

        void onUpdateFound();

        void onForceUpdate();

        void onCancel();

        void onFailure();

        void onSkip();
    }

    interface ErrorListener {
        void onDownloadStart();

        void onDownloadError(int status, String errorMsg);

        void onDownloadFinish();

        void onPause2();

        void onSdcardUnavailable();

        void onCancelDownload();

        void onRetry();

        void onSkipped();

        void onInstall();

        void onProgressShown();

        void onDownloadFailed();

        void onMustUpdate();

        void onForceInstall();

        void onComplete();

    }
}
