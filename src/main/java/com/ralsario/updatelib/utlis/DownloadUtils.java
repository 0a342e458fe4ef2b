/*
 * Wraps an HTTP helper for the two network jobs of the update flow: fetching version information
 * and downloading a file to a path. Both methods return at once and report results through a
 * listener. Each callback is posted to the main looper through MainHandler, so listener code can
 * touch the UI. The version request carries a fixed tag, which cancelRequest uses to stop it.
 */
package com.ralsario.updatelib.utlis;

import android.text.TextUtils;

import com.ralsario.lib.web.ErrorCallback;
import com.ralsario.lib.web.HttpRequest;
import com.ralsario.lib.web.HttpUtil;
import com.ralsario.lib.web.ProgressListener;
import com.ralsario.lib.web.SuccessCallback;
import com.ralsario.updatelib.UpdateOptions;
import com.ralsario.updatelib.bean.RequestParams;
import com.ralsario.updatelib.bean.RequestType;
import com.ralsario.updatelib.mvp.model.UpdateDownloader;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载工具类
 */
public class DownloadUtils {

    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    public static void download(String url, String filePath, final UpdateDownloader.DownloadListener2 listener) {
        // When a listener is present, an empty URL or path is reported through onFinish and no
        // download starts.
        if ((TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) && listener != null) {
            listener.onFinish();
            return;
        }
        // Each event from the HTTP layer is re-posted to the main looper before it reaches the
        // listener, so listener code runs on the UI thread whatever thread the download uses.
        // Every callback first checks for a null listener.
        HttpUtil.downloadFile(new HttpRequest.Builder().setFilePath(filePath).setUrl(url).build(), new ProgressListener() {
            @Override
            public void onStart(final long total) {
                if (listener != null) {
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(total);
                        }
                    });
                }
            }

            @Override
            public void onProgress(final long progress, long total) {
                if (listener != null) {
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgressUpdate(progress);
                        }
                    });
                }
            }

            @Override
            public void onCompleted() {
                if (listener != null) {
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart();
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                if (listener != null) {
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish();
                        }
                    });
                }
            }
        });
    }

    public static void request(String url, RequestParams requestParams, long timeout, final UpdateDownloader.VersionCheckListener listener) {
        if (TextUtils.isEmpty(url) && listener != null) {
            listener.onNoNewVersion();
            return;
        }
        // A null params object is replaced with an empty one, so the header and parameter reads
        // below cannot fail on it.
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl(url);
        builder.setHeaders(requestParams.getHeaders());
        // The string parameters are copied into the Object-keyed map the builder takes, so later
        // changes to requestParams do not reach this request.
        Map<Object, Object> params = new HashMap<>();
        params.putAll(requestParams.getParams());
        builder.setParams(params);
        // This tag must stay equal to the one in cancelRequest, or cancelling will not reach this
        // request.
        builder.setTag("request_tag");
        // A zero or negative timeout leaves the builder's own default in place.
        if (timeout > 0) {
            builder.setTimeout(timeout);
        }
        HttpRequest request = builder.build();
        SuccessCallback successCallback = new SuccessCallback() {
            @Override
            public void onSuccess(final Object response) {
                // Only a non-null String response is passed on; any other response produces no
                // callback at all.
                if (response != null && response instanceof String) {
                    if (listener != null) {
                        MainHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onVersionLoaded((String) response);
                            }
                        });
                    }
                }
            }
        };
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(String msg) {
                if (listener != null) {
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // A failed request is reported as no new version, so listeners cannot
                            // tell a network error from an up-to-date app.
                            listener.onNoNewVersion();
                        }
                    });
                }
            }
        };
        // GET or POST is chosen from the global update options at call time, not per request.
        if (UpdateOptions.getInstance().getRequestType() == RequestType.GET) {
            HttpUtil.get(request, successCallback, errorCallback);
        } else {
            HttpUtil.post(request, successCallback, errorCallback);
        }
    }

    public static void cancelRequest() {
        HttpUtil.cancel("request_tag");
    }
}
