/*
 * Event wrapping a WeChat SDK BaseResp, which it hands to receivers unchanged. The field is
 * package-visible.
 */
package com.dortefen.huoyun.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.dortefen.huoyun.bean.BaseEvent;

public class WeChatCallBackEvent extends BaseEvent {

    BaseResp baseResp;

    public WeChatCallBackEvent(BaseResp resp) {
        this.baseResp = resp;
    }

    public BaseResp getBaseResp(){
        return baseResp;
    }
}
