/*
 * Checks the payment input and builds a key from PayParams parts chosen by the pay_for value. An
 * async task then encrypts the parameter content into the map's "params" entry and sends the map
 * through a new HttpApi. Each path reports through callback.onResult: 101 or 102 for missing
 * input, 103 for exceptions, otherwise whatever HttpApi.request returns, which may be null. Check
 * failures reach the callback during this call; request results arrive in onPostExecute.
 */
package com.dortefen.ralsario.pay;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.android.lib.commons.AppConfig;
import com.dortefen.android.lib.commons.asynctask.AsyncTask;
import com.dortefen.ralsario.paydata.PayParams;
import com.dortefen.ralsario.http.CommonBeanInLib;
import com.dortefen.ralsario.http.HttpApi;

import java.util.Map;

/**
 * 支付请求
 */

public class PayRequest {
    /**
     * 进行支付请求
     *
     * @param context    上下文
     * @param url        请求地址
     * @param httpParams 网络请求数据
     * @param payParams 支付请求数据
     * @param callback   结果回调
     */
    public static void sendPayRequest(final Context context,final String url, Map<Object, Object> httpParams, final PayParams payParams
                                      , final PayCallback callback) {
        // Built before any check, so even rejected calls create a client and register a
        // connectivity receiver.
        final HttpApi httpApi = new HttpApi(url, AppConfig.appName, false, context);
        CommonBeanInLib bean = new CommonBeanInLib();
        try {
            if(httpParams == null){
                bean.setCode(101);
                bean.setCodeMsg("支付数据为空");
                callback.onResult(bean);
                return;
            }

            if (payParams == null) {
                bean.setCode(102);
                bean.setCodeMsg("支付数据为空");
                callback.onResult(bean);
            } else {
                StringBuilder key = new StringBuilder();
                // A missing pay_for throws NullPointerException, reported as code 103 by the outer
                // catch; values are compared as Strings, so an Integer 1 falls through to the
                // unknown-method exception.
                if (httpParams.get("pay_for").equals("1")) {
                    key.append(payParams.getFirstKeyPart() + payParams.getSecondKeyPart() + payParams.getThirdKeyPart());
                } else if (httpParams.get("pay_for").equals("2")) {
                    key.append(payParams.getThirdKeyPart() + payParams.getFourthKeyPart());
                } else if (httpParams.get("pay_for").equals("3")) {
                    key.append(payParams.getThirdKeyPart() + payParams.getFourthKeyPart() + payParams.getFirstKeyPart());
                } else {
                    throw new Exception("支付方式错误");
                }
                final String userKey = key.toString();
                // Null parts concatenate as the text "null", so this check only catches keys whose
                // parts are all empty strings.
                if(TextUtils.isEmpty(userKey)){
                    throw new Exception("生成加密key失败");
                }
                //--------------------------------进行异步请求-----------------------
                new AsyncTask<Map<Object, Object>, Void, CommonBeanInLib>() {
                    @Override
                    protected CommonBeanInLib doInBackground(Map<Object, Object>[] httpParams) {
                        CommonBeanInLib commonBeanLib  = null;
                        try {
                            // The encrypted text is put into the caller's own map, so the map
                            // passed in has a "params" entry after the task runs.
                            String payParameter = payParams.getParameterContent();
                            // An encryption failure yields an empty string, which is sent as
                            // params rather than reported as an error.
                            payParameter = ParamEncryptor.encrypt(userKey,payParameter);
                            httpParams[0].put("params",payParameter);
                            // request returns null instead of throwing on network or parse
                            // failure, so the callback can receive null from this path.
                            commonBeanLib = httpApi.request(httpParams[0], url);
                        }catch (Exception e){
                            // 出错时返回错误码与异常信息，交由回调处理
                            commonBeanLib = new CommonBeanInLib();
                            commonBeanLib.setCode(103);
                            commonBeanLib.setCodeMsg("支付出现异常："+e.getMessage());
                        }
                        return commonBeanLib;
                    }

                    @Override
                    protected void onPostExecute(CommonBeanInLib commonBeanInLib) {
                        super.onPostExecute(commonBeanInLib);
                        callback.onResult(commonBeanInLib);
                    }
                }.execute(httpParams);
            }
        } catch (Exception e) {
            bean.setCode(103);
            bean.setCodeMsg("支付出现异常："+e.getMessage());
            callback.onResult(bean);
        }
    }

    /**
     * Receives a bean with code 101, 102 or 103 for local failures, the parsed server bean, or
     * null.
     */
    public interface PayCallback {
        void onResult(CommonBeanInLib commonBean);
    }

}
