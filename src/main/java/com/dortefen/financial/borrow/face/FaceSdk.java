/*
 * Runs one face capture through FaceHelper and reports the photo to FaceSdkCallback as a JSON
 * string with orderId, businessId and the Base64 image. Cancellation or capture failure becomes
 * onFaceFailure with FaceHelper's message.
 */
package com.dortefen.financial.borrow.face;

import android.app.Activity;

import org.json.JSONObject;

/**
 * 人脸认证流程：采集一张人脸照，连同订单号、业务号以JSON交给回调
 */
public class FaceSdk {

    public static void start(Activity activity, final String orderId, final String businessId, final FaceSdkCallback callback) {
        FaceHelper helper = new FaceHelper();
        helper.setFaceCallBack(new IFaceCallBack() {
            @Override
            public void faceStart() {
            }

            @Override
            public void faceFinish(String faceToken, String faceData) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("orderId", orderId);
                    data.put("businessId", businessId);
                    data.put("image", faceData);
                    // Type 0 marks success. If building the JSON fails, the exception message is
                    // reported instead.
                    callback.onFaceSuccess(data.toString(), 0);
                } catch (Exception e) {
                    callback.onFaceFailure(e.getMessage());
                }
            }

            @Override
            public void faceInterceptor(String msg) {
                callback.onFaceFailure(msg);
            }
        });
        // No face token is needed here, so null is passed, and faceFinish ignores the token it
        // gets back.
        helper.startFace(activity, null);
    }
}
