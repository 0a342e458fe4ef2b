/*
 * Sends strings[2], encoded as UTF-8, as an application/octet-stream POST to strings[0], with
 * strings[1] in the Authorization header and strings[3] in X-File-Name. The response string is
 * returned to the JsonResultTask superclass, which holds the callback.
 */
package com.dortefen.financial.borrow.net;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传人脸数据到对象存储：参数依次为 地址、上传凭证、文件内容、文件名；成功时data里有access_url
 */
public class WosUploadTask extends JsonResultTask {

    public WosUploadTask(RequestCallback<JSONObject> callback) {
        super(callback);
    }

    @Override
    protected String doInBackground(String... strings) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", strings[1]);
        headers.put("X-File-Name", strings[3]);
        try {
            // Exceptions thrown while encoding or sending become a null result.
            return NetWork.request("POST", strings[0], null, "application/octet-stream", strings[2].getBytes("UTF-8"), headers);
        } catch (Exception e) {
            return null;
        }
    }
}
