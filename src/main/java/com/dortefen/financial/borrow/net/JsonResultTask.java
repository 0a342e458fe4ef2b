/*
 * Base for AsyncTask requests whose doInBackground returns the raw reply text. onPostExecute runs
 * on the main thread, parses the reply and calls the callback once.
 */
package com.dortefen.financial.borrow.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 返回 {code, msg, data} 的请求：code 为 0 时把 data 交给 onSuccess，否则把 msg 交给 onFailure
 */
abstract class JsonResultTask extends AsyncTask<String, Integer, String> {
    private final RequestCallback<JSONObject> callback;

    JsonResultTask(RequestCallback<JSONObject> callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback == null) {
            return;
        }
        // A null result, which is what NetWork returns on any failure, leads to onFailure with an
        // empty message.
        if (TextUtils.isEmpty(result)) {
            callback.onFailure("");
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            // A missing code reads as -1, so only an explicit 0 counts as success. A missing data
            // object gives onSuccess(null).
            if (object.optInt("code", -1) == 0) {
                callback.onSuccess(object.optJSONObject("data"));
            } else {
                callback.onFailure(object.optString("msg"));
            }
        } catch (Exception e) {
            callback.onFailure("数据解析异常");
        }
    }
}
