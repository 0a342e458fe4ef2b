package com.dortefen.huoyun.net;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.dortefen.huoyun.model.ServiceResponse;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.eldabex.app.protocol.user.constants.AppUrlConstants;

import java.util.Map;

import unnamed.WeexDebugUtil;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POST of the older screens. A path such as "api/guest/order/getprice" goes to the app's
 * host; the reply reaches the listener on the main thread.
 */
public class ApiRequest extends AsyncTask<String, Void, ServiceResponse> {

    private final String url;
    private final Map<Object, Object> params;
    private final ServiceTask.ServiceTaskListener listener;

    public ApiRequest(Context context, String url, Map<Object, Object> params, ServiceTask.ServiceTaskListener listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    public void start() {
        request(new String[0]);
    }

    public void request(String[] args) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
    }

    @Override
    protected ServiceResponse doInBackground(String... args) {
        String path = url.startsWith("http") ? hostOf(url) : AppUrlConstants.WEB_HOST + url;
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<Object, Object> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        String body = null;
        try {
            Response response = RequestHelper.createHttpClient(false)
                    .newCall(new Request.Builder().url(path).post(form.build()).build()).execute();
            body = response.body() == null ? null : response.body().string();
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServiceResponse.from(url, body);
    }

    /**
     * An absolute address of the older screens keeps its host online; with the host setting on,
     * the host group named by that host (or the common host) takes its place.
     */
    static String hostOf(String url) {
        if (!WeexDebugUtil.isOfflineEnv()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String path = url.substring(url.indexOf(uri.getAuthority()) + uri.getAuthority().length());
        return WeexDebugUtil.getHostByName(uri.getHost()) + (path.startsWith("/") ? path.substring(1) : path);
    }

    @Override
    protected void onPostExecute(ServiceResponse response) {
        if (listener != null && !isCancelled()) {
            listener.ComTaskResult(response);
        }
    }
}
