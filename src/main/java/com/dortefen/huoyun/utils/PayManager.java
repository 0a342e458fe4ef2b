/*
 * Starts payments by three routes and reports their outcomes. The deprecated bridge path parses a
 * request and posts order parameters to a payment server through PayRequest. On a successful reply
 * it hands the returned order data to the WeChat SDK or to payByOrderInfo, and sends a JSON result
 * built by buildResultJson to the bridge callback. payByType and payByUrl skip the server and
 * launch a payment directly from order data carried in a JSON payload or in a URL beginning with
 * PAY_SCHEME; they return an int code whose text getErrorMessage supplies. payWechatSdk shares
 * state with the WeChat result callback through the static fields wxPayProgress and memberPayID on
 * HuoYunApplication.
 */
package com.dortefen.huoyun.utils;

import unnamed.WeexDebugUtil;
import android.content.Context;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortefen.ralsario.http.CommonBeanInLib;
import com.dortefen.ralsario.model.PayParams;
import com.dortefen.ralsario.pay.PayRequest;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.RechargeBean;
import com.dortefen.huoyun.common.PayResult;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.pay.PayAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

    /**
     * The holder class is loaded only when getInstance first reads it, so the single instance is
     * created lazily and once, guarded by class initialization.
     */
    private static final class SingletonHolder {
        private static PayManager INSTANCE = new PayManager();
    }
    
    public static PayManager getInstance(){
    	return SingletonHolder.INSTANCE;
    }

    private PayManager(){
    	
    }
    
    @Deprecated
    public void payByJsBridge(Context context, String type, String data, final CallBackFunction handler) {
        if (!TextUtils.isEmpty(data)) {
            ToastUtils.showLoading(context);
            RechargeBean paramentsBean = null;
            try {
                JSONObject object = new JSONObject(data);
                paramentsBean = new RechargeBean(object.optJSONObject("paraments"));
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.hideLoading();
                String json = buildResultJson("", 9004, e.toString());
                handler.onCallBack(json);
            }

            // paramentsBean stays null only after the parse failure above, which already sent its
            // 9004 result, so this branch just hides the indicator and sends no second callback.
            if (paramentsBean == null) {
                // paramentsBean为空
                ToastUtils.hideLoading();
            } else {
                switch (type) {
                    case "wx": {
                        payWeixin(context, paramentsBean, handler);
                        break;
                    }
                    case "alipay": {
                        payAlipay(context, paramentsBean, handler);
                        break;
                    }
                    default:
                        ToastUtils.hideLoading();
                        handler.onCallBack(buildResultJson("", 9004, getErrorMessage(-2)));
                        break;
                }
            }
        }
    }
    
    /**
     * 支付宝支付
     */
    @Deprecated
    private void payAlipay(Context context, RechargeBean rechargeBean, final CallBackFunction handler) {
        PayParams data = new PayParams();
        data.setTotalFee(rechargeBean.getChargeAmount().floatValue());
        data.setPrice(rechargeBean.getChargeAmount().floatValue());
        data.setClientType("android");
        data.setUid(UserHelper.newInstance().getUid());
        data.setMobile(UserHelper.newInstance().getMobile());
        data.setPayType(2);

        Map<Object, Object> payParamsMap = new HashMap<>();
        payParamsMap.put("pay_for", "2");
        payParamsMap.put("type", 0);
        payParamsMap.put("bid", UserHelper.newInstance().getUid());
        payParamsMap.put("package_type", 0);
        payParamsMap.put("planid", rechargeBean.getPlanid());
        payParamsMap.put("cityid", AppPrefs.getInstance().getString4(AppPrefs.localCityIdKey));
        payParamsMap.put("realcityid", AppPrefs.getInstance().getCityId());

        payParamsMap.put("data", data);
        // The server host comes from WeexDebugUtil when isOfflineEnv() is true and is fixed
        // otherwise; the endpoint path is appended to either.
        postPayRequest(context, (WeexDebugUtil.isOfflineEnv() ? WeexDebugUtil.getHostByName("支付地址") : "https://pay-api.example/") + "api/guest/pay/alipayurl", payParamsMap,
                1, handler);
    }

    /**
     * 微信支付
     */
    @Deprecated
    private void payWeixin(Context context, RechargeBean rechargeBean, final CallBackFunction handler) {
        // The install check comes before any request, so without the app the caller gets code 9002
        // at once and nothing is posted.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        boolean isWXInstalled = msgApi.isWXAppInstalled();
        if (!isWXInstalled) {
            ToastUtils.hideLoading();
            String json = buildResultJson("", 9002, "未安装微信时选择微信支付");
            handler.onCallBack(json);
            return;
        }

        PayParams data = new PayParams();
        data.setTotalFee(rechargeBean.getChargeAmount().floatValue());
        data.setPayAmount(rechargeBean.getChargeAmount().floatValue());
        data.setClientType("android");
        data.setUid(UserHelper.newInstance().getUid());
        data.setMobile(UserHelper.newInstance().getMobile());
        data.setPayType(2);

        Map<Object, Object> payParamsMap = new HashMap<>();
        payParamsMap.put("pay_for", "2");
        payParamsMap.put("type", 0);
        payParamsMap.put("bid", UserHelper.newInstance().getUid());
        payParamsMap.put("package_type", 0);
        payParamsMap.put("planid", rechargeBean.getPlanid());
        payParamsMap.put("cityid", AppPrefs.getInstance().getString4(AppPrefs.localCityIdKey));
        payParamsMap.put("realcityid", AppPrefs.getInstance().getCityId());

        payParamsMap.put("data", data);
        // Action 2 tells postPayRequest to read the reply's data as a JSONArray of name/value
        // pairs for payWechatSdk.
        postPayRequest(context, (WeexDebugUtil.isOfflineEnv() ? WeexDebugUtil.getHostByName("支付地址") : "https://pay-api.example/") + "api/guest/pay/wxpayparams", payParamsMap,
                2, handler);
    }
    
    /**
     * Returns -1 for a null context, empty or unparsable data, or data without a
     * "paraments.encodeStr" array; an unknown type matches no case and returns -5. Otherwise the
     * result is that of the chosen launcher. For example, type "alipay" with
     * {"paraments":{"encodeStr":[...]}} passes the array's JSON text to payByOrderInfo.
     */
    public int payByType(Context context, String type, String data, PayAction.Callback callback){
    	if(context == null || TextUtils.isEmpty(data)){
    		return -1;
    	}
    	
    	JSONObject jsonData;
		try {
			jsonData = new JSONObject(data);
			// Data must hold a "paraments" object. If it is missing, encodeStr is treated as
			// absent and -1 is returned.
			JSONObject paraments = jsonData.optJSONObject("paraments");
			JSONArray encodeStr = paraments == null ? null : paraments.optJSONArray("encodeStr");
			if(encodeStr == null){
				return -1;
			}
			
			int action = -5;
			int realType = -1;
			switch (type) {
	            case "wx": {
	            	realType = 0;
	                break;
	            }
	            case "alipay": {
	            	realType = 1;
	                break;
	            }
	            case "bjspdbpay": {
	            	realType = 2;
	                break;
	            }
	            default:{
	            	break;
	            }
	        } 
			switch (realType) {
	            case 0: {
	            	// Only the WeChat route takes the array itself; the other two routes receive
	            	// its JSON text via toString().
	            	action = payWechatSdk(context, encodeStr, callback);
	                break;
	            }
	            case 1: {
	            	action = payByOrderInfo(context, encodeStr.toString(), callback);
	                break;
	            }
	            case 2: {
	            	action = payBjspdb(context, encodeStr.toString());
	                break;
	            }
	        } 
			return action;
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
    }
    
    /**
     * Returns -1 for empty order data, and otherwise whatever execute() at the end of the PayTask
     * builder chain returns. No callback is attached on this route.
     */
    private int payBjspdb(Context context, String orderInfo){
    	if(TextUtils.isEmpty(orderInfo)){
    		return -1;
    	}else{
    		return PayTask.newBuilder(context)
			 	.setOrderInfo(orderInfo)
			 	.pay()
			 	.execute();
    	}
    }    
    
    /**
     * 支付
     */
    @Deprecated
    private void postPayRequest(Context context, String payUrl, Map<Object, Object> payParamsMap,
            final int action,final CallBackFunction handler) {
        // A null map hides the indicator and returns without sending any callback to the bridge.
        if (payParamsMap == null) {
            ToastUtils.hideLoading();
            return;
        }
        PayRequest.sendPayRequest(context, payUrl, payParamsMap, (PayParams)payParamsMap.get("data"),
                new PayRequest.PayCallback() {
                    @Override
                    public void onResult(CommonBeanInLib bean) {
                    	if(bean == null || bean.getCode() != 0){
                    		ToastUtils.hideLoading();
                    		if(bean == null){
                        		String json = buildResultJson("", 9003, "网络异常");
                                handler.onCallBack(json);
                        	}else{
                        		String json = buildResultJson("", bean.getCode(), bean.getCodeMsg());
                                handler.onCallBack(json);
                        	}
                    		return;
                    	}else{
	                        ToastUtils.hideLoading();
	                        try {
	                            // code starts at 1, and only a launcher return of 1 counts as
	                            // started, leaving the result to the SDK callback. Any other value
	                            // is reported at once; for example, payFromData returning -1 for a
	                            // reply without data gives 9004 with "非法数据". An action other than
	                            // 1 or 2 leaves code at 1 and sends nothing.
	                            int code = 1;
	                            switch (action) {
	                            case 1: {
	                            	code = payFromData(context, new JSONObject(bean.getsHttpResult()), new PayAction.Callback() {
	                                    @Override
	                                    public void onResult(Object result) {
	                                    	handlePayResult((PayResult)result);
	                                    }
	                                    
	                                    public void handlePayResult(PayResult result){
	                                    	// A result status of 9000 is mapped to code 0 and any
	                                    	// other status to 9001; both carry the order id and
	                                    	// the SDK's message.
	                                    	if(result.getResultStatus() == 9000){
	                                    		String json = buildResultJson("\"payOrderId\":\""+result.getOrderId()+"\"",0,result.getMessage());
		                                        handler.onCallBack(json);
	                                    	}else{
	                                    		String json = buildResultJson("\"payOrderId\":\""+result.getOrderId()+"\"",9001,result.getMessage());
		                                        handler.onCallBack(json);
	                                    	}
	                                    }
	                                });
	                                break;
	                            }
	                            case 2: {
	                            	// The next value of the reply data must be a JSON array.
	                            	// Anything else throws ClassCastException, which the catch
	                            	// below reports as 9004 with the exception text.
	                            	code = payWechatSdk(context, (JSONArray) bean.getData()
	                                        .nextValue(),  new PayAction.Callback() {
	                                    @Override
	                                    public void onResult(Object result) {
	                                    	handleWxResult((BaseResp)result);
	                                    }
	                                    
	                                    public void handleWxResult(BaseResp resp){
	                                    	int errorCode = resp.errCode; 
	                                        int respType = resp.getType();

	                                       	// Only responses of the pay command type produce a
	                                       	// callback; others are ignored. errCode 0 reports code
	                                       	// 0 with "支付成功", and any other errCode reports 9001
	                                       	// with "支付失败". The order id is read from memberPayID,
	                                       	// which payWechatSdk set when it launched.
	                                       	if(respType==ConstantsAPI.COMMAND_PAY_BY_WX){
	                                           if(errorCode == 0){
	                                        	   String json = buildResultJson("\"payOrderId\":\""+HuoYunApplication.memberPayID+"\"", 0, getErrorMessage(errorCode));
			                                       handler.onCallBack(json);
	                                           }else{
			                               		   String json = buildResultJson("\"payOrderId\":\""+HuoYunApplication.memberPayID+"\"", 9001, getErrorMessage(-5));
				                                   handler.onCallBack(json);
	                                           }
	                                        }
	                                    }
	                                });
	                                break;
	                            }
	                            }
	                            if(code != 1){
	                            	String json = buildResultJson("", 9004, getErrorMessage(code));
	                				handler.onCallBack(json);
	                            }
	                        } catch (Exception e) {
	                        	String json = buildResultJson("", 9004, e.toString());
			                    handler.onCallBack(json);
	                            e.printStackTrace();
	                        }
                    	}
                    }
                });
    }
    
    /**
     * Turns an array of name/value objects into a map, skipping non-objects and entries whose name
     * or value is empty; a later duplicate name overwrites an earlier one. Missing appid and
     * package get defaults, then the WxPay builder is launched and its execute() result is
     * returned; -1 comes back only for a null array. Example:
     * [{"name":"prepayid","value":"p1"},{"name":"package","value":""}] keeps prepayid=p1, drops
     * package, then fills package with "Sign=WXPay".
     */
    public int payWechatSdk(Context context, JSONArray response, PayAction.Callback callback){
    	if(response == null){
    		return -1;
    	}
    	
    	// Marks a payment as begun in the shared static field before the SDK is called.
    	HuoYunApplication.wxPayProgress="begin";
      	Map<String,String> resultunifiedorder = new HashMap<String,String>();
        for (int k = 0, size = response.length(); k < size; k++) {
            JSONObject obj = response.optJSONObject(k);
            if (obj != null && (!TextUtils.isEmpty(obj.optString("name"))
                    && !TextUtils.isEmpty(obj.optString("value")))) {
                resultunifiedorder.put(obj.optString("name"), obj.optString("value"));
            }
        }
        
        if (resultunifiedorder != null) {
            if (!resultunifiedorder.containsKey("appid") || TextUtils.isEmpty(resultunifiedorder.get("appid"))) {
                resultunifiedorder.put("appid", "YOUR_WECHAT_APP_ID");
            }
            if (!resultunifiedorder.containsKey("package") || TextUtils.isEmpty(resultunifiedorder.get("package"))) {
                resultunifiedorder.put("package", "Sign=WXPay");
            }
        }
        
        // memberPayID is static and is read by the WeChat result callback in postPayRequest. Each
        // call overwrites it, and it becomes null when the pairs carry no out_trade_no.
        HuoYunApplication.memberPayID = resultunifiedorder.get("out_trade_no");
        return WxPay.newBuilder(context)
		 	.setAppId(resultunifiedorder.get("appid"))
		 	.setPartnerId(resultunifiedorder.get("partnerid"))
		 	.setPrepayId(resultunifiedorder.get("prepayid"))
		 	.setPackageValue(resultunifiedorder.get("package"))
		 	.setNonceStr(resultunifiedorder.get("noncestr"))
		 	.setTimeStamp(resultunifiedorder.get("timestamp"))
		 	.setSign(resultunifiedorder.get("sign"))
		 	.setExtData(resultunifiedorder.get("extData"))
		 	.setCallback(callback)
		 	.pay()
		 	.execute();
    }
    
    @Deprecated
    private int payFromData(Context context, JSONObject response, PayAction.Callback callback) {
        if (context != null && response != null && !TextUtils
                .isEmpty(response.optString("data"))) {
            return payByOrderInfo(context, response.optString("data"), callback);
        } else {
            return -1;
        }
    }
    
    /**
     * 支付
     * 
     * @param url 支付scheme
     */ 
    public int payByUrl(Context context, String url, PayAction.Callback callback){
    	if(context == null || TextUtils.isEmpty(url) || !url.startsWith(PayManager.PAY_SCHEME)){
    		return -1;
    	}
    	
    	String type = WebViewUrlUtils.getQueryParam(url, "type");
    	if (!isSupportedPayType(type)) {
            return -2;
        }

        String orderInfo = WebViewUrlUtils.getQueryParam(url, "orderinfo");
        if (TextUtils.isEmpty(orderInfo)) {
            return -3;
        }
        
        int action = -5;
        switch (type) {
            case "wx": {
            	try {
					action = payWechatSdk(context, new JSONArray(orderInfo), callback);
				} catch (JSONException e) {
					e.printStackTrace();
					action = -1;
				}
                break;
            }
            case "alipay": {
            	action = payByOrderInfo(context, orderInfo, callback);
                break;
            }
            case "bjspdbpay": {
            	action = payBjspdb(context, orderInfo);
                break;
            }
        }
        
        return action;
    }
    
    /**
     * The prefix includes the "?", so query parameters must follow the path directly for payByUrl
     * and isPaySchemeUrl to accept a URL.
     */
    public static final String PAY_SCHEME = "ralsario://paysdk?";
    
    /**
     * Matching is exact and case-sensitive; a null or empty type counts as unsupported.
     */
    private boolean isSupportedPayType(String type) {
        return !TextUtils.isEmpty(type) && (TextUtils.equals("wx", type) ||
                TextUtils.equals("alipay", type) || TextUtils.equals("bjspdbpay", type));
    }
    
    /**
     * 支付宝支付
     */
    public int payByOrderInfo(Context context, String orderInfo, PayAction.Callback callback) {
    	if(context == null || TextUtils.isEmpty(orderInfo)){
    		return -1;
    	}
    	
    	return AlipayBuilder.newBuilder(context)
			 	.setOrderInfo(orderInfo)
			 	.setCallback(callback)
			 	.pay()
			 	.execute();
    }  
    
    /**
     * Builds the JSON by concatenation. data is inserted as raw object members, and codeMessage is
     * quoted and escaped as a JSON string. Example: ("\"payOrderId\":\"42\"", 0, "支付成功") gives
     * {"data":{"payOrderId":"42"},"code":0,"codeMsg":"支付成功"}.
     */
    private String buildResultJson(String data, int code, String codeMessage){
    	StringBuilder builder = new StringBuilder();
    	builder.append("{");
    	builder.append("\"data\":{");
    	// Empty data yields "data":{}. data is not escaped, so callers must pass text that is
    	// already valid JSON object members.
    	builder.append(data);
    	builder.append("},\"code\":");
    	builder.append(""+code);
    	builder.append(",\"codeMsg\":");
    	builder.append(JSONObject.quote(codeMessage));
    	builder.append("}");
    	
    	return builder.toString();
    }
    
    /**
     * Any code not listed falls back to "支付异常"; for example, 7 gives "支付异常", while the -3 payByUrl
     * returns for a missing orderinfo gives "订单数据异常".
     */
    public String getErrorMessage(int code){
        String message = "支付异常";
        switch (code) {            
            case 0:{
                message = "支付成功";
                break;
            }
            case -5:{
                message = "支付失败";
                break;
            }
            case 1:{
                message = "支付中";
                break;
            }
            case -10:{
                message = "未安装微信";
                break;
            }
            case -4:{
                message = "程序异常,请稍候重试";
                break;
            }
            case -20:{
                message = "支付宝支付异常";
                break;
            }
            case -2:{
                message = "不支持的支付方式";
                break;
            }
            case -1:{
                message = "非法数据";
                break;
            }
            case -3:{
                message = "订单数据异常";
                break;
            }
        }
        return message;
    }
    
    /**
     * Null or empty URLs return false; otherwise this is the same prefix test that payByUrl
     * applies first.
     */
    public static boolean isPaySchemeUrl(String url){
    	return TextUtils.isEmpty(url)?false:url.startsWith(PAY_SCHEME);
    }    
}
