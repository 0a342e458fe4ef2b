/*
 * Prepares URLs for in-app WebViews: joining relative paths onto a base, reading query values, and
 * deciding whether a page may receive the app's common parameters and headers. loadUrl gathers the
 * common params first, then checks the URL against a fixed prefix and a stored host list. When
 * that list is absent, unparsable or empty, AppConfig.hostNames is used instead. Only on a match
 * are headers built, the city name added and the params appended. The result is then loaded
 * through VdsAgent.
 */
package com.dortefen.huoyun.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.constants.AppConfig;
import com.dortefen.huoyun.helper.CityHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class WebViewUrlUtils {

    public static String joinUrl(String baseUrl, String subUrl) {
        String result = subUrl;
        if (!TextUtils.isEmpty(baseUrl)) {
            if (!TextUtils.isEmpty(subUrl)) {
                if (!subUrl.contains("http")) {
                    if (baseUrl.endsWith("/")) {
                        baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
                    }
                    if (subUrl.startsWith("/")) {
                        subUrl = subUrl.substring(1, subUrl.length());
                    }
                    result = baseUrl + "/" + subUrl;
                } else result = subUrl;
            } else {
                result = baseUrl;
            }
        }
        return result;

    }


    /**
     * Strips a single '&' only, so "a=1&&" becomes "a=1&".
     */
    public static String removeTrailingAmpersand(String url) {
        if (url.endsWith("&")) {
            return url.substring(0, url.length() - 1);
        }
        return url;
    }

    public static String getQueryParam(String url, String key) {
        String result = "";
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            // URLs with no '?' skip Uri parsing and return "". When a query exists but lacks the
            // key, getQueryParameter's null is returned instead.
            int queryStartIndex = url.indexOf('?');
            if (queryStartIndex >= 0) {
                Uri uri = Uri.parse(url);
                result = uri.getQueryParameter(key);
            }
        }
        return result;
    }

    private static boolean isWhitelisted(String url) {
        boolean whitelisted = false;
        // URLs carrying user info (a part before '@' in the authority) are rejected before any
        // prefix comparison.
        if (!TextUtils.isEmpty(url) && Uri.parse(url).getUserInfo() == null) {
            // The scheme is stripped from both the URL and the fixed prefix, so http and https
            // forms of the same address compare equal.
            url = url.replace("https://", "").replace("http://", "");
            if (url.startsWith("https://webapp.example/".replace("https://", "").replace("http://", ""))) {
                whitelisted = true;
            } else {
                String whitelistHosts[] = null;
                // The stored value is read as a JSON array of host strings. A parse error is
                // printed and leaves whitelistHosts null, which triggers the default list below.
                String whitelist = ConfigPrefs.getInstance().getString("whitelist");
                if (!TextUtils.isEmpty(whitelist)) {
                    try {
                        JSONArray whitelistArray = new JSONArray(whitelist);
                        if (whitelistArray.length() > 0) {
                            whitelistHosts = new String[whitelistArray.length()];
                            for (int i = 0, l = whitelistArray.length(); i < l; i++) {
                                whitelistHosts[i] = whitelistArray.optString(i);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (whitelistHosts == null || whitelistHosts.length <= 0) {
                    whitelistHosts = AppConfig.hostNames;
                }
                for (String whiteHost : whitelistHosts) {
                    // Blank entries are skipped because an empty prefix would pass the startsWith
                    // test for any URL.
                    if (!TextUtils.isEmpty(whiteHost)) {
                        if (startsWithHost(url, whiteHost)) {
                            whitelisted = true;
                            break;
                        }
                    }
                }
            }

        }
        return whitelisted;
    }

    /**
     * Requires the match to end at a host boundary. With prefix "host.com", both "host.com/a" and
     * "host.com:8080" match, but "host.comx/" fails because 'x' is not one of / : ? #. A prefix
     * ending in '/', or one equal to the whole URL, needs no boundary check.
     */
    private static boolean startsWithHost(String url, String prefix) {
        if (!url.startsWith(prefix)) {
            return false;
        }
        if (prefix.endsWith("/") || url.length() == prefix.length()) {
            return true;
        }
        char next = url.charAt(prefix.length());
        return next == '/' || next == ':' || next == '?' || next == '#';
    }

    public static void loadUrl(WebView webView, String url) {
        // The URL is logged as received, before any params are appended.
        LogReporter.getInstance().logDeviceInfo(url);
        HashMap<String, String> commonParams = new HashMap<>();
        ToastUtils.addCommonParams(commonParams);
        // Headers are built before the city name is added, so they carry no cityname; headers and
        // params only reach whitelisted URLs.
        Map<String, String> extraHeaders = new HashMap<>();
        if (isWhitelisted(url)) {
            extraHeaders = ToastUtils.buildHeaders(commonParams);
            putCityName(commonParams);
            url = ToastUtils.appendParams(url, commonParams);
        }
        if (webView instanceof View) {
            VdsAgent.loadUrl((View) webView, url, extraHeaders);
        } else {
            webView.loadUrl(url, extraHeaders);
        }
    }

    /**
     * Prefers the chosen city and falls back to the location city when none is chosen or its name
     * is empty. If neither city has a name, no cityname key is added.
     */
    private static void putCityName(Map<String, String> params) {
        if (params != null) {
            CityBean cityBean = CityHelper.newInstance().getChoosedCityBean();
            if (cityBean == null || TextUtils.isEmpty(cityBean.getMCityName())) {
                cityBean = CityHelper.newInstance().getLocationCityBean();
            }
            if (cityBean != null && !TextUtils.isEmpty(cityBean.getMCityName())) {
                params.put("cityname", cityBean.getMCityName());
            }
        }
    }
}
