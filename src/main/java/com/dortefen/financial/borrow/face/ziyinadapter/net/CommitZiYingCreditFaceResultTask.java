/*
 * Sends a credit face-check result for a credit id to the server as a JSON POST and reports the
 * reply on a callback that also has a coded-failure path. doInBackground builds the body from its
 * string arguments and posts it through NetWork. onPostExecute runs on the main thread, reads
 * data, msg and code, and picks plain success, plain failure or coded failure.
 */
package com.dortefen.financial.borrow.face.ziyinadapter.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dortefen.financial.borrow.net.NetWork;
import com.dortefen.financial.borrow.net.TempNetResponseCreditFaceCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授信上传人脸Face接口任务
 */
public class CommitZiYingCreditFaceResultTask extends AsyncTask<String, Integer, String> {

    /**
     * If this is null, the reply is fetched and then dropped.
     */
    private TempNetResponseCreditFaceCallBack<JSONObject> netResponseCallBack;

    public CommitZiYingCreditFaceResultTask(TempNetResponseCreditFaceCallBack<JSONObject> netResponseCallBack) {
        this.netResponseCallBack = netResponseCallBack;
    }

    @Override
    protected String doInBackground(String... strings) {
        JSONObject postParameterObject = new JSONObject();
        try {
            postParameterObject.put("picUrl", strings[0]);
            postParameterObject.put("faceToken", strings[1]);
            // Argument order is picUrl, faceToken, creditId and faceSign, then a fifth string
            // passed to doNetWorkJson as its second argument. Unlike the borrow task, no urlType
            // is sent.
            postParameterObject.put("creditId", strings[2]);     // 授信id
            postParameterObject.put("faceSign", strings[3]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            URLEncoder.encode(postParameterObject.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        NetWork commitBorrowFaceResultTask = new NetWork();
        return commitBorrowFaceResultTask.doNetWorkJson("https://finance-app.example/haoj/credit/face/app/commit", strings[4], postParameterObject.toString());

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (null != netResponseCallBack) {
            if (TextUtils.isEmpty(result)) {
                netResponseCallBack.onFailure("授信提交Face结果，网络返回数据为空");
            } else {
                try {
                    JSONObject postResultObject = new JSONObject(result);
                    // getJSONObject throws when data is missing or is not an object. Such replies,
                    // even with code 0, end in the catch with the generic failure text instead of
                    // the server msg.
                    JSONObject offlineObject = postResultObject.getJSONObject("data");
                    final String errorMessage = postResultObject.getString("msg");
                    int errorCode = postResultObject.getInt("code");
                    if (errorCode == 0 && offlineObject != null) {
                        // When data's pageCode is exactly "102", a code-0 reply goes to
                        // onFailureAddCode with code 2 and the server msg. Any other pageCode
                        // passes the whole data object to onSuccess, and a missing pageCode throws
                        // into the catch.
                        if("102".equals(offlineObject.getString("pageCode"))){
                            netResponseCallBack.onFailureAddCode(2,errorMessage);
                        }else{
                            netResponseCallBack.onSuccess(offlineObject);
                        }
                    } else {
                        netResponseCallBack.onFailure(errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    netResponseCallBack.onFailure("授信提交人脸结果失败");
                }
            }
        }
    }
}
