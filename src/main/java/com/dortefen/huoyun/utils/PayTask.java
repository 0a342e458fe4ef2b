// Stand-in for the bank (bjspdbpay) pay client the app hands order info to: no bank client here,
// so a payment never starts and answers unpaid (-5, "支付失败").
package com.dortefen.huoyun.utils;

import android.content.Context;

import com.dortefen.huoyun.pay.PayAction;

public class PayTask {
    private String orderInfo;

    public static PayTask newBuilder(Context context) {
        return new PayTask();
    }

    public PayTask setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    public PayAction pay() {
        return new PayAction() {
            @Override
            public int execute() {
                return -5;
            }
        };
    }
}
