/*
 * Turns a request's name-value pairs into a map for ToastUtils.getHeaders and adds the headers it
 * returns to the request. It also merges ToastUtils' common parameters into a request's parameter
 * map.
 */
package com.dortefen.huoyun.asytask;

import com.dortefen.huoyun.utils.ToastUtils;

import org.apache.http.HttpRequest;
import org.apache.http.message.BasicNameValuePair;

import java.util.HashMap;
import java.util.Map;

/**
 * Common parameters and signed headers of the app, added by the pay library's HttpApi to each of
 * its requests (looked up there by name).
 */
public class AppHttpApiV1 {

    public void addHeader(HttpRequest request, BasicNameValuePair[] data) {
        Map<String, String> params = new HashMap<String, String>();
        // Null pairs are skipped. When a name repeats, the last pair's value is kept, because a
        // later put overwrites the earlier one.
        for (BasicNameValuePair pair : data) {
            if (pair != null) {
                params.put(pair.getName(), pair.getValue());
            }
        }
        for (Map.Entry<String, String> header : ToastUtils.getHeaders(params).entrySet()) {
            // Headers whose value is null are not added to the request.
            if (header.getValue() != null) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
    }

    public void addRequestParam(Map<Object, Object> params) {
        Map<String, String> common = new HashMap<String, String>();
        ToastUtils.addCommonParams(common);
        for (Map.Entry<String, String> entry : common.entrySet()) {
            // A key the caller has already set keeps the caller's value, so only the missing
            // common parameters are added.
            if (!params.containsKey(entry.getKey())) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
