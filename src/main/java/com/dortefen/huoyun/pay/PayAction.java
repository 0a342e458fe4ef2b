/*
 * Callback is generic, so each payment channel picks the type of result it delivers.
 */
package com.dortefen.huoyun.pay;

/**
 * 一次支付：execute()发起支付并返回状态码（1为支付中，其余见PayManager.getErrorMessage），
 * 结果稍后通过Callback返回
 */
public interface PayAction {

    int execute();

    interface Callback<T> {
        void onResult(T result);
    }
}
