/*
 * Parses a response body into a CommonBeanInLib when the body is a JSON object with an integer
 * code; only code 0 also turns the data field's text into a tokener. Failures before the bean is
 * created give null instead of an exception. A missing data or codeMsg after that point returns
 * the bean partly filled.
 */
package com.dortefen.ralsario.http;

import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.android.lib.network.NetworkMarker;
import com.dortefen.android.lib.network.parse.JsonObjectParser;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonResponseParser extends JsonObjectParser {

    @Override
    public NetworkMarker parse(String httpResult, Header[] headers) throws JSONException {
        return parseResponse(httpResult, headers);
    }

    public CommonBeanInLib parseJson(String jsonStr) throws JSONException {
        CommonBeanInLib commonBean = null;
        try {
            if (!StringUtils.isEmptyOrNull(jsonStr)) {
                JSONObject jsonObj = null;
                // The cast fails for a top-level array, and getInt for a missing code, before the
                // bean exists, so such an answer gives null and not a bean with code 0.
                jsonObj = (JSONObject) new JSONTokener(jsonStr).nextValue();
                int code = jsonObj.getInt("code");
                commonBean = new CommonBeanInLib();
                commonBean.setsHttpResult(jsonStr);
                commonBean.setCode(code);
                // For code 0 a missing data key throws here, and the bean is returned with code
                // and raw text set but data and codeMsg null.
                if (code == 0) {
                    JSONTokener data = new JSONTokener(jsonObj.getString("data"));
                    commonBean.setData(data);
                }
                // Read after data; a missing codeMsg leaves the bean with only code, raw text and,
                // for code 0, data.
                commonBean.setCodeMsg(jsonObj.getString("codeMsg"));
            }
        } catch (Exception e) {

        }
        return commonBean;
    }

    public CommonBeanInLib parseResponse(String jsonStr, Header[] headers) throws JSONException {
        return parseJson(jsonStr);
    }

}
