/*
 * Lets the page's JavaScript reach native features of its BorrowActivity: getters return JSON or
 * plain strings (user info, version, location, device info), and the other methods parse their
 * JSON argument into a WebViewInfo and act on the activity. Work that touches the UI is posted to
 * the activity's UI thread. Camera features go through PermissionHelper first, then start OCR,
 * face verification or photo capture. Their outcome is sent back by calling, through the activity,
 * the JS function named in the request, with a status string where "2" is used for a denied
 * permission and "1" for failure.
 */
package com.dortefen.financial.borrow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.dortefen.financial.borrow.bean.LocationInfo;
import com.dortefen.financial.borrow.bean.UserInfoBean;
import com.dortefen.financial.borrow.bean.WebViewInfo;
import com.dortefen.financial.borrow.face.ziyinadapter.IZiYingFaceCallBack;
import com.dortefen.financial.borrow.face.ziyinadapter.ZiYingFaceVerifyAdapter;
import com.dortefen.financial.borrow.permission.PermissionHelper;
import com.dortefen.financial.borrow.reporter.JRReporter;
import com.dortefen.financial.borrow.selectimage.ActivityLauncher;
import com.dortefen.financial.borrow.utlis.JsonResolveUtils;
import com.dortefen.financial.borrow.utlis.LogUtils;
import com.dortefen.financial.borrow.warn.AppServerWarnHelper;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

import com.dortefen.financial.borrow.reporter.BuriedPointImplantation;
import com.dortefen.financial.borrow.reporter.BuriedPointManager;
import com.dortefen.financial.borrow.reporter.DeviceInfoCreator;
import com.dortefen.financial.borrow.face.FaceSdk;
import com.dortefen.financial.borrow.face.FaceSdkCallback;
import com.dortefen.financial.ocrlib.OcrSdk;
import com.dortefen.financial.ocrlib.OcrSdkCallback;

public class JavascriptMutual {

    /**
     * The one activity that most bridge methods read from or drive. It is assigned only in the
     * constructor, but every method still checks it before use.
     */
    private BorrowActivity mBorrowActivity;

    JavascriptMutual(BorrowActivity borrowActivity) {
        mBorrowActivity = borrowActivity;
    }

    /**
     * Guard used before touching the activity, so a bridge call made without one returns quietly
     * instead of throwing.
     */
    private boolean hasBorrowActivity() {
        return mBorrowActivity != null;
    }


