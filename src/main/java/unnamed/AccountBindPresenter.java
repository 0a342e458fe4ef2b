/*
 * Sends the WeChat profile, together with the phone number, SMS code and signature, to the bind
 * endpoint on an IO thread, and handles the reply on the main thread. A zero result code records
 * the WeChat user in the stored user; any other code shows the server's message. In both cases the
 * view is then refreshed through requestBindState, which reads only the stored user and makes no
 * request.
 */
package unnamed;

import android.content.Context;

import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.wechatutils.bean.WeChatUserBean;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.LoginApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.ToastUtils;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Ties an authorised WeChat user to the logged-in phone account and keeps the view's bind state
 * in line with the stored user.
 */
public class AccountBindPresenter implements AccountBindContract.IPresenter {
    /**
     * Used only to show the loading indicator.
     */
    private final Context context;
    private final AccountBindContract.IView view;

    public AccountBindPresenter(Context context, AccountBindContract.IView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void bindWechat(String mobile, String code, final WeChatUserBean bean, String signature) {
        // The uid comes from the logged-in user; the other values come from the arguments and the
        // WeChat profile.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserHelper.newInstance().getUid());
        params.put("mobile", mobile);
        params.put("mobilecode", code);
        params.put("signature", signature);
        params.put("openid", bean.getOpenid());
        params.put("unionid", bean.unionid);
        params.put("nickname", bean.getNickname());
        params.put("headimgurl", bean.getHeadimgurl());
        // The loading indicator shown here is dismissed in both the success handler and the error
        // handler.
        ToastUtils.showLoading(context);
        ApiRetrofit.getInstance().create(LoginApi.class).bindUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) {
                        ToastUtils.dismissLoading();
                        CommonBean result = RequestHelper.parseResponse(response);
                        // Code 0 means success, and only then is the local user updated, so the
                        // stored state follows the server.
                        if (result.getCode() == 0) {
                            UserHelper.newInstance().bindWx(bean);
                        } else {
                            ToastUtils.showToast(result.getCodeMsg());
                        }
                        requestBindState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed request shows a generic network message and does not refresh
                        // the view.
                        ToastUtils.dismissLoading();
                        ToastUtils.showToast("网络异常，请检查网络设置");
                    }
                });
    }

    @Override
    public void requestBindState() {
        if (UserHelper.newInstance().isBindWx()) {
            view.showWxUnbound();
        } else {
            view.showWxBound();
        }
    }
}
