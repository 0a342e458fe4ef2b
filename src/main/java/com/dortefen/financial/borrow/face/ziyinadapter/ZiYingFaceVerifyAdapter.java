/*
 * Runs the self-run face check for a credit or a loan order as a chain of async steps. It fetches
 * a face token and sign, captures a photo with FaceHelper, and fetches an upload token and file
 * name. It then uploads the Base64 photo and commits the uploaded URL together with the token and
 * sign. TokenCallBack holds the shared steps, and each entry point adds only its own token task
 * and commit step through an anonymous subclass. A failure at any step stops the chain and calls
 * onFaceFailure.
 */
package com.dortefen.financial.borrow.face.ziyinadapter;

import android.app.Activity;
import android.content.Context;

import com.dortefen.financial.borrow.face.FaceHelper;
import com.dortefen.financial.borrow.face.IFaceCallBack;
import com.dortefen.financial.borrow.face.ziyinadapter.net.CommitZiYingBorrowFaceResultTask;
import com.dortefen.financial.borrow.face.ziyinadapter.net.CommitZiYingCreditFaceResultTask;
import com.dortefen.financial.borrow.face.ziyinadapter.net.GetZiYingBorrowFaceTokenTask;
import com.dortefen.financial.borrow.face.ziyinadapter.net.GetZiYingCreditFaceTokenTask;
import com.dortefen.financial.borrow.face.ziyinadapter.net.GetZiYingWosTokenTask;
import com.dortefen.financial.borrow.net.NetResponseCallBack;
import com.dortefen.financial.borrow.net.RequestCallback;
import com.dortefen.financial.borrow.net.TempNetResponseCreditFaceCallBack;
import com.dortefen.financial.borrow.net.WosUploadTask;

import org.json.JSONObject;

/**
 * 自营人脸（授信/用信）：取人脸token → 采集人脸 → 取上传凭证 → 上传照片 → 提交结果。
 * 回调状态：0 成功，1 失败，2 登录态或业务校验未通过
 */
public class ZiYingFaceVerifyAdapter {
    /**
     * Base upload address. The file name from the upload-token reply is appended to it, so a name
     * "f1" gives WOS_URL + "f1".
     */
    private static final String WOS_URL = "https://wos.portal.example/YOUR_WOS_APP_ID/media/";
    /**
     * Created eagerly. The adapter holds no fields besides this, so every flow shares it.
     */
    private static final ZiYingFaceVerifyAdapter instance = new ZiYingFaceVerifyAdapter();

    public static ZiYingFaceVerifyAdapter getInstance() {
        return instance;
    }

    /**
     * Credit flow: the token request sends creditId and ppu. The commit sends them again with the
     * uploaded URL, token and sign.
     */
    public void startCreditFace(final Context context, final String creditId, final String ppu, final IZiYingFaceCallBack callBack) {
        new GetZiYingCreditFaceTokenTask(new TokenCallBack(context, ppu, callBack) {
            @Override
            void commit(String picUrl, String faceToken, String faceSign) {
                new CommitZiYingCreditFaceResultTask(new TempNetResponseCreditFaceCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        callBack.onFaceSuccess(0, "授信人脸认证成功");
                    }

                    @Override
                    public void onFailure(String msg) {
                        callBack.onFaceFailure(1, msg);
                    }

                    // Unlike the borrow flow, the credit commit can pass on a server-given code,
                    // such as 2 for a failed login or business check, instead of the fixed 1.
                    @Override
                    public void onFailureAddCode(int code, String msg) {
                        callBack.onFaceFailure(code, msg);
                    }
                }).execute(picUrl, faceToken, creditId, faceSign, ppu);
            }
        }).execute(creditId, ppu);
    }

    /**
     * Borrow flow: the same chain keyed by orderNo. Its commit failures always report state 1.
     */
    public void startBorrowFace(final Context context, final String orderNo, final String ppu, final IZiYingFaceCallBack callBack) {
        new GetZiYingBorrowFaceTokenTask(new TokenCallBack(context, ppu, callBack) {
            @Override
            void commit(String picUrl, String faceToken, String faceSign) {
                new CommitZiYingBorrowFaceResultTask(new NetResponseCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        callBack.onFaceSuccess(0, "用信人脸认证成功");
                    }

                    @Override
                    public void onFailure(String msg) {
                        callBack.onFaceFailure(1, msg);
                    }
                }).execute(picUrl, faceToken, orderNo, faceSign, ppu);
            }
        }).execute(orderNo, ppu);
    }

    /**
     * 取到人脸token后采集人脸并上传，最后由commit提交
     */
    private abstract static class TokenCallBack implements NetResponseCallBack<JSONObject> {
        /**
         * Carried from the entry point. context must be an Activity to start the camera, ppu is
         * reused for the upload-token request, and callBack gets the final outcome.
         */
        private final Context context;
        private final String ppu;
        private final IZiYingFaceCallBack callBack;

        TokenCallBack(Context context, String ppu, IZiYingFaceCallBack callBack) {
            this.context = context;
            this.ppu = ppu;
            this.callBack = callBack;
        }

        /**
         * Last step, called only after an upload returns a non-empty access_url. Subclasses send
         * the credit or borrow commit.
         */
        abstract void commit(String picUrl, String faceToken, String faceSign);

        @Override
        public void onFailure(String msg) {
            callBack.onFaceFailure(1, msg);
        }

        @Override
        public void onSuccess(JSONObject data) {
            // optString gives an empty string for a missing key, so an absent token or sign does
            // not stop the flow here.
            final String faceToken = data.optString("faceToken");
            final String faceSign = data.optString("faceSign");
            // Checked after the token request, so a non-Activity context still costs one network
            // call before it fails with state 1.
            if (!(context instanceof Activity)) {
                callBack.onFaceFailure(1, "无法启动人脸采集");
                return;
            }
            FaceHelper helper = new FaceHelper();
            helper.setFaceCallBack(new IFaceCallBack() {
                @Override
                public void faceStart() {
                }

                @Override
                public void faceFinish(String token, final String faceData) {
                    // Uses the faceToken captured from the token reply. The token argument is the
                    // same value, since startFace below passes it through.
                    upload(faceToken, faceSign, faceData);
                }

                @Override
                public void faceInterceptor(String msg) {
                    callBack.onFaceFailure(1, msg);
                }
            });
            helper.startFace((Activity) context, faceToken);
        }

        private void upload(final String faceToken, final String faceSign, final String faceData) {
            // The upload-token request sends only ppu. Its reply supplies the filename and token
            // for the upload.
            new GetZiYingWosTokenTask(new NetResponseCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject wos) {
                    String fileName = wos.optString("filename");
                    new WosUploadTask(new RequestCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject uploaded) {
                            // A null data object or an empty access_url counts as failure, even
                            // though the upload request itself succeeded.
                            if (uploaded == null || uploaded.optString("access_url").isEmpty()) {
                                callBack.onFaceFailure(1, "人脸照片上传失败");
                            } else {
                                commit(uploaded.optString("access_url"), faceToken, faceSign);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            callBack.onFaceFailure(1, msg);
                        }
                    }).execute(WOS_URL + fileName, wos.optString("token"), faceData, fileName);
                }

                @Override
                public void onFailure(String msg) {
                    callBack.onFaceFailure(1, msg);
                }
            }).execute(ppu);
        }
    }
}