    /**
     * 获取用户信息接口
     */
    @JavascriptInterface
    public String getUserInfo() {
        // Stays "" when BorrowManager throws, so JS always gets a string back.
        String userInfo = "";
        try {
            userInfo = BorrowManager.getInstance().getUserInfoJson();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return userInfo;
    }

    /**
     * 获取SDK版本接口
     */
    @JavascriptInterface
    public String getAppVersion() {
        // Fallback returned when BorrowManager.getVersion throws.
        String version = "2.0.0";
        try {
            version = BorrowManager.getInstance().getVersion();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return version;
    }

    /**
     * 注册原生返回键拦截
     */
    @JavascriptInterface
    public void registerNativeBack(String data) {
        // A JSON string that does not map to WebViewInfo gives null and the call is dropped. The
        // same parse-then-return pattern opens every method that takes data.
        WebViewInfo webViewInfo = JsonResolveUtils.json2Bean(data, WebViewInfo.class);
        if (webViewInfo == null) {
            return;
        }
        if (hasBorrowActivity()) {
            mBorrowActivity.registerNativeBack(webViewInfo.getMethodName());
        }
    }

    @JavascriptInterface
    public void goBackNative() {
        if (hasBorrowActivity()) {
            // Bridge methods are called on a WebView background thread, so the back handling is
            // posted to the UI thread. The empty string is passed as goBackIntercept's argument.
            mBorrowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBorrowActivity.goBackIntercept("");
                }
            });
        }
    }

    /**
     * 获取用户当前位置
     * @return 包含经纬度的json，没有页面时为空串
     */
    @JavascriptInterface
    public String getAppLocationInfo() {
        // Returned unchanged when there is no activity, matching the documented empty result.
        String locationInfoJson = "";
        if (hasBorrowActivity()) {
            LocationInfo locationInfo = new LocationInfo();
            String lat = mBorrowActivity.getLat();
            String lon = mBorrowActivity.getLon();
            // A null coordinate becomes 0.0, so a missing fix is reported as (0, 0). A non-numeric
            // string makes parseDouble throw a NumberFormatException, which this method does not
            // catch.
            locationInfo.setLatitude(Double.parseDouble(lat == null ? "0" : lat));
            locationInfo.setLongitude(Double.parseDouble(lon == null ? "0" : lon));
            locationInfoJson = JsonResolveUtils.Bean2Json(locationInfo);
        }
        return locationInfoJson;

    }

    /**
     * 获取用户的设备信息
     */
    @JavascriptInterface
    public String getAppDeviceInfo() {
        // Stays "" if the creator is missing, there is no activity, create returns null, or
        // anything in the block throws.
        String deviceInfoJson = "";
        try {
            DeviceInfoCreator deviceInfoCreator = BuriedPointManager.getInstance().getDeviceInfoCreator();
            if (deviceInfoCreator != null && hasBorrowActivity()) {
                HashMap<String, Object> deviceInfo = deviceInfoCreator.create(mBorrowActivity);
                if (deviceInfo == null) {
                    return "";
                }
                UserInfoBean userInfo = JsonResolveUtils
                        .json2Bean(BorrowManager.getInstance()
                                .getUserInfoJson(), UserInfoBean.class);
                // HashMap.put replaces any same-named keys the creator already produced. The final
                // JSON always carries these fixed and activity-derived fields.
                deviceInfo.put("appKey", mBorrowActivity.getAppKey());
                deviceInfo.put("chanId", "");
                deviceInfo.put("sdkversion", "2.0.0");
                // If the stored user JSON cannot be parsed, from_channel is sent as "" rather than
                // null.
                deviceInfo.put("from_channel", userInfo == null ? "" : userInfo.getSource());
                deviceInfo.put("cid", "");
                deviceInfo.put("lat", mBorrowActivity.getLat());
                deviceInfo.put("lon", mBorrowActivity.getLon());
                deviceInfo.put("ua", mBorrowActivity.getUserAgent());
                // JSONObject serializes the map's values as they are, so lat, lon or ua that are
                // null leave those keys out.
                deviceInfoJson = new JSONObject(deviceInfo).toString();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return deviceInfoJson;
    }

    /**
     * 调用APP侧上报埋点接口
     */
    @JavascriptInterface
    public void invokeAppBuriedPointData() {
        if (hasBorrowActivity()) {
            // Installs a hook that stamps each buried-point map with the same app fields as
            // getAppDeviceInfo, except from_channel, then sends at once. The hook reads the
            // activity's current lat, lon and UA at the moment each map is built.
            BuriedPointManager.getInstance().setImplantation(new BuriedPointImplantation() {
                @Override
                public HashMap getImplantation(HashMap<String, Object> hashMap) {
                    hashMap.put("appKey", mBorrowActivity.getAppKey());
                    hashMap.put("chanId", "");
                    hashMap.put("sdkversion", "2.0.0");
                    hashMap.put("cid", "");
                    hashMap.put("lat", mBorrowActivity.getLat());
                    hashMap.put("lon", mBorrowActivity.getLon());
                    hashMap.put("ua", mBorrowActivity.getUserAgent());
                    return hashMap;
                }
            }).send(false, true);
        }
    }

    /**
     * 打开相机拍照并上传图片，结果回调给指定的js方法
     */
    @JavascriptInterface
    public void uploadLocalImage(String data) {
        final WebViewInfo webViewInfo = JsonResolveUtils.json2Bean(data, WebViewInfo.class);
        if (webViewInfo == null) {
            return;
        }
        if (hasBorrowActivity()) {
            // The permission request and camera launch must run on the UI thread. If they throw,
            // JS is told "1" with an empty result for the requested method.
            mBorrowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        showImagePermission(webViewInfo.getMethodName());
                    } catch (Exception e) {
                        if (hasBorrowActivity()) {
                            mBorrowActivity.quickCallJsUploadPhoto(webViewInfo.getMethodName(), "1", "");
                        }
                    }
                }
            });
        }
    }

    /**
     * 原生打开新的一个WebView界面
     *
     * @param data  WebViewInfo{"url":"跳转的web地址","isHide":"是否隐藏标题栏"}
     */
    @JavascriptInterface
    public void createNewWebView(String data) {
        // Opens another BorrowActivity rather than loading the URL here, so closing the new page
        // returns to this one.
        WebViewInfo webViewInfo = JsonResolveUtils.json2Bean(data, WebViewInfo.class);
        if (webViewInfo == null) {
            return;
        }
        if (hasBorrowActivity()) {
            Intent intent = new Intent(mBorrowActivity,
                    BorrowActivity.class);
            intent.putExtra("url", webViewInfo.getUrl());
            // The new activity reads these extras under the keys "url" and "title_hide".
            intent.putExtra("title_hide", webViewInfo.isHide());
            mBorrowActivity.startActivity(intent);
        }
    }

    /**
     * 关闭当前激活的webview页面
     */
    @JavascriptInterface
    public void closeNowWebview(String value) {
        // The argument is ignored. The overload exists so JS can call closeNowWebview with or
        // without a value, and both finish the activity.
        if (hasBorrowActivity()) {
            mBorrowActivity.finish();
        }
    }

    @JavascriptInterface
    public void closeNowWebview() {
        if (hasBorrowActivity()) {
            mBorrowActivity.finish();
        }
    }

    @JavascriptInterface
    public void startOcrAuthenticate(String data) {
        // Same UI-thread hand-off as the other camera entry points, because PermissionHelper and
        // the OCR SDK are started from here.
        final WebViewInfo webViewInfo = JsonResolveUtils.json2Bean(data, WebViewInfo.class);
        if (webViewInfo == null) {
            return;
        }
        if (hasBorrowActivity()) {
            mBorrowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showOcrSdkPermission(webViewInfo);
                }
            });
        }
    }

    /**
     * OCR asks only for the camera group, while the face and photo flows also ask for storage.
     */
    private void showOcrSdkPermission(WebViewInfo webViewInfo) {
        new PermissionHelper(mBorrowActivity)
                .permission("android.permission-group.CAMERA", true)
                .request(false, new PermissionHelper.Callback() {
                    @Override
                    public void onGranted() {
                        // The image type, order id and business id come straight from the JS
                        // request. The SDK's callback type argument is not used.
                        OcrSdk.init(mBorrowActivity).recognize(webViewInfo.getImageType(), webViewInfo.getOrderId(),
                                webViewInfo.getBusinessId(), new OcrSdkCallback() {
                                    @Override
                                    public void onSuccess(int type, String data) {
                                        try {
                                            // Status "0" passes the SDK's data through. Exceptions
                                            // from the JS call are printed and swallowed so the
                                            // SDK callback does not fail.
                                            mBorrowActivity.quickCallJsOcrSdkResult(webViewInfo.getMethodName(), "0", data);
                                            LogUtils.i("ocr识别成功："+data);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int type, String msg) {
                                        try {
                                            // JS receives the SDK's message under status "1", and
                                            // the same message is also sent to the server warning
                                            // channel at error level.
                                            mBorrowActivity.quickCallJsOcrSdkResult(webViewInfo.getMethodName(), "1", msg);
                                            AppServerWarnHelper.report(Pair.create("loglevel", "error")
                                                    , Pair.create("logtype", "ocr"), Pair.create("excepmgs", msg));
                                            LogUtils.i("ocr识别失败："+msg);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }

                    @Override
                    public boolean onDenied(PermissionHelper permissionHelper, Set<String> deniedPermissions, boolean quick) {

                        // Denial reaches JS as status "2" with a fixed message and is reported as
                        // a warning rather than an error.
                        mBorrowActivity.quickCallJsOcrSdkResult(webViewInfo.getMethodName(), "2", "拒绝了相机的授权");
                        AppServerWarnHelper.report(Pair.create("loglevel", "warn")
                                , Pair.create("logtype", "ocr"), Pair.create("excepmgs", "拒绝相机权限"));
                        LogUtils.i("ocr识别取消：拒绝相机权限");
                        return true;
                    }
                });
    }


    @JavascriptInterface
    public void startFaceAuthenticateFlow(String data) {
        final WebViewInfo webViewInfo = JsonResolveUtils.json2Bean(data, WebViewInfo.class);
        if (webViewInfo == null) {
            return;
        }
        if (hasBorrowActivity()) {
            mBorrowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFaceSdkPermission(webViewInfo);
                }
            });
        }

    }

    /**
     * Face flows need both camera and storage groups before the flow is chosen. Denial sends
     * status "2" with an empty result.
     */
    private void showFaceSdkPermission(WebViewInfo webViewInfo) {
        new PermissionHelper(mBorrowActivity)
                .permission("android.permission-group.CAMERA", true)
                .permission("android.permission-group.STORAGE", true)
                .request(false, new PermissionHelper.Callback() {
                    @Override
                    public void onGranted() {
                        showFaceAuthenticateFlow(webViewInfo);
                    }

                    @Override
                    public boolean onDenied(PermissionHelper permissionHelper, Set<String> deniedPermissions, boolean quick) {

                        mBorrowActivity.quickCallJsFaceSdkResult(webViewInfo.getMethodName(), "2", "");
                        return true;
                    }
                });
    }

    // flowFlag: "1" 授信人脸, "2" 借款人脸, 其余走人脸SDK
    private void showFaceAuthenticateFlow(WebViewInfo webViewInfo) {
        // "0" and any unknown or null flag both go to the generic face SDK; only "1" and "2" pick
        // the self-run credit or borrow verification. For example, a flag of "3" goes to
        // startFaceSdk.
        if("0".equals(webViewInfo.getFlowFlag())){
            startFaceSdk(webViewInfo);
        }else if("1".equals(webViewInfo.getFlowFlag())){
            startCreditFace(mBorrowActivity, webViewInfo.getOrderId(), new ZiYingFaceCallBack(webViewInfo.getMethodName()));
        }else if("2".equals(webViewInfo.getFlowFlag())){
            startBorrowFace(mBorrowActivity, webViewInfo.getOrderId(), new ZiYingFaceCallBack(webViewInfo.getMethodName()));
        }else{
            startFaceSdk(webViewInfo);
        }

    }


    /**
     * The login token is fetched asynchronously from the page before the credit face check starts,
     * so verification begins only inside the callback.
     */
    private void startCreditFace(Context context,String orderId, IZiYingFaceCallBack ziYingFaceCallBack){
        if (mBorrowActivity != null) {
            mBorrowActivity.getJsPpu(new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // An empty value or the literal text "null" counts as no login state. It is
                    // reported and turned into state 2 on the callback, which sends "2" to JS.
                    if (TextUtils.isEmpty(value) || "null".equals(value)) {
                        JRReporter.reportCustom("authenticate", "failure--msg:" + value);
                        if (ziYingFaceCallBack != null) {
                            ziYingFaceCallBack.onFaceFailure(2, "容器获取登录态为空");
                        }
                        return;
                    }
                    // The fetched token is passed as the third argument alongside the order id;
                    // results come back through the ZiYingFaceCallBack.
                    ZiYingFaceVerifyAdapter.getInstance().startCreditFace(context,orderId,value, ziYingFaceCallBack);
                }
            });
        }
    }

    /**
     * Same token fetch and empty or "null" handling as startCreditFace, but the borrow-stage
     * verification is started.
     */
    private void startBorrowFace(Context context,String orderId, IZiYingFaceCallBack ziYingFaceCallBack){
        if (mBorrowActivity != null) {
            mBorrowActivity.getJsPpu(new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (TextUtils.isEmpty(value) || "null".equals(value)) {
                        JRReporter.reportCustom("authenticate", "failure--msg:" + value);
                        if (ziYingFaceCallBack != null) {
                            ziYingFaceCallBack.onFaceFailure(2, "容器获取登录态为空");
                        }
                        return;
                    }
                    ZiYingFaceVerifyAdapter.getInstance().startBorrowFace(context,orderId,value, ziYingFaceCallBack);
                }
            });
        }
    }

    private void startFaceSdk(WebViewInfo webViewInfo){
        if (webViewInfo == null || !hasBorrowActivity()) {
            return;
        }

        // Result codes: a success callback with t == 0 sends "0", any other t sends "1", and both
        // pass the SDK data. A failure sends "1" with empty data after reporting the message.
        FaceSdk.start(mBorrowActivity, webViewInfo.getOrderId(), webViewInfo.getBusinessId(),new FaceSdkCallback() {
            @Override
            public void onFaceSuccess(String data, int t) {
                if (hasBorrowActivity()) {
                    mBorrowActivity.quickCallJsFaceSdkResult(webViewInfo.getMethodName(), 0 == t ? "0" : "1", data);
                }
            }

            @Override
            public void onFaceFailure(String msg) {
                if (hasBorrowActivity()) {
                    AppServerWarnHelper.report(Pair.create("loglevel", "error"), Pair.create("logtype", "face"),
                            Pair.create("excepmgs", msg));
                    mBorrowActivity.quickCallJsFaceSdkResult(webViewInfo.getMethodName(), "1", "");
                }
            }
        });
    }

    // 人脸识别，需要传递 orderId、name、idCard 参数
    // 打开照相机
    @JavascriptInterface
    public void startFaceAuthenticate(String data) {
        // Unlike the flow variant, results here go through quickCallJsFaceResult as a whole JSON
        // object rather than to a JS method named in the request.
        final WebViewInfo webViewInfo = JsonResolveUtils.json2Bean(data, WebViewInfo.class);
        if (webViewInfo == null) {
            return;
        }
        if (hasBorrowActivity()) {
            mBorrowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        showFacePermission(webViewInfo);
                        // Reported only after showFacePermission returns normally; if that throws,
                        // the catch sends failure "1" and this report is skipped.
                        JRReporter.reportCustom("jrhjjstonv", "startFaceAuthenticate");
                    } catch (Exception e) {
                        if (hasBorrowActivity()) {
                            // The failure object is built by the activity with code "1" and
                            // serialized to JSON before being handed to the page.
                            mBorrowActivity.quickCallJsFaceResult(JsonResolveUtils
                                    .Bean2Json(mBorrowActivity.createFaceLoserResult("1")));
                        }
                    }

                }
            });
        }

    }


    private void showFacePermission(WebViewInfo webViewInfo) {
        new PermissionHelper(mBorrowActivity)
                .permission("android.permission-group.CAMERA", true)
                .permission("android.permission-group.STORAGE", true)
                .request(false, new PermissionHelper.Callback() {
                    @Override
                    public void onGranted() {
                        // On permission, the order id, name and ID card number from the request
                        // are passed to getFaceToken, and the activity continues the flow from
                        // there.
                        mBorrowActivity.getFaceToken(webViewInfo.getOrderId(),webViewInfo.getName(),webViewInfo.getIdCard());
                    }

                    @Override
                    public boolean onDenied(PermissionHelper permissionHelper, Set<String> deniedPermissions, boolean quick) {
                        // A denied permission produces the same failure object, but with code "2".
                        mBorrowActivity.quickCallJsFaceResult(JsonResolveUtils
                                .Bean2Json(mBorrowActivity.createFaceLoserResult("2")));
                        return true;
                    }
                });
    }


    /**
     * 设置webview头标签
     * 
     **/
    @JavascriptInterface
    public void setWebViewTitle(String data) {
        // Title changes are posted to the UI thread because the bridge call arrives on a
        // background thread.
        final WebViewInfo webViewInfo = JsonResolveUtils.json2Bean(data, WebViewInfo.class);
        if (webViewInfo == null) {
            return;
        }
        if (hasBorrowActivity()) {
            mBorrowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBorrowActivity.setTitleName(webViewInfo.getTitle());
                }
            });
        }
    }

    @JavascriptInterface
    public void needNativeHeadRefresh(String data) {
        final WebViewInfo webViewInfo = JsonResolveUtils.json2Bean(data, WebViewInfo.class);
        if (webViewInfo == null) {
            return;
        }
        if (mBorrowActivity != null) {
            mBorrowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The state flag from JS turns pull-to-refresh on or off for this page.
                    mBorrowActivity.setRefreshEnabled(webViewInfo.isState());
                }
            });
        }
    }

    // 拍照上传图片，结果回调给固定的js方法
    @JavascriptInterface
    public void uploadLocalImage() {
        // Same flow as the JSON overload, but the result always goes to the fixed JS function
        // named here, and the start is reported.
        if (hasBorrowActivity()) {
            mBorrowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        showImagePermission("LocalImageuploadHaveDone");
                        JRReporter.reportCustom("jrhjjstonv", "uploadLocalImage");
                    } catch (Exception e) {
                        if (hasBorrowActivity()) {
                            mBorrowActivity.quickCallJsUploadPhoto("LocalImageuploadHaveDone", "1", "");
                        }
                    }

                }
            });
        }
    }

    /**
     * Shared by both uploadLocalImage overloads. After camera and storage are granted, the camera
     * is opened and the captured file path is handed to the activity's upload for the given JS
     * method.
     */
    private void showImagePermission(final String methodName) {
        new PermissionHelper(mBorrowActivity)
                .permission("android.permission-group.CAMERA", true)
                .permission("android.permission-group.STORAGE", true)
                .request(false, new PermissionHelper.Callback() {
                    @Override
                    public void onGranted() {
                        ActivityLauncher.init(mBorrowActivity)
                                .getCameraPhotoPath(new ActivityLauncher.Callback() {
                                    @Override
                                    public void onSelectResult(String photoPath) {
                                        if (hasBorrowActivity()) {
                                            // Checked again because the photo result arrives
                                            // later, after the camera returns.
                                            mBorrowActivity.uploadPhoto(methodName, photoPath);
                                        }
                                    }
                                });
                    }

                    @Override
                    public boolean onDenied(PermissionHelper permissionHelper, Set<String> deniedPermissions, boolean quick) {
                        // Denial is sent to the same JS method with status "2" and an empty
                        // result.
                        mBorrowActivity.quickCallJsUploadPhoto(methodName, "2", "");
                        return true;
                    }
                });
    }

    /**
     * 自营人脸识别结果回调给js.
     */

    class ZiYingFaceCallBack implements IZiYingFaceCallBack {

        /**
         * Name of the JS function that receives the face result; it is fixed per verification when
         * the callback is created.
         */
        private String methodName;
        public ZiYingFaceCallBack(String methodName) {
            this.methodName = methodName;
        }

        /**
         * Success and failure are forwarded the same way: the numeric state is sent as a string
         * with the message. For example, state 2 from an empty login token becomes "2".
         */
        @Override
        public void onFaceSuccess(int state, String msg) {
            if (hasBorrowActivity()) {
                mBorrowActivity.quickCallJsFaceSdkResult(methodName, String.valueOf(state), msg);
            }
        }

        @Override
        public void onFaceFailure(int state, String msg) {
            if (hasBorrowActivity()) {
                mBorrowActivity.quickCallJsFaceSdkResult(methodName, String.valueOf(state), msg);
            }
        }
    }
}
