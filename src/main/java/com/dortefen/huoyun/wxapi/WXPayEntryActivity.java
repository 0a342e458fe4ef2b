package com.dortefen.huoyun.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dortefen.huoyun.utils.EventBusHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.WeChatLoginHelper;

/**
 * The page the WeChat app answers a payment to (WeChat requires package.wxapi.WXPayEntryActivity): it
 * posts the answer on the bus the payment (WxPay) listens on and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WeChatLoginHelper.APP_ID, true).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBusHelper.post2(resp);
        finish();
    }
}
