/*
 * Collects query parameters and HTTP headers for a request as two string maps, both starting out
 * empty.
 */
package com.ralsario.updatelib.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数实体
 */
public class RequestParams {
    private Map<String, String> params = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Replaces the header map outright; the map passed in is kept as is, not copied.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Adds or overwrites one parameter and returns this object so calls can be chained, e.g.
     * addParam("a","1").addParam("b","2").
     */
    public RequestParams addParam(String key, String value){
        if (params == null){
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }
}
