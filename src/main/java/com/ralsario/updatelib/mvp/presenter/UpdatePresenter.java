/*
 * Runs one update session, keeping its shared state on UpdateOptions: the parsed UpdateInfo, the
 * APK path in extra, and the DownloadInfo that updateProgress rewrites. onStart checks
 * connectivity, fetches version data through the downloader and parses it. The bean's update type,
 * CHOOSE or FORCE, then decides which ErrorListener method the view gets. The CheckListener
 * methods here start a download, install an APK already on disk, or end the session. finishUpdate,
 * onError and onNoUpdate end by releasing this presenter, the view, UpdateOptions and
 * UpdateLauncher, which leaves the view, callback and downloader fields null.
 */
package com.ralsario.updatelib.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ralsario.updatelib.UpdateConfig;
import com.ralsario.updatelib.UpdateLauncher;
import com.ralsario.updatelib.UpdateOptions;
import com.ralsario.updatelib.bean.DownloadInfo;
import com.ralsario.updatelib.bean.UpdateInfo;
import com.ralsario.updatelib.bean.UpdateType;
import com.ralsario.updatelib.callback.DownloadCallback;
import com.ralsario.updatelib.callback.ProgressCallback;
import com.ralsario.updatelib.mvp.UpdateListeners;
import com.ralsario.updatelib.mvp.model.DefaultUpdateDownloader;
import com.ralsario.updatelib.mvp.model.UpdateDownloader;
import com.ralsario.updatelib.utlis.DownloadUtils;
import com.ralsario.updatelib.utlis.FileUtils;
import com.ralsario.updatelib.utlis.NetworkMonitor;
import com.ralsario.updatelib.utlis.ReleaseHelper;
import com.ralsario.updatelib.utlis.SystemUtils;

import java.io.IOException;
import java.math.BigDecimal;

public class UpdatePresenter implements UpdateListeners.CheckListener, ReleaseHelper.Releasable {
    private UpdateListeners.ErrorListener view;
    private UpdateOptions request;
    private DownloadCallback callback;
    private ProgressCallback listener;
    private UpdateDownloader downloader;

    public UpdatePresenter(UpdateListeners.ErrorListener view, UpdateOptions request) {
        this.view = view;
        this.request = request;
        // Both callbacks are read once here, so later changes to the options do not reach this
        // presenter.
        callback = request.getCallback();
        listener = request.getDownloadListener();
        downloader = new DefaultUpdateDownloader(request);
    }

    @Override
    public void onStart() {
        try {
            // Clears earlier downloads in the folder tied to the options URL before every check.
            FileUtils.deleteDownloadFolder(request.getAppContext(), request.getUrl());

            // With the flag on and no connection, the UpdateConfig flag is set and NetworkMonitor
            // is registered before error -3 is reported. With the flag off, the check runs even
            // when offline.
            if (request.isEnabled() && !SystemUtils.isNetworkConnected(request.getAppContext())) {
                //启用监听
                UpdateConfig.getInstance().setEnabled(true);
                NetworkMonitor.getInstance(request.getAppContext()).register();

                onError(-3, "网络连接失败\n请检查您的网络连接");
            } else {
                //检测新版本
                downloader.checkVersion(new UpdateDownloader.VersionCheckListener() {
                    @Override
                    public void onVersionLoaded(String result) {
                        UpdateInfo bean = request.getConfigBean().parse(result);
                        // A bean with version code 0 is stored as the request bean, and
                        // isForceUpdate picks showUpdateDialog or finishUpdate. Any other code
                        // reports -3 with the bean's version name as the message; a null bean
                        // reports the network message.
                        if (bean != null && 0 == bean.getVersionCode()) {
                            request.setRequestBean(bean);
                            if (bean.isForceUpdate()) {
                                showUpdateDialog();
                            } else {
                                finishUpdate();
                            }

                        } else {
                            String msg = bean == null ? "网络连接失败\n请检查您的网络连接" : bean.getVersionName();
                            onError(-3, msg);
                        }
                    }

                    @Override
                    public void onNoNewVersion() {
                        if (request.isEnabled()) {
                            UpdateConfig.getInstance().setEnabled(true);
                            NetworkMonitor.getInstance(request.getAppContext()).register();
                        }
                        onError(-3, "网络连接失败\n请检查您的网络连接");
                    }
                });
            }
        } catch (IOException e) {
            // An IOException from checkVersion maps to code -3; any other exception maps to -1
            // with the same message.
            onError(-3, ("网络连接失败\n请检查您的网络连接"));
        } catch (Exception e) {
            onError(-1, ("网络连接失败\n请检查您的网络连接"));
        }
    }

