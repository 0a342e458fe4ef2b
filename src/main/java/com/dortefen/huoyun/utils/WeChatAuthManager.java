/*
 * Eager singleton that ties a WeChat identity to the current account or removes it. bind first
 * gets a WeChat user from WeChatLoginHelper, then posts that user's ids and profile, with the
 * account's uid and mobile, to the bind endpoint. unbind posts the uid and the stored id to the
 * unbind endpoint. Both run the request on the io scheduler and handle the reply on the main
 * thread, changing UserHelper's local state only when the server code is 0 and showing a toast
 * otherwise.
 */
package com.dortefen.huoyun.utils;

import android.content.Context;

import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.wechatutils.bean.WeChatUserBean;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.LoginApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import unnamed.WeChatLoginHelper;

/**
 * WeChat account of the logged-in user: bind runs the WeChat authorisation and ties that WeChat user
 * to the account, unbind removes it. A login page hears a WeChat login through LoginCallback: no
 * account is bound to it yet (onLoginFailed, a phone is needed) or it was refused.
 */
public class WeChatAuthManager {

    public interface LoginCallback {
        void onLoginFailed();

        void onLoginRejected();
    }

    public interface BindCallback {
        void onBindSuccess();
    }

    public interface UnbindCallback {
        void onUnbindSuccess();

        void onUnbindFailed();
    }

    private static final WeChatAuthManager INSTANCE = new WeChatAuthManager();

    public static WeChatAuthManager getInstance() {
        return INSTANCE;
    }

    /**
     * The callback hears only of success: a nonzero server code shows its message as a toast, and
     * a cancelled or failed WeChat login does nothing.
     */
    public void bind(Context context, final BindCallback callback) {
        WeChatLoginHelper.getInstance().login(context, new WeChatLoginHelper.Callback() {
            @Override
            public void onSuccess(final WeChatUserBean user, String code) {
                HashMap<String, String> params = new HashMap<String, String>();
                // The account's uid and mobile are sent alongside the WeChat ids so the server
                // knows which account to attach them to.
                params.put("uid", UserHelper.newInstance().getUid());
                params.put("mobile", UserHelper.newInstance().getMobile());
                params.put("openid", user.getOpenid());
                params.put("unionid", user.unionid);
                params.put("nickname", user.getNickname());
                params.put("headimgurl", user.getHeadimgurl());
                ApiRetrofit.getInstance().create(LoginApi.class).bindUser(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String response) {
                                // The bind reply arrives as a raw String and is parsed by
                                // RequestHelper into a CommonBean, where code 0 means success.
                                CommonBean result = RequestHelper.parseResponse(response);
                                if (result.getCode() == 0) {
                                    // Local user state is updated before the callback, so the
                                    // listener already sees the account as bound.
                                    UserHelper.newInstance().bindWx(user);
                                    callback.onBindSuccess();
                                } else {
                                    ToastUtils.showToast(result.getCodeMsg());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // The toast reads as a network error that asks the user to check
                                // network settings; the callback is not called on this path.
                                ToastUtils.showToast("网络异常，请检查网络设置");
                            }
                        });
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Unlike bind, unbind reports failure: a nonzero code and a network error both call
     * onUnbindFailed after their toast.
     */
    public void unbind(Context context, final UnbindCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserHelper.newInstance().getUid());
        // The openid is read from the stored user's mid rather than from a new WeChat login, so it
        // only holds the bound id if the local user record has it.
        params.put("openid", UserHelper.newInstance().getUser().getMid());
        // This endpoint yields a BaseBean directly, so no manual parsing is needed here.
        ApiRetrofit.getInstance().create(LoginApi.class).unbindUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        if (bean.getCode() == 0) {
                            // Local WeChat binding is cleared before onUnbindSuccess, so the
                            // listener sees the unbound state.
                            UserHelper.newInstance().unBindWx();
                            callback.onUnbindSuccess();
                        } else {
                            ToastUtils.showToast(bean.getCodeMsg());
                            callback.onUnbindFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.showToast("网络异常，请检查网络设置");
                        callback.onUnbindFailed();
                    }
                });
    }
}
