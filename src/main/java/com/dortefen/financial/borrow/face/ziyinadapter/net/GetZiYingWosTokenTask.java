/*
 * Requests a Wos token with a parameterless GET and hands the reply's data object to a callback.
 * doInBackground only forwards its one argument to NetWork. onPostExecute on the main thread
 * reports an empty reply, a nonzero code or a JSON error through onFailure, and otherwise calls
 * onSuccess with data.
 */
package com.dortefen.financial.borrow.face.ziyinadapter.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dortefen.financial.borrow.net.NetResponseCallBack;
import com.dortefen.financial.borrow.net.NetWork;

import org.json.JSONObject;

/**
 * 获取WosToken任务
 */
public class GetZiYingWosTokenTask extends AsyncTask<String, Integer, String> {

    private NetResponseCallBack<JSONObject> netResponseCallBack;

    public GetZiYingWosTokenTask(NetResponseCallBack<JSONObject> netResponseCallBack) {
        this.netResponseCallBack = netResponseCallBack;
    }

    @Override
    protected String doInBackground(String... strings) {
        NetWork netWosTokenTask = new NetWork();
        // The single argument is passed as doNetWorkGet's second argument, with null in place of a
        // parameter map.
        return netWosTokenTask.doNetWorkGet("https://finance-app.example/haoj/credit/face/wos/token", strings[0],null);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (null != netResponseCallBack) {
            if (TextUtils.isEmpty(result)) {
                netResponseCallBack.onFailure("获取WosToken，网络返回空");
            } else {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // data is read before code, so a reply without data fails through the catch
                    // even when code is nonzero and msg is present.
                    JSONObject dataObject = resultObject.getJSONObject("data");
                    final String errorMessage = resultObject.getString("msg");
                    int errorCode = resultObject.getInt("code");
                    if (errorCode == 0) {
                        netResponseCallBack.onSuccess(dataObject);
                    } else {
                        netResponseCallBack.onFailure(errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    netResponseCallBack.onFailure("获取WosToken，Json解析异常");
                }
            }
        }
    }
}