    /**
     * Without a bean, the view only gets onProgressShown. Otherwise the save path becomes the file
     * name taken from the download URL, the DownloadCallback receives the bean, and CHOOSE leads
     * to onDownloadStart while any other type leads to onMustUpdate.
     */
    public void showUpdateDialog() {
        UpdateInfo bean = request.getRequestBean();
        if (bean == null) {
            view.onProgressShown();
        } else {
            bean.setSavePath(DownloadUtils.getFileName(bean.getDownloadUrl()));
            if (callback != null)
                callback.onSuccess(bean);

            if (bean.getUpdateType() == UpdateType.CHOOSE) {
                view.onDownloadStart();
            } else {
                view.onMustUpdate();
            }
        }
    }

    /**
     * On Wi-Fi the download starts at once through onUpdateFound. On another network the view gets
     * onDownloadFinish for CHOOSE and onPause2 otherwise. With no connection it gets onSkipped.
     * Exceptions are printed and swallowed.
     */
    @Override
    public void onForceUpdate() {
        try {
            if (SystemUtils.isNetworkConnected(request.getAppContext())) {
                if (SystemUtils.isWifiConnected(request.getAppContext())) {
                    onUpdateFound();
                } else {
                    // This local named request is the UpdateInfo and shadows the options field.
                    UpdateInfo request = this.request.getRequestBean();
                    if (request.getUpdateType() == UpdateType.CHOOSE) {
                        view.onDownloadFinish();
                    } else {
                        view.onPause2();
                    }
                }
            } else {
                view.onSkipped();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onCancel() {
        // extra holds the APK path set by onUpdateFound. With a path, the activity is closed when
        // enabled and then installation starts; without one, the view gets onRetry.
        String path = request.getExtra();
        if (TextUtils.isEmpty(path))
            view.onRetry();
        else {
            dismissActivity();

            SystemUtils.installApkFromPath(request.getAppContext(), path);
        }
    }

    private void dismissActivity() {
        if (request.isEnabled()) {
            Context context = request.getContext();
            // Closes only when the flag is on and the stored context is an Activity, such as the
            // one UpdateLauncher.start stores.
            if (context != null && context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Blocks the calling thread for 500 ms after onProgressShown; an interrupt is printed and
     * ignored. The activity is closed only for a FORCE bean.
     */
    public void pauseBeforeAction() {
        view.onProgressShown();
        try {
            //延迟500ms
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        UpdateInfo bean = request.getRequestBean();
        if (bean == null)
            return;

        if (UpdateType.FORCE == bean.getUpdateType()) {
            dismissActivity();
        }
    }

    private void unregisterListeners() {
        // Releasing this presenter nulls callback and listener, so every caller fires its callback
        // before this point.
        ReleaseHelper.release(this);
        ReleaseHelper.release(view);
        ReleaseHelper.release(UpdateOptions.getInstance());
        ReleaseHelper.release(UpdateLauncher.getInstance());
    }

    public void finishUpdate() {
        pauseBeforeAction();
        if (callback != null)
            callback.onStart();
        unregisterListeners();
    }

    /**
     * Same 500 ms pause as pauseBeforeAction, but it never closes the activity. The code and
     * message go to the DownloadCallback, and then the session is released.
     */
    public void onError(int errorCode, String errorMsg) {
        view.onProgressShown();
        try {
            //延迟500ms
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        if (callback != null)
            callback.onError(errorCode, errorMsg);
        unregisterListeners();
    }

    @Override
    public void onSkip() {
        // Unlike the other exits, this keeps the session registered; only the progress listener
        // hears onPause.
        pauseBeforeAction();
        if (listener != null)
            listener.onPause();
    }

    @Override
    public void onNoUpdate() {
        // CHOOSE clears the UpdateConfig flag and calls onFinish. Another type with the flag on
        // sets it and registers NetworkMonitor. If the bean is null the exception is printed, and
        // the release below still runs.
        pauseBeforeAction();
        try {
            UpdateInfo bean = request.getRequestBean();
            if (bean.getUpdateType() == UpdateType.CHOOSE) {
                UpdateConfig.getInstance().setEnabled(false);
                if (callback != null) {
                    callback.onFinish();
                }

            } else if (request.isEnabled()) {
                UpdateConfig.getInstance().setEnabled(true);
                NetworkMonitor.getInstance(request.getAppContext()).register();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        unregisterListeners();
    }

    @Override
    public void onFailure() {
        pauseBeforeAction();
        // Only a FORCE update with the flag on registers NetworkMonitor; otherwise the flag is
        // cleared and the listener paused. The session stays registered.
        if (request.isEnabled() && UpdateType.FORCE == request.getRequestBean().getUpdateType()) {
            //启用监听
            UpdateConfig.getInstance().setEnabled(true);
            NetworkMonitor.getInstance(request.getAppContext()).register();
        } else {
            UpdateConfig.getInstance().setEnabled(false);
            if (listener != null)
                listener.onPause();
        }

    }

    @Override
    public void onUpdateFound() {
        UpdateInfo bean = request.getRequestBean();
        // Below API 26, with an apkName set, a file matching the bean's md5 and apkName is
        // searched for. When found, its path goes into extra and the view is asked to install with
        // no download.
        if (!TextUtils.isEmpty(bean.getApkName()) && Build.VERSION.SDK_INT < 26) {
            String path = FileUtils.findFileByMd5(request.getAppContext(), bean.getMd5(), bean.getApkName());
            if (!TextUtils.isEmpty(path)) {
                request.setExtra(path);
                if (bean.getUpdateType() == UpdateType.FORCE)
                    view.onForceInstall();
                else
                    view.onInstall();
                return;
            }
        }

        String httpUrl = request.getRequestBean().getDownloadUrl();
        String filePath = request.getRequestBean().getSavePath();
        // Without a URL there is nothing to fetch, so the view only gets onProgressShown.
        if (TextUtils.isEmpty(httpUrl))
            view.onProgressShown();
        else {
            // From API 26 the URL is handed to whatever app handles ACTION_VIEW. NEW_TASK is
            // required because the start comes from the application context, not an activity.
            if (Build.VERSION.SDK_INT >= 26) {
                Uri uri = Uri.parse(httpUrl);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                request.getAppContext().startActivity(intent);
            } else {

                // extra becomes the md5-specific download folder joined with the save file name.
                // If the save path is empty, extra keeps its earlier value, which is still used as
                // the download target.
                if (!TextUtils.isEmpty(filePath)) {
                    CharSequence path = TextUtils.concat(FileUtils
                            .getDownloadPath(request.getAppContext(), request.getRequestBean().getMd5()), filePath);
                    request.setExtra(path.toString());
                }

                // A fresh DownloadInfo starts with zero progress and zero timestamp, which
                // updateProgress treats as the first refresh.
                DownloadInfo downloadingBean = new DownloadInfo();
                request.setUpdateBean(downloadingBean);
                if (listener != null)
                    listener.onStart();
                //开始下载
                downloader.download(httpUrl, new UpdateDownloader.DownloadListener2() {
                    @Override
                    public void onProgress(long speed) {
                        // The value divided by 1024 is stored with setSpeed, which updateProgress
                        // reads back as the total size in KB. When FileUtils reports too little
                        // space, the download is cancelled and the view gets onSdcardUnavailable.
                        DownloadInfo downloadingBean = request.getUpdateBean();
                        if (downloadingBean != null) {
                            downloadingBean.setSpeed(speed / 1024.0);
                        }
                        if (!FileUtils.hasEnoughSpace(speed)) {
                            downloader.cancel();
                            view.onSdcardUnavailable();

                        } else {
                            view.onCancelDownload();

                        }

                    }

                    @Override
                    public void onProgressUpdate(long currProgress) {
                        try {

                            // Any exception while refreshing progress is reported as a failed
                            // download.
                            updateProgress(currProgress);
                        } catch (Exception e) {
                            onDownloadFailed();

                        }
                    }


                    @Override
                    public void onStart() {
                        // The file at extra is checked against the bean's apkName value with
                        // checkMd5. An empty value or a match installs the file through onCancel,
                        // and a mismatch sends onRetry.
                        view.onComplete();
                        UpdateInfo updateInfo = request.getRequestBean();
                        String md5 = updateInfo.getApkName();
                        if (TextUtils.isEmpty(md5)) {
                            onCancel();
                            if (listener != null)
                                listener.onCancel();
                        } else {
                            boolean match = SystemUtils.checkMd5(request.getExtra(), md5);
                            if (match) {
                                onCancel();
                                if (listener != null)
                                    listener.onCancel();
                            } else {
                                view.onRetry();
                            }
                        }

                    }


                    @Override
                    public void onFinish() {
                        // This path is reported to the view as a failed download.
                        onDownloadFailed();
                    }
                }, request.getExtra());
            }
        }
    }

    private void onDownloadFailed() {
        // onComplete is sent first, then the failure signal.
        view.onComplete();
        view.onDownloadFailed();
    }

    /**
     * 刷新下载进度，进度增加不足500kb且间隔不足3秒时不刷新
     */
    private void updateProgress(long currProgress) {
        DownloadInfo downloadingBean = request.getUpdateBean();
        if (null == downloadingBean) {
            DownloadInfo downloadingLoadBean = new DownloadInfo();
            request.setUpdateBean(downloadingLoadBean);
        }
        // Progress is in KB. The bean's totalLength field holds the time of the last refresh, so
        // the first call has interval 0 and refreshes only after 500 KB.
        double progress = currProgress / 1024.0;
        double goAheadProgress = progress - downloadingBean.getProgress();

        long millisTime = System.currentTimeMillis();
        long startTime = downloadingBean.getTotalLength();
        long interval = startTime <= 0 ? 0 : (millisTime - startTime) / 1000;
        if (goAheadProgress < 500 && interval < 3) {
            return;
        }
        //文件总大小
        double totalLength = downloadingBean.getSpeed();
        if (totalLength <= 0) {
            return;
        }

        //速度计算
        int speed = 0;
        int remainTime = 0;
        // Example: last refresh at 1000 KB, now 2048000 bytes (2000 KB), 4 s later, total 5000 KB.
        // That gives speed 1000/4 = 250 KB/s, remainTime (5000-2000)/250 = 12 s, shown as
        // 00:00:12. When the stored timestamp is 0, both stay 0.
        if (0 != startTime) {
            speed = (int) (goAheadProgress / ((millisTime - startTime) / 1000.00));
            if (speed > 0) {
                remainTime = (int) ((totalLength - progress) / speed);
            }
        }
        double percent = (progress / totalLength);

        //剩余时间
        String rmTime = "00:00:00";
        try {
            int hour = remainTime / 3600;
            hour = Math.abs(hour);
            int min = remainTime % 3600 / 60;
            min = Math.abs(min);
            int second = remainTime % 3600 % 60;
            second = Math.abs(second);
            CharSequence timeLeave = TextUtils.concat(String.format("%02d", hour), ":", String.format("%02d", min), ":", String.format("%02d", second));
            rmTime = timeLeave.toString();
        } catch (Exception e) {
        }

        // The percent is rounded to two places half-up before scaling, so 0.4049 becomes 0.40 and
        // status 40.
        BigDecimal b = new BigDecimal(String.valueOf(percent));
        b = b.setScale(2, BigDecimal.ROUND_HALF_UP);

        double downloadPercent = b.doubleValue();
        // The fields are reused: status holds the percent, progress the KB, totalLength this
        // refresh time, fileName the speed text, filePath the remaining time, and downloadedLength
        // the KB added since the last refresh.
        downloadingBean.setStatus((int) (downloadPercent * 100));
        downloadingBean.setProgress(progress);
        downloadingBean.setTotalLength(millisTime);
        CharSequence leaveTime = TextUtils.concat("速度", String.valueOf(speed), "kb/s");
        downloadingBean.setFileName(leaveTime.toString());
        downloadingBean.setFilePath(rmTime);
        downloadingBean.setDownloadedLength(goAheadProgress);

        String errorMsg = TextUtils.concat(TextUtils.isEmpty(leaveTime) ? "速度0kb/s" : leaveTime, ",剩余时间", TextUtils.isEmpty(rmTime) ? "00:00:00" : rmTime).toString();
        // The view gets the percent and the speed and remaining-time text; the listener gets the
        // raw byte count.
        view.onDownloadError(downloadingBean.getStatus(), errorMsg);
        if (listener != null)
            listener.onProgress(currProgress);

    }

    @Override
    public void release() {
        // The options object is kept; only the view, downloader and callbacks are dropped.
        view = null;
        downloader = null;
        callback = null;
        listener = null;
    }

}
