/*
 * Drives phone login. checkLoginState asks the server whether a number may log in, and
 * loginByMobileCode submits the SMS code and applies the result. Both run the request on an IO
 * thread and handle the answer on the main thread, behind a loading indicator that is dismissed on
 * success or error. A "too frequent" answer opens an image-code dialog; the entered value is kept
 * in extraParam, the check is retried, and the callback receives that value. A successful login
 * stores the user, binds WeChat data, reports the push token, posts a LoginStateEvent and finishes
 * the activity, either following a redirect URL or returning the phone number as the activity
 * result.
 */
package com.dortefen.huoyun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.modules.login.LogIn_PhoneActivity;
import com.dortefen.huoyun.modules.login.LoginCheckFragment;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.LoginStateEvent;
import com.dortefen.huoyun.modules.wechatutils.bean.WeChatUserBean;
import com.dortefen.huoyun.bean.retrofit.LoginUserCheckBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.dialogfragment.ImageCodeDialogFragment;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.SecureApiRetrofit;
import com.dortefen.huoyun.retrofit.api.LoginApi;
import com.dortefen.huoyun.retrofit.api.PushTokenReporter;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;

import java.util.HashMap;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginHelper {

    /**
     * Receives whether the number passed the cheat check, the number itself, and the current
     * image-code value, which stays null until a dialog has been confirmed.
     */
    public interface LoginCheckCallback {
        void onCheckResult(boolean success, String phoneNumber, String extraParams);
    }

    /**
     * Kept on the helper instance across retries; it holds the last confirmed code until it is
     * replaced.
     */
    private String extraParam; // 图片验证码

    public void checkLoginState(final Context context, final String phoneNumber, final LoginCheckCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNumber);
        params.put("imei", HuoYunApplication.getImei());
        params.put("phone_type", android.os.Build.MODEL);

        ToastUtils.showLoading(context);
        ApiRetrofit.getInstance()
                .create(LoginApi.class)
                .checkAntCheat(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginUserCheckBean>() {
                    @Override
                    public void accept(LoginUserCheckBean loginUserCheckBean) throws Exception {
                        handleResult(loginUserCheckBean);
                    }

                    public void handleResult(LoginUserCheckBean bean) throws Exception {
                        ToastUtils.dismissLoading();
                        // Server codes: 0 carries the check result, 106 asks for an image code,
                        // 107 means rate limited without one, and any other code is shown as a
                        // network error.
                        switch (bean.getCode()) {
                            case 0:
                                try {
                                    // ischeat 0 means the number passed. A missing data object
                                    // throws and ends in the parse-error toast, and the callback
                                    // is not called.
                                    boolean checkResult = bean.getData().getIscheat() == 0;
                                    if (callback != null) {
                                        callback.onCheckResult(checkResult, phoneNumber, getExtraParam());
                                    }
                                } catch (Exception e) {
                                    ToastUtils.showToast("数据解析异常,请稍候再试!");
                                }
                                break;
                            case 106: //  登录频繁, 需要输入验证码
                                // Confirming the dialog re-enters checkLoginState, which shows
                                // loading again and can come back here if the server still answers
                                // 106.
                                showImageCodeDialog(context, phoneNumber, callback);
                                break;
                            case 107: //  登录频繁, 不需要输入验证码
                                // The server's message is preferred, with fixed text as the
                                // fallback.
                                if (!TextUtils.isEmpty(bean.getCodeMsg())) {
                                    ToastUtils.showToast(bean.getCodeMsg());
                                } else {
                                    ToastUtils.showToast("请求次数太频繁,请稍候再试!");
                                }
                                break;
                            default:
                                ToastUtils.showToast("网络异常，请检查网络设置");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        // Any error from the request ends with the same toast and the callback is
                        // not invoked, so the caller gets no result.
                        ToastUtils.dismissLoading();
                        ToastUtils.showToast("网络异常，请检查网络设置");
                    }
                });
    }

    public String getExtraParam() {
        return extraParam;
    }

    /**
     * Returns this so calls can be chained.
     */
    public LoginHelper setExtraParam(String extraParam) {
        this.extraParam = extraParam;
        return this;
    }

    /**
     * The entered value is stored before the check is rerun, so the retried check hands it to the
     * callback.
     */
    private void showImageCodeDialog(final Context context, final String phoneNumber, final LoginCheckCallback callback) {
        DialogManager.getInstance().showImageCodeDialog(context, phoneNumber, new ImageCodeDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm(String extraParams) {
                setExtraParam(extraParams);
                checkLoginState(context, phoneNumber, callback);
            }
        });
    }

    public void loginByMobileCode(final Context context, final String redirectUrl, final String phoneNumber, final String verifyCode, final String userRole, final LoginCheckFragment.LoginCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNumber);
        params.put("mobilecode", verifyCode);
        params.put("type", "5");
        params.put("userrose", userRole);

        ToastUtils.showLoading(context);
        // Unlike the check, this request goes through SecureApiRetrofit and returns a raw string,
        // which RequestHelper parses into a CommonBean.
        SecureApiRetrofit.getInstance()
                .create(LoginApi.class)
                .login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        handleResponse(s);
                    }

                    public void handleResponse(String response) throws Exception {
                        ToastUtils.dismissLoading();
                        CommonBean result = RequestHelper.parseResponse(response);
                        // Login side effects, including finishing the activity, run before the
                        // caller's callback, so onSuccess fires after finish() has been called on
                        // the activity.
                        handleLoginResult(context, redirectUrl, result, phoneNumber);
                        // Only code 0 counts as success; 113 reports onFailure even though it also
                        // shows a download dialog.
                        if (result.getCode() == 0) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        // On a request error the callback fires before loading is dismissed, and
                        // the throwable text is recorded as the failure reason.
                        ToastUtils.showIconToast(R.drawable.toastfailblack, "登录失败\n请检查网络连接");
                        callback.onFailure();
                        ToastUtils.dismissLoading();
                        AnalyticsHelper.onEventWithParam(context, "UMENG_STEPLOGIN_FAILED", "failedReason", throwable.toString());
                    }
                });
    }

    /**
     * A null result does nothing. Any exception while extracting the JSON, or in the non-success
     * branch, shows a server-error toast and records the reason.
     */
    public void handleLoginResult(final Context context, String redirectUrl, CommonBean result, String phoneNumber) {
        if (result != null) {
            try {
                // A value that is not a JSONObject makes the cast throw, which lands in the outer
                // catch.
                JSONObject jsonObject = (JSONObject) result.getData().nextValue();

                if (jsonObject != null) {
                    if (result.getCode() == 0) {
                        try {
                            String asResult = jsonObject.optString("asresult");
                            // The user record arrives encoded in "asresult". Once decoded it must
                            // be JSON with a "uid"; otherwise getString throws, the error is only
                            // reported, and no login takes place.
                            String jsonData = ResultDecoder.decode(asResult);
                            JSONObject jsonUser = new JSONObject(jsonData);
                            String uid = jsonUser.getString("uid");
                            String mobile = phoneNumber;
                            // The entered number wins; the decoded "mobile" is used only when none
                            // was given.
                            if (TextUtils.isEmpty(mobile)) {
                                mobile = jsonUser.getString("mobile");
                            }

                            UserHelper.newInstance().login(context, uid, mobile);
                            WeChatUserBean wechatUserBean = new WeChatUserBean();
                            // optString yields empty text for missing keys, so the WeChat bean is
                            // filled even when the response has no WeChat fields.
                            wechatUserBean.setOpenid(jsonObject.optString("openId"));
                            wechatUserBean.setNickname(jsonObject.optString("nickname"));
                            wechatUserBean.setHeadimgurl(jsonObject.optString("headImgUrl"));
                            UserHelper.newInstance().bindWx(wechatUserBean);
                            // The user is stored before onLoginSuccess, which reads the new uid
                            // back from UserHelper.
                            PushTokenReporter.reportPushToken();

                            onLoginSuccess(context, redirectUrl, mobile);
                            AnalyticsHelper.onEvent(context, "UMENG_STEPLOGIN_SUCCESS");
                        } catch (Exception e) {
                            AnalyticsHelper.reportError(context, e);
                        }
                    } else if (result.getCode() == 113) {
                        try {
                            // Code 113 shows the server message with a button that opens the
                            // returned downloadUrl through ACTION_VIEW, plus a back button with no
                            // action.
                            final String downloadUrl = jsonObject.optString("downloadUrl");
                            String codeMsg = result.getCodeMsg();
                            DialogManager.getInstance().showCommonDialog(context, "", codeMsg, context.getString(R.string.dialog_go_download),
                                    new DialogManager.PositiveButtonListener() {
                                        @Override
                                        public void onPositiveButtonClicked(String simple) {
                                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                                        }
                                    }, context.getString(R.string.back), null);
                        } catch (Exception e) {
                            AnalyticsHelper.reportError(context, e);
                        }
                    } else {
                        // Other codes are tracked with the server message and shown to the user.
                        AnalyticsHelper.onEventWithParam(context, "UMENG_STEPLOGIN_FAILED", "failedReason", result.getCodeMsg());
                        ToastUtils.showToast("登录失败\n" + result.getCodeMsg());
                    }
                }
            } catch (Exception e) {
                AnalyticsHelper.onEventWithParam(context, "UMENG_STEPLOGIN_FAILED", "failedReason", e.toString());
                ToastUtils.showToast("服务器异常，请稍候重试");
            }
        }
    }

    /**
     * Requires context to be an Activity, because it is cast in order to finish it; it is reached
     * only from the code-0 branch.
     */
    private void onLoginSuccess(Context context, String redirectUrl, String phoneNumber) {
        LoginStateEvent loginEvent = new LoginStateEvent();
        loginEvent.setWhereFrom(LogIn_PhoneActivity.whereFrom);
        // Delivered to every subscriber registered through EventBusHelper; whereFrom is read from
        // LogIn_PhoneActivity's static field.
        EventBusHelper.post2(loginEvent);
        LogReporter.getInstance().uploadLog(UserHelper.newInstance().getUid());
        // couponActivityFlag is set to 1 first and raised to 2 only on the no-redirect path with a
        // non-blank number.
        AppPrefs.getInstance().putInt("couponActivityFlag", 1);

        // With a redirect, the router opens it and the current activity finishes without setting a
        // result.
        if (!TextUtils.isEmpty(redirectUrl)) {
            SYRouter.getInstance().autoLink(context, redirectUrl);
            ((Activity) context).finish();
        } else {
            // A whitespace-only number finishes without a result.
            if (phoneNumber.trim().length() > 0) {
                AppPrefs.getInstance().putInt("couponActivityFlag", 2);
                Intent intent = new Intent();
                // The caller reads the number back under the "checkphone" extra together with
                // RESULT_OK.
                intent.putExtra("checkphone", phoneNumber);
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
            }
            ((Activity) context).finish();
        }
    }


}
