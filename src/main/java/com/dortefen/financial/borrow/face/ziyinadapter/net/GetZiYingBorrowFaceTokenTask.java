/*
 * Fetches the face token for a borrow order with a GET request and hands the reply's data object
 * to a callback. doInBackground sends orderNo as the single parameter through NetWork.
 * onPostExecute runs on the main thread and turns an empty reply, a nonzero code or a parse error
 * into onFailure.
 */
package com.dortefen.financial.borrow.face.ziyinadapter.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dortefen.financial.borrow.net.NetResponseCallBack;
import com.dortefen.financial.borrow.net.NetWork;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取用信FaceToken任务
 */
public class GetZiYingBorrowFaceTokenTask extends AsyncTask<String, Integer, String> {

    private NetResponseCallBack<JSONObject> netResponseCallBack;

    public GetZiYingBorrowFaceTokenTask(NetResponseCallBack<JSONObject> netResponseCallBack) {
        this.netResponseCallBack = netResponseCallBack;
    }

    @Override
    protected String doInBackground(String... strings) {
        // Capacity 1 fits the one parameter. strings[0] is the order number, and strings[1] goes
        // to doNetWorkGet as its second argument.
        final HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("orderNo", strings[0]);
        final NetWork borrowFaceTokenTask = new NetWork();
        return borrowFaceTokenTask.doNetWorkGet("https://finance-app.example/haoj/withdraw/supply/record/face/getTokenApp", strings[1], paramsMap);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (null != netResponseCallBack) {
            if (TextUtils.isEmpty(result)) {
                netResponseCallBack.onFailure("获取用信FaceToken异常，网络返回空");
            } else {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // data is read before code, so an error reply that lacks data reports the
                    // parse-failure text in the catch instead of the server msg.
                    JSONObject dataObject = resultObject.getJSONObject("data");
                    final String errorMessage = resultObject.getString("msg");
                    int errorCode = resultObject.getInt("code");
                    if (errorCode == 0) {
                        // On code 0 the whole data object is passed on unchanged.
                        netResponseCallBack.onSuccess(dataObject);
                    } else {
                        netResponseCallBack.onFailure(errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    netResponseCallBack.onFailure("获取用信FaceToken，网络返回解析异常");
                }
            }
        }
    }
}
