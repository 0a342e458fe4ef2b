/*
 * Success-or-message callback used between the face adapter's network steps.
 */
package com.dortefen.financial.borrow.net;

public interface NetResponseCallBack<T> {
    void onSuccess(T result);

    void onFailure(String msg);
}
