/*
 * Result of one ID card scan, tagged with the requested image type.
 */
package com.dortefen.financial.ocrlib;

public interface OcrSdkCallback {
    /**
     * @param data 截取的身份证图片（JPEG的Base64）
     */
    void onSuccess(int type, String data);

    void onFailure(int type, String msg);
}
