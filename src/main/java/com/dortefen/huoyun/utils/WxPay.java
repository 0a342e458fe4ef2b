/*
 * Starts a WeChat payment by copying builder values into a PayReq and handing it to the OpenSDK,
 * then relays the asynchronous result to a callback. newBuilder collects the fields and pay only
 * wraps them in a WxPay; nothing is sent until execute is called. execute registers the instance
 * with the event bus before sending, and onEventMainThread passes the received BaseResp to the
 * callback and then unregisters.
 */
package com.dortefen.huoyun.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortefen.huoyun.pay.PayAction;

/**
 * 微信支付实现类
 */
public class WxPay implements PayAction {

    /**
     * Kept so execute and the result handler read the same appId, request fields and callback.
     */
    private WxPayBuilder builder;

    private WxPay(WxPayBuilder builder) {
        this.builder = builder;
    }

    public static WxPayBuilder newBuilder(Context ctx) {
        return new WxPayBuilder(ctx);
    }

    public static final class WxPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;
        private String extData;
        private Context context;

        private Callback callback;

        private WxPayBuilder(Context ctx) {
            context = ctx;
        }

        public WxPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WxPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WxPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WxPayBuilder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public WxPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WxPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WxPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public WxPayBuilder setExtData(String extData) {
            this.extData = extData;
            return this;
        }
        
        public WxPayBuilder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Despite its name, this sends nothing; it only returns a WxPay, and the request goes out
         * when execute is called.
         */
        public WxPay pay() {
            return new WxPay(this);
        }
    }

    public int execute() {
    	// Return codes: -1 when appId is null or empty, -10 when WeChat is not installed, 1 when
    	// the request was handed to the SDK. A 1 does not mean the payment succeeded; that result
    	// arrives later through onEventMainThread.
    	int resultCode = 1;
    	
    	//校验appId
    	if (TextUtils.isEmpty(builder.appId)) {
    		resultCode = -1;
    	} else {
    		IWXAPI api = WXAPIFactory.createWXAPI(builder.context, builder.appId);
            if (!api.isWXAppInstalled()) {  
            	//未安装微信
                resultCode = -10;
            } else {
            	//注册回调
                EventBusHelper.register2(this);

                PayReq req = new PayReq();
                req.appId = builder.appId;
                req.partnerId = builder.partnerId;
                req.prepayId = builder.prepayId;
                req.packageValue = builder.packageValue;
                req.nonceStr = builder.nonceStr;
                req.timeStamp = builder.timeStamp;
                req.sign = builder.sign;
                req.extData = builder.extData;

                //注册微信APP id
                api.registerApp(builder.appId);
                //发送支付请求
                api.sendReq(req);
                
                resultCode = 1;
            }
    	}

    	return resultCode;
    }

    /**
     * The name follows EventBus's main-thread handler convention; the callback is optional, and
     * unregistering happens even when none is set.
     */
    public void onEventMainThread(BaseResp baseResp) {
    	
        if (builder != null && builder.callback != null) {
            builder.callback.onResult(baseResp);
        }
        
        EventBusHelper.unregister2(this);
    }
}
