/*
 * Chrome client for the Cordova system web view that routes file inputs to the app's photo picker,
 * grants page geolocation requests, enlarges the database quota and shows JavaScript alerts in the
 * app's dialog. The legacy openFileChooser variants all funnel into the two-argument form, which
 * hands the single-Uri callback to a listener set through setOpenFileChooserCallBack. The newer
 * onShowFileChooser path uses the picker directly.
 */
package com.dortefen.huoyun.cordovaweb;

import android.content.Context;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.veldetra.WebChromeClients.CDWebChromeClient;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.DialogManager;

import java.io.File;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.dortefen.photolib.Control.ImageLoaderResult;
import org.dortefen.photolib.Control.PhotoLogicManager;

public class ReWebChromeClient extends CDWebChromeClient {

    public ReWebChromeClient(SystemWebViewEngine webViewEngine) {
        super(webViewEngine);
    }

    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);
    }

    /**
     * Null until set; without it, legacy file chooser requests get no answer.
     */
    private OpenFileChooserCallBack mOpenFileChooserCallBack;

    public void setOpenFileChooserCallBack(OpenFileChooserCallBack mOpenFileChooserCallBack) {
        this.mOpenFileChooserCallBack = mOpenFileChooserCallBack;
    }


    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        if (mOpenFileChooserCallBack != null) {
            mOpenFileChooserCallBack
                    .openFileChooserCallBack(uploadMsg, acceptType);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        openFileChooser(valueCallback, "");
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The capture hint is dropped; only uploadMsg and acceptType reach the listener.
        openFileChooser(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        final Context mContext = webView.getContext();
        // Configures the shared picker for one image, clearing earlier picks, and registers
        // callbacks that answer filePathCallback: null on cancel or when nothing was chosen,
        // otherwise a one-element array with a file Uri.
        PhotoLogicManager.getInstance(mContext).setOnPicChooseCallback(new PhotoLogicManager.OnPicChooseCallback() {
            @Override
            public void onPicChooseCallback(ImageLoaderResult imageLoaderResult) {
                if (imageLoaderResult == null || imageLoaderResult.imageItem == null || imageLoaderResult.imageItem.size() == 0) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                    }
                    return;
                }
                Uri result = Uri.fromFile(new File(imageLoaderResult.imageItem.get(0).imagePath)); // 转Uri
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(new Uri[]{result});
                }
            }
        }).setOnPicCancelcallback(new PhotoLogicManager.OnPicCancelCallback() {
            @Override
            public void onPicCancelCallback() {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
            }
        }).clearCache().setPicMaxNum(1);
        PhotoLogicManager.choosePic(mContext, null, null, 5120);
        // Returning true tells the web view this client owns the request, so filePathCallback must
        // eventually receive a value.
        return true;
    }


    /**
     * 直接允许网页的定位权限请求
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // Grants access without retaining the choice (retain false), so the same origin is asked
        // again on each prompt.
        callback.invoke(origin, true, false);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    /**
     * 数据库配额不足时，把配额更新为预估大小的两倍
     */
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                        long currentQuota, long estimatedSize,
                                        long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // For example, an estimated size of 1,000,000 bytes sets the quota to 2,000,000.
        quotaUpdater.updateQuota(estimatedSize * 2);
    }

    /**
     * 用应用自己的弹框展示网页Js的alert，并直接确认
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        DialogManager.getInstance().showCommonDialog(view.getContext(), message, view.getContext().getString(R.string.sure));
        // The result is confirmed right away rather than when the dialog is dismissed, so page
        // script continues while the dialog is still visible.
        result.confirm();
        return true;
    }
}
