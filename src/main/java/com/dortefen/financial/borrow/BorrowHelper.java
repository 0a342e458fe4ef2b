/*
 * Signs the secret key with a timestamp, sends the request to a verify endpoint through
 * AuthenticateTask, and on success opens BorrowActivity with the returned URL. It also holds the
 * user-info JSON that BorrowManager stores and reads back, and supplies the version text. Both
 * callbacks check that the activity is still alive before they touch it. A failure shows a toast
 * and is reported through JRReporter.
 */
package com.dortefen.financial.borrow;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dortefen.financial.borrow.net.AuthenticateTask;
import com.dortefen.financial.borrow.net.RequestCallback;
import com.dortefen.financial.borrow.reporter.JRReporter;
import com.dortefen.financial.borrow.utlis.encrypt.SecuritySalt;
import com.dortefen.financial.borrow.utlis.encrypt.SignUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RiskLogSwitch;
import unnamed.SdkLogSwitch;

/**
 * 认证后打开借款页
 */
class BorrowHelper {


    /**
     * Starts as a non-null string, so readers get a value before any user info has been stored.
     */
    private String mUserInfoJson = "";

    String userInfoJson() {
        return mUserInfoJson;
    }

    void setUserInfoJson(String userInfoJson) {
        this.mUserInfoJson = userInfoJson;
    }

    /**
     * 获取版本号
     */
    String version() {
        return "2.0.0";
    }

    /**
     * Returns quietly when either key is null or empty, so there is no request, toast or report.
     * The sign covers only secretKey and timestamp, and the same timeStamp string is also sent, so
     * both rest on one value.
     */
    void authenticate(final Activity activity, final String appKey, final String secretKey, String source) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey)) {
            return;
        }
        String timeStamp = "" + System.currentTimeMillis();
        Map<String, String> params = new HashMap<>(2);
        params.put("secretKey", secretKey);
        params.put("timestamp", timeStamp);
        String sign = SignUtil.getSign(params, SecuritySalt.getSecret());
        // AuthenticateTask receives its arguments in this order: URL, appKey, sign, timestamp,
        // source.
        new AuthenticateTask(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The request finishes asynchronously, so the activity may have closed by then. In
                // that case nothing is launched or reported.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // If the response has no "url" field, the exception is printed and no page opens,
                // yet success is still reported below.
                try {
                    //唤起 借款 页
                    startBorrorPage(activity, appKey, jsonObject.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JRReporter.reportCustom("authenticate", "success");
            }

            @Override
            public void onFailure(String errMsg) {
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // 没有错误信息时提示检查网络
                String message = TextUtils.isEmpty(errMsg) ? "请检查网络是否异常" : errMsg;
                Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                // Reports the raw errMsg even when it is empty, unlike the toast text. The event
                // name here is capitalized differently from the success event.
                JRReporter.reportCustom("Authenticate", "failure--msg:" + errMsg);
            }
        }).execute(new String[]{"https://auth.example/hj/sdk/admin/verify", appKey, sign, timeStamp, source});
    }

    /**
     * Turns off both log switches before BorrowActivity starts. The extras "url" and "app_key"
     * hand it the server URL and the caller's key.
     */
    private void startBorrorPage(Activity activity, String appKey, String url) {
        RiskLogSwitch.setEnabled(false);
        SdkLogSwitch.setEnabled(false);
        Intent intent = new Intent(activity, BorrowActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("app_key", appKey);
        activity.startActivity(intent);
    }
}
