/*
 * Builds a reply from a raw body: RequestHelper parses it into a CommonBean, whose code, message,
 * result and data string are copied here along with the request url. isNull is tied to the
 * networkError flag taken from that parse.
 */
package com.dortefen.huoyun.model;

import com.dortefen.huoyun.bean.CommonBean;

import org.json.JSONTokener;

/**
 * Reply of a legacy request: the common {code, codeMsg, data} reply with the path it answers.
 */
public class ServiceResponse extends CommonBean {

    private boolean networkError;

    public static ServiceResponse from(String url, String body) {
        ServiceResponse response = new ServiceResponse();
        response.setUrl(url);
        CommonBean bean = com.dortefen.huoyun.retrofit.parser.RequestHelper.parseResponse(body);
        response.networkError = bean.isNull();
        response.setsHttpResult(bean.getsHttpResult());
        response.setCode(bean.getCode());
        response.setCodeMsg(bean.getCodeMsg());
        response.setDataString(bean.getDataString());
        // The data string is also wrapped in a JSONTokener so that getJsonTokener can hand it to a
        // parser.
        response.setData(new JSONTokener(bean.getDataString()));
        return response;
    }

    public JSONTokener getJsonTokener() {
        return getData();
    }

    /**
     * Suffix test on the stored url: a url ending in api/guest/order/detail matches
     * "order/detail", and a null url never matches.
     */
    public boolean matchesApi(String api) {
        return url != null && url.endsWith(api);
    }

    public boolean isNetworkError() {
        return networkError;
    }

    @Override
    public boolean isNull() {
        return networkError;
    }
}
