/*
 * Sends the result of a face check for an order to the server as a JSON POST and reports the
 * outcome on a callback. doInBackground builds the body from its string arguments and posts it
 * through NetWork off the main thread. onPostExecute then parses the reply on the main thread,
 * where code 0 means success and anything else means failure.
 */
package com.dortefen.financial.borrow.face.ziyinadapter.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dortefen.financial.borrow.net.NetResponseCallBack;
import com.dortefen.financial.borrow.net.NetWork;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用信上传Face接口任务
 */
public class CommitZiYingBorrowFaceResultTask extends AsyncTask<String, Integer, String> {

    /**
     * May be null, in which case the request is still made but the reply is dropped.
     */
    private NetResponseCallBack<JSONObject> netResponseCallBack;

    public CommitZiYingBorrowFaceResultTask(NetResponseCallBack<JSONObject> netResponseCallBack) {
        this.netResponseCallBack = netResponseCallBack;
    }

    @Override
    protected String doInBackground(String... strings) {
        JSONObject postParameterObject = new JSONObject();
        try {
            // Callers must pass at least five strings in this order: dataUrl, faceToken, orderNo,
            // faceSign, and a fifth that goes to doNetWorkJson as its second argument. With fewer,
            // an exception is thrown on the background thread.
            postParameterObject.put("dataUrl", strings[0]);
            postParameterObject.put("faceToken", strings[1]);
            postParameterObject.put("orderNo", strings[2]);     // 订单号
            postParameterObject.put("faceSign", strings[3]);
            // urlType is fixed here and is not taken from the arguments.
            postParameterObject.put("urlType", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            URLEncoder.encode(postParameterObject.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        NetWork commitBorrowFaceResultTask = new NetWork();
        return commitBorrowFaceResultTask.doNetWorkJson("https://finance-app.example/haoj/withdraw/supply/record/face/submitApp", strings[4], postParameterObject.toString());

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (null != netResponseCallBack) {
            if (TextUtils.isEmpty(result)) {
                netResponseCallBack.onFailure("用信提交Face结果，网络返回数据为空");
            } else {
                try {
                    JSONObject postResultObject = new JSONObject(result);
                    // msg is read before code, so a reply without msg falls into the catch and
                    // reports the generic failure even when code is 0.
                    final String errorMessage = postResultObject.getString("msg");
                    int errorCode = postResultObject.getInt("code");
                    if (errorCode == 0) {
                        // Success carries no payload, so the callback always gets null here.
                        netResponseCallBack.onSuccess(null);
                    } else {
                        netResponseCallBack.onFailure(errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    netResponseCallBack.onFailure("用信提交Face结果，网络异常");
                }
            }
        }
    }
}
