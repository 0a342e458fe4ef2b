/*
 * Steps FaceHelper reports: start, finished capture with the given token, or a failure or cancel
 * message.
 */
package com.dortefen.financial.borrow.face;

public interface IFaceCallBack {
    void faceStart();

    /**
     * @param faceData 采集到的人脸照片（Base64）
     */
    void faceFinish(String faceToken, String faceData);

    void faceInterceptor(String msg);
}
