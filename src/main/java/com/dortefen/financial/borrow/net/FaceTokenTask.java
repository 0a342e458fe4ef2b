/*
 * Posts orderId, name and idCard as JSON with strings[4] as the login cookie. The reply goes
 * through JsonResultTask.
 */
package com.dortefen.financial.borrow.net;

import org.json.JSONObject;

/**
 * 取人脸token：参数依次为 地址、订单号、姓名、身份证号、登录态
 */
public class FaceTokenTask extends JsonResultTask {

    public FaceTokenTask(RequestCallback<JSONObject> callback) {
        super(callback);
    }

    @Override
    protected String doInBackground(String... strings) {
        JSONObject body = new JSONObject();
        try {
            // In Android's org.json, put with a null value removes the key, so a null argument is
            // left out of the body.
            body.put("orderId", strings[1]);
            body.put("name", strings[2]);
            body.put("idCard", strings[3]);
        } catch (Exception e) {
            return null;
        }
        return new NetWork().doNetWorkJson(strings[0], strings[4], body.toString());
    }
}
