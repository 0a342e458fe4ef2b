/*
 * Posts appKey, sign, timestamp and source as a URL-encoded form with no login cookie.
 * JsonResultTask then turns the reply into onSuccess or onFailure.
 */
package com.dortefen.financial.borrow.net;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 校验appKey：参数依次为 地址、appKey、签名、时间戳、来源
 */
public class AuthenticateTask extends JsonResultTask {

    public AuthenticateTask(RequestCallback<JSONObject> callback) {
        super(callback);
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // Only source may be null, and then it becomes empty. A null appKey, sign or timestamp
            // throws, so null is returned and the callback gets onFailure with an empty message.
            String form = "appKey=" + URLEncoder.encode(strings[1], "UTF-8")
                    + "&sign=" + URLEncoder.encode(strings[2], "UTF-8")
                    + "&timestamp=" + URLEncoder.encode(strings[3], "UTF-8")
                    + "&source=" + URLEncoder.encode(strings[4] == null ? "" : strings[4], "UTF-8");
            return NetWork.request("POST", strings[0], null, "application/x-www-form-urlencoded", form.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
