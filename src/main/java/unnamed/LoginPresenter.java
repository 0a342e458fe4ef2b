/*
 * Each call sends one request on the io scheduler and handles the answer on the main thread,
 * through toasts and either the page or a LoginCallback. loginWithWechat stores the WeChat user,
 * and bindWeChat later reads it to fill in the openid, unionid, nickname and avatar, so the login
 * call should come first. Every subscription goes into one CompositeDisposable, which destroy or
 * release clears when the page goes away.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.modules.login.LoginCheckFragment;
import com.dortefen.huoyun.modules.wechatutils.bean.WeChatUserBean;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.LoginApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.LoginHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * WeChat side of the login: a WeChat user whose openid is bound logs in at once, otherwise the page
 * asks for a phone, which is bound with its SMS code.
 */
public class LoginPresenter implements LoginContract.Presenter {

    private final LoginContract.View view;
    private final Context context;
    /**
     * Holds every request in flight; clearing it drops their results, so no callback reaches a
     * closed page.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by loginWithWechat or setWeChatUser and read by bindWeChat; it stays null until one of
     * them runs.
     */
    private WeChatUserBean weChatUser;

    public LoginPresenter(LoginContract.View view, Context context) {
        this.view = view;
        this.context = context;
        // The presenter is handed to the view before onPresenterReady, so the view can already use
        // it in that call.
        view.setPresenter(this);
        view.onPresenterReady();
    }

    @Override
    public void setWeChatUser(WeChatUserBean weChatUser) {
        this.weChatUser = weChatUser;
    }

    @Override
    public void sendSmsCode(String phone, final LoginCheckFragment.LoginCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        disposables.add(ApiRetrofit.getInstance().create(LoginApi.class).getVerifyCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        // Hides the shared loading dialog on the success path and the error path
                        // alike.
                        ToastUtils.hideLoading();
                        if (bean.getCode() == 0) {
                            ToastUtils.showIconToast(R.drawable.toastsuccess, context.getString(R.string.msgcodesuccess));
                            callback.onSuccess();
                        } else {
                            ToastUtils.showIconToast(R.drawable.toastfailblack, "获取验证码失败\n" + bean.getCodeMsg());
                            callback.onFailure();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.hideLoading();
                        ToastUtils.showIconToast(R.drawable.toastfailblack, "获取验证码失败\n请您检查网络连接");
                        callback.onFailure();
                    }
                }));
    }

    @Override
    public void loginWithWechat(final WeChatUserBean user, String code) {
        weChatUser = user;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("openid", user.openid);
        params.put("unionid", user.unionid);
        disposables.add(ApiRetrofit.getInstance().create(LoginApi.class).getUserBind(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        CommonBean result = RequestHelper.parseResponse(response);
                        // The user counts as already bound only when the code is 0 and the data
                        // text contains "asresult"; LoginHelper then completes the login. Any
                        // other answer, even a failed one, sends the page to the phone step.
                        if (result.getCode() == 0 && result.getDataString() != null && result.getDataString().contains("asresult")) {
                            new LoginHelper().handleLoginResult(context, "", result, "");
                        } else {
                            view.onWechatLoginSuccess(user);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.showToast("网络异常，请检查网络设置");
                        // On a network error the page is told that the login was cancelled.
                        view.onLoginCancelled();
                    }
                }));
    }

    @Override
    public void bindWeChat(String openId, final String phone, String code, String userRole, final LoginCheckFragment.LoginCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        params.put("mobilecode", code);
        // An empty openId falls back to the stored user's openid. For example, "" with a stored
        // user sends that user's openid; with no stored user, the given value is sent unchanged.
        params.put("openid", TextUtils.isEmpty(openId) && weChatUser != null ? weChatUser.openid : openId);
        params.put("userrose", userRole);
        // The WeChat profile fields are added only when a user is stored.
        if (weChatUser != null) {
            params.put("unionid", weChatUser.unionid);
            params.put("nickname", weChatUser.nickname);
            params.put("headimgurl", weChatUser.headimgurl);
        }
        ToastUtils.showLoading(context);
        disposables.add(ApiRetrofit.getInstance().create(LoginApi.class).bindUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) {
                        ToastUtils.dismissLoading();
                        CommonBean result = RequestHelper.parseResponse(response);
                        if (result.getCode() == 0) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                        // Runs after the callback whether the code was 0 or not, and is given the
                        // phone, so LoginHelper decides what the result means for the session.
                        new LoginHelper().handleLoginResult(context, "", result, phone);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.dismissLoading();
                        ToastUtils.showToast("网络异常，请检查网络设置");
                        callback.onFailure();
                    }
                }));
    }

    public void destroy() {
        // clear, unlike dispose, leaves the container usable, so the presenter can still send
        // requests afterwards.
        disposables.clear();
    }

    public void release() {
        // Has the same effect as destroy.
        destroy();
    }
}
