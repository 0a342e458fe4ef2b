/*
 * Result of FaceSdk.start: a JSON payload with type 0, or an error message.
 */
package com.dortefen.financial.borrow.face;

public interface FaceSdkCallback {
    /**
     * @param type 0 表示成功
     */
    void onFaceSuccess(String data, int type);

    void onFaceFailure(String msg);
}
