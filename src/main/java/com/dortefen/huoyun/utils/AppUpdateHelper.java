/*
 * Starts an app-update check. Each checkUpdate call first rebuilds the shared UpdateConfig
 * singleton (request params, headers, dialog button texts, endpoint and response parser) and then
 * hands the activity and callbacks to UpdateLauncher. The three-argument overload only adds a
 * ProgressCallback whose methods do nothing. The anonymous UpdateInfoParser turns the server JSON
 * into an UpdateInfo and also records in AppPrefs whether an update exists.
 */
package com.dortefen.huoyun.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.ralsario.updatelib.DialogTexts;
import com.ralsario.updatelib.UpdateConfig;
import com.ralsario.updatelib.UpdateLauncher;
import com.ralsario.updatelib.bean.RequestParams;
import com.ralsario.updatelib.bean.RequestType;
import com.ralsario.updatelib.bean.UpdateInfo;
import com.ralsario.updatelib.bean.UpdateInfoParser;
import com.ralsario.updatelib.bean.UpdateType;
import com.ralsario.updatelib.callback.DownloadCallback;
import com.ralsario.updatelib.callback.ProgressCallback;

import org.json.JSONException;
import unnamed.WeexDebugUtil;
import org.json.JSONObject;

public class AppUpdateHelper {

    /**
     * 检查更新
     */
    public static void checkUpdate(Activity activity, boolean hasBottomLayout, DownloadCallback downloadCallback, ProgressCallback progressCallback) {
        // 版本检查
        requestVersionCheck();
        UpdateLauncher.getInstance().start(activity, hasBottomLayout, downloadCallback, progressCallback);
    }

    /**
     * 检查更新
     */
    public static void checkUpdate(Activity activity, boolean hasBottomLayout, DownloadCallback downloadCallback) {
        // Callers that don't track download progress get an empty callback rather than null.
        checkUpdate(activity, hasBottomLayout, downloadCallback, new ProgressCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(double progress) {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 版本检查信息配置
     */
    private static void requestVersionCheck() {
        RequestParams serverBean = new RequestParams();
        serverBean.addParam("curver", "5.1.3");
        // The signature is added to the params map before the headers are built, so createHeaders
        // works from the signed params.
        ToastUtils.addSignature(serverBean.getParams());
        serverBean.setHeaders(ToastUtils.createHeaders(serverBean.getParams()));
        // 配置升级弹框按钮的文字
        DialogTexts texts = new DialogTexts();
        texts.setCancelLaterText("以后再说");
        texts.setSureUpdateText("现在升级");
        texts.setSureText("升级");
        // 版本检测，更新配置
        UpdateConfig.getInstance().setUrl("5.1.3").setChannel((WeexDebugUtil.isOfflineEnv() ? WeexDebugUtil.getHostByName("升级地址") : "https://update.example/") + "api/guest/versioncheck").setServerBean(serverBean)
                .setRequestType(RequestType.GET).setUpdateInfo(texts).setConfigBean(new UpdateInfoParser() {
                    @Override
                    public UpdateInfo parse(String source) {
                        // 解析接口返回的更新信息
                        UpdateInfo updateInfo = null;
                        // A null or empty source skips parsing, and the method returns null.
                        if (!TextUtils.isEmpty(source)) {
                            updateInfo = new UpdateInfo();
                            // A JSONException, such as a missing "url" or "content" read with
                            // getString, is caught, and the partly filled UpdateInfo is returned
                            // instead of null.
                            try {
                                JSONObject object = new JSONObject(source);

                                int code = object.optInt("code");
                                // A non-zero code or a missing data object returns null and leaves
                                // the hasUpdate pref unchanged.
                                if (code != 0) {
                                    return null;
                                }

                                JSONObject objectData = object.optJSONObject("data");
                                if (objectData == null) {
                                    return null;
                                }

                                String codeMsg = object.optString("codeMsg");
                                // optInt defaults to 0, so a missing type counts as no update.
                                // Example: type 1 gives CHOOSE, while type 2 or any other non-zero
                                // value gives FORCE, and both set hasUpdate to true.
                                int type = objectData.optInt("type");
                                if (type == 0) {// 不更新
                                    AppPrefs.getInstance().putBoolean2("hasUpdate", false);
                                    updateInfo.setForceUpdate(false);
                                } else {
                                    AppPrefs.getInstance().putBoolean2("hasUpdate", true);
                                    updateInfo.setForceUpdate(true);
                                    if (type == 1) {// 可选更新
                                        updateInfo.setUpdateType(UpdateType.CHOOSE);
                                    } else {// 强制更新
                                        updateInfo.setUpdateType(UpdateType.FORCE);
                                    }
                                    String downloadUrl = objectData.getString("url");
                                    String description = objectData.getString("content");
                                    String md5 = objectData.optString("newVer");
                                    updateInfo.setVersionCode(code);
                                    updateInfo.setVersionName(codeMsg);
                                    updateInfo.setDownloadUrl(downloadUrl);
                                    updateInfo.setDescription(description);
                                    updateInfo.setMd5(md5);
                                    updateInfo.setApkName("");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return updateInfo;
                    }
                });
    }
}
