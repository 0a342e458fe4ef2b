package com.dortefen.huoyun.wxapi;

import com.dortefen.huoyun.utils.EventBusHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * The page the WeChat app answers a payment to (WeChat requires package.wxapi.WXPayEntryActivity): it
 * hands its intent to WeChat's API as WXEntryActivity does, posts the answer on the bus the payment
 * (WxPay) listens on and closes.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        EventBusHelper.post2(resp);
        finish();
    }
}
