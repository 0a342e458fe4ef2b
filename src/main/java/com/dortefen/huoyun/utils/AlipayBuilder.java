/*
 * Builds a deferred Alipay payment: the order string and callback are set on the builder, and
 * pay() returns an action that starts the payment only when executed. The result is paired with
 * the trade number read from the order string.
 */
package com.dortefen.huoyun.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortefen.huoyun.pay.PayAction;
import com.dortefen.huoyun.payresult.PayResult;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付：在子线程调起支付宝，结果（PayResult）在主线程交给回调
 */
public class AlipayBuilder {
    /**
     * Finds out_trade_no in a query string or in JSON, escaped or not. An optional backslash and
     * quote may sit on each side of = or :, and the value runs to the next quote, &, comma, } or
     * backslash. For example, out_trade_no="A1"&x=1 yields A1.
     */
    private static final Pattern OUT_TRADE_NO = Pattern.compile("out_trade_no\\\\?\"?[=:]\\\\?\"?([^\"&,}\\\\]+)");

    private Context context;
    private String orderInfo;
    private PayAction.Callback callback;

    private AlipayBuilder(Context context) {
        this.context = context;
    }

    public static AlipayBuilder newBuilder(Context context) {
        return new AlipayBuilder(context);
    }

    public AlipayBuilder setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    public AlipayBuilder setCallback(PayAction.Callback callback) {
        this.callback = callback;
        return this;
    }

    public PayAction pay() {
        return new PayAction() {
            @Override
            public int execute() {
                // PayTask needs an Activity, so any other context returns -20 without paying. A
                // return of 1 means only that the thread started.
                if (!(context instanceof Activity)) {
                    return -20;
                }
                final com.alipay.sdk.app.PayTask task = new com.alipay.sdk.app.PayTask((Activity) context);
                final Handler handler = new Handler(Looper.getMainLooper());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // payV2 blocks until the payment ends, so it runs on its own thread.
                        // orderInfo and callback are read when they are used, not when pay() is
                        // called.
                        Map<String, String> raw = task.payV2(orderInfo, true);
                        Matcher m = OUT_TRADE_NO.matcher(orderInfo);
                        // Without a match, the trade number is an empty string.
                        final PayResult result = new PayResult(raw, m.find() ? m.group(1) : "");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResult(result);
                                }
                            }
                        });
                    }
                }).start();
                return 1;
            }
        };
    }
}
