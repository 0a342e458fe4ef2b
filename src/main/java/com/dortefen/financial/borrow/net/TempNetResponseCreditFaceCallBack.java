/*
 * Extends NetResponseCallBack with a failure callback that also carries an integer error code.
 */
package com.dortefen.financial.borrow.net;

/**
 * 授信人脸提交的回调，多一个带错误码的失败
 */
public interface TempNetResponseCreditFaceCallBack<T> extends NetResponseCallBack<T> {
    void onFailureAddCode(int code, String msg);
}
