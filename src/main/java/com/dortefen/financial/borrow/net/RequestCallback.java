/*
 * Two-way result callback; PhotoUploadTask sends it the trimmed name or a failure message.
 */
package com.dortefen.financial.borrow.net;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailure(String msg);
}
