/*
 * String helpers for building and editing route URLs. wrapWebUrl turns an http address into the
 * in-app web route by joining the router base with the web page path, then setting an encoded url
 * parameter through setParam. setParam first drops any existing copy via removeQueryParam, which
 * uses getQueryParam, findParam and removeParam, and then adds the new pair with appendParam.
 * Parameters are edited as raw "name=value" text; only getQueryParam decodes, through Uri.
 */
package com.dortefen.huoyun.router;

import android.net.Uri;
import android.text.TextUtils;

import com.dortefen.android.lib.commons.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL地址处理
 */
public class UrlHelper {

    /**
     * 拼接URL与QueryString，兼容null和空字符串，自动添加"/"
     */
    public static String joinPath(String url, String queryString) {
        if (StringUtils.isEmptyOrNull(url)) {
            return queryString;
        }
        if (StringUtils.isEmptyOrNull(queryString)) {
            return url;
        }
        // One slash is trimmed on each side so that exactly one joins the parts: ("a/", "/b") and
        // ("a", "b") both give "a/b".
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        if (queryString.startsWith("/")) {
            queryString = queryString.substring(1, queryString.length());
        }
        return url + "/" + queryString;
    }

    /**
     * 追加query参数，若url中存在该参数则无效，兼容空字符串
     */
    public static String appendParam(String url, String paramStr) {
        // Empty url returns null. The presence test looks for a query parameter named by the text
        // before "=". Example: ("x?a=1", "b=2") gives "x?a=1&b=2".
        if (StringUtils.isEmptyOrNull(url)) {
            url = null;
        } else if (!paramStr.split("=")[0].isEmpty()
                && findParam(url, paramStr.split("=")[0]) == null) {
            if (url.contains("?")) {
                url = url + "&" + paramStr;
            } else {
                url = url + "?" + paramStr;
            }
        }
        return url;
    }

    /**
     * 移除查询参数
     */
    public static String removeParam(String query, String paramStr) {
        // This is plain substring replacement, so paramStr must be the exact "name=value" text.
        // When it is the first of several, its trailing "&" is removed with it and the "?" stays
        // for the next pair. For example, removing "a=1" gives "x?b=2" from "x?a=1&b=2", "x?b=2"
        // from "x?b=2&a=1", and "x" from "x?a=1".
        if (query.contains(paramStr)) {
            if (query.contains("?" + paramStr + "&")) {
                query = query.replace(paramStr + "&", "");
            } else if (query.contains("?" + paramStr)) {
                query = query.replace("?" + paramStr, "");
            } else {
                query = query.replace("&" + paramStr, "");
            }
        }
        return query;
    }

    /**
     * 设置指定参数，若已存在则替换
     */
    public static String setParam(String url, String param) {
        if (StringUtils.isEmptyOrNull(url)) {
            // An empty url yields "" here, whereas appendParam returns null for the same input.
            url = "";
        } else if (!StringUtils.isEmptyOrNull(param)) {
            // Only a param with a value part removes an existing copy first. For example,
            // setParam("x?a=1", "a=2") gives "x" from removeQueryParam, then "x?a=2" from
            // appendParam.
            String[] res = param.split("=");
            if (res.length > 1) {
                String xname = res[0];
                if (!StringUtils.isEmptyOrNull(xname)) {
                    url = removeQueryParam(url, xname);
                }
            }
            url = appendParam(url, param);
        }
        return url;
    }

    /**
     * 获取Query字符串指定的param
     */
    public static String getQueryParam(String query, String paramName) {
        String res = "";
        try {
            // The result is "" when there is no "?" after position 0. Otherwise it is the decoded
            // value from Uri, or null when the name is absent. removeQueryParam relies on that
            // null to skip removal.
            if (query != null && query.indexOf("?") > 0) {
                Uri uri = Uri.parse(query);
                res = uri.getQueryParameter(paramName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 移除Query字符串指定的param
     */
    public static String removeQueryParam(String query, String paramName) {
        String data;
        String value = getQueryParam(query, paramName);
        if (value != null) {
            String raw = findParam(query, paramName);
            // The raw pair from findParam is preferred because the Uri value is decoded. A rebuilt
            // text such as "a=b c" would not match the stored "a=b%20c".
            data = removeParam(query, raw != null ? raw : new StringBuffer().append(paramName)
                .append("=").append(value).toString().trim());
        } else {
            data = query;
        }
        return data;
    }

    /**
     * 返回query中指定参数的原始文本，不存在则返回null
     */
    private static String findParam(String url, String paramName) {
        int q = url.indexOf('?');
        if (q >= 0) {
            // Pairs are compared on the text before the first "=", so "a" matches "a=1" and a bare
            // "a", but not "ab=1".
            for (String pair : url.substring(q + 1).split("&")) {
                if (pair.split("=")[0].equals(paramName)) {
                    return pair;
                }
            }
        }
        return null;
    }

    /**
     * 判断是否为我们应用的URL
     */
    public static boolean isEldabexUrl(String url) {
        if (!StringUtils.isBlankOrNull(url)) {
            // Blank or null text gives false; otherwise only the prefix is tested.
            return url.startsWith("eldabex") || url.startsWith("syuser");
        }
        return false;
    }

    /**
     * 将http地址包装为内置web页面的路由地址
     */
    public static String wrapWebUrl(String pageUrl) {
        if (pageUrl.startsWith("http")) {
            String webUrl = joinPath("syuser://router", "/web/newPage");
            String urlTmp = TextUtils.concat("url=", pageUrl).toString();
            try {
                urlTmp = TextUtils.concat("url=", URLEncoder.encode(pageUrl, "UTF-8")).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            pageUrl = UrlHelper.setParam(webUrl, urlTmp);
        }
        return pageUrl;
    }
}
