/*
 * Serves a page's file input requests. The older openFileChooser overloads all end in the
 * two-argument form, which hands the single-Uri callback to the OpenFileChooserCallback passed to
 * the constructor; capture is dropped and a missing accept type becomes "". onShowFileChooser
 * instead opens PhotoLogicManager for one image. It answers the callback with that file's Uri, or
 * with null on an empty result or a cancel. mUploadMessages holds the request still waiting for an
 * answer.
 */
package com.dortefen.huoyun.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

import org.dortefen.photolib.Control.ImageLoaderResult;
import org.dortefen.photolib.Control.PhotoLogicManager;

public class ReWebChomeClient extends WebChromeClient {

    /**
     * Must not be null: openFileChooser calls it without a check.
     */
    private OpenFileChooserCallback mOpenFileChooserCallBack;
    @SuppressWarnings("unused")
    private ValueCallback<Uri> mUploadMessage;

    public ReWebChomeClient(OpenFileChooserCallback openFileChooserCallBack) {
        mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mOpenFileChooserCallBack.openFileChooser2(uploadMsg, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    private ValueCallback<Uri[]> mUploadMessages;
    private final static int FILECHOOSER_RESULTCODE = 1;
    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // A request still waiting gets null first, so it is finished before the new one takes its
        // place.
        if (mUploadMessages != null) {
            mUploadMessages.onReceiveValue(null);
        }
        mUploadMessages = filePathCallback;
        PhotoLogicManager.getInstance(webView.getContext()).
                setOnPicChooseCallback(new PhotoLogicManager.OnPicChooseCallback() {
                    @Override
                    public void onPicChooseCallback(ImageLoaderResult result) {
                        Uri resultsUri = null;
                        // Only the first picked item is used, which fits the limit of one image
                        // set below.
                        if (result != null && result.imageItem != null && result.imageItem.size() != 0) {
                            resultsUri = Uri.fromFile(new File(result.imageItem.get(0).imagePath));
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(new Uri[] {resultsUri});
                            }
                            // Clearing the field means a later onShowFileChooser will not answer
                            // this finished callback a second time.
                            mUploadMessages = null;
                        } else {
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(null);
                            }
                            mUploadMessages = null;
                        }
                    }
                }).setOnPicCancelcallback(new PhotoLogicManager.OnPicCancelCallback() {
            @Override
            public void onPicCancelCallback() {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                mUploadMessages = null;
            }
        }).clearCache()
                .setPicMaxNum(1);

        // The choose and cancel callbacks are registered on the shared instance before the picker
        // starts.
        PhotoLogicManager.choosePic(webView.getContext(), null, null, 5120);

        // Returning true tells the WebView this client shows the chooser and will call
        // filePathCallback itself.
        return true;
    }

    /**
     * Implemented by the caller to open a picker for the older single-Uri path.
     */
    public interface OpenFileChooserCallback {
        void openFileChooser2(ValueCallback<Uri> uploadMsg, String acceptType);
    }

}
