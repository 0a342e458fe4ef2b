/*
 * Final outcome of the ZiYingFaceVerifyAdapter flows, as a state code and message.
 */
package com.dortefen.financial.borrow.face.ziyinadapter;

public interface IZiYingFaceCallBack {
    void onFaceSuccess(int state, String msg);

    void onFaceFailure(int state, String msg);
}
