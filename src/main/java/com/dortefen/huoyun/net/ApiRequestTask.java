package com.dortefen.huoyun.net;

import android.content.Context;

import java.util.Map;

/**
 * The form request of the older list pages, which hand the parameters before the path.
 */
public class ApiRequestTask extends ApiRequest {

    public ApiRequestTask(Context context, Map<Object, Object> params, String url, ServiceTask.ServiceTaskListener listener) {
        super(context, url, params, listener);
    }

    public void start(String[] args) {
        request(args);
    }
}
