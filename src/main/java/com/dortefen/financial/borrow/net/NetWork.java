/*
 * Blocking HTTP helpers for the finance API. AuthenticateTask and FaceTokenTask call them from
 * doInBackground, off the main thread. doNetWorkGet and doNetWorkJson build the URL or the body
 * and then call request. request rewrites the address through resolve and sends ppu as a PPU
 * cookie. It returns the body only for HTTP 200 and null otherwise.
 */
package com.dortefen.financial.borrow.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import unnamed.WeexDebugUtil;

/**
 * 金融接口的HTTP请求；ppu是页面的登录态，作为Cookie带上。失败时返回null
 */
public class NetWork {
    private static final String TAG = "NetWork";
    /**
     * Host group name looked up through WeexDebugUtil when addresses are rewritten offline.
     */
    static final String HOST_GROUP = "金融地址";

    /**
     * 离线环境下把地址的协议和主机换成金融地址组的主机
     */
    static String resolve(String url) {
        // Outside the offline environment, every URL passes through unchanged, and so does a null
        // one in any environment.
        if (!WeexDebugUtil.isOfflineEnv() || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        String host = WeexDebugUtil.getHostByName(HOST_GROUP);
        return path < 0 ? host : host + url.substring(path + 1);
    }

    public String doNetWorkGet(String url, String ppu, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            // Example: url "u?a=1" with params {b="x y"} becomes "u?a=1&b=x+y". A null value is
            // sent as an empty string.
            sb.append(url.contains("?") ? '&' : '?');
            try {
                boolean first = true;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!first) {
                        sb.append('&');
                    }
                    first = false;
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            } catch (Exception e) {
                // An encoding failure returns null, the same as a failed request.
                return null;
            }
        }
        return request("GET", sb.toString(), ppu, null, null);
    }

    public String doNetWorkJson(String url, String ppu, String json) {
        // getBytes() uses the platform default charset, which is UTF-8 on Android, matching the
        // declared content type.
        return request("POST", url, ppu, "application/json;charset=utf-8", json == null ? null : json.getBytes());
    }

    static String request(String method, String url, String ppu, String contentType, byte[] body) {
        return request(method, url, ppu, contentType, body, null);
    }

    static String request(String method, String url, String ppu, String contentType, byte[] body, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            // resolve is applied here, so AuthenticateTask's direct calls get the offline rewrite
            // too.
            connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
            connection.setRequestMethod(method);
            // 15 s each for connecting and for waiting on reads.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (!TextUtils.isEmpty(ppu)) {
                connection.setRequestProperty("Cookie", "PPU=" + ppu);
            }
            if (headers != null) {
                // Set after the cookie, so an extra "Cookie" header replaces the PPU one.
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                // Content-Type is set only when a body is sent, so GET requests carry none.
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // Any status other than 200, including other 2xx codes, is treated as failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                result.write(buffer, 0, len);
            }
            in.close();
            // The reply is decoded as UTF-8, whatever charset the server declares.
            return result.toString("UTF-8");
        } catch (Exception e) {
            // Logs the URL as passed in, before any rewrite by resolve.
            Log.e(TAG, "request " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                // disconnect runs on every path, including early returns and exceptions.
                connection.disconnect();
            }
        }
    }
}
