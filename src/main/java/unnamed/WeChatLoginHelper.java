/*
 * Runs WeChat OAuth for login. login checks that WeChat is installed, keeps the callback and sends
 * an auth request. The reply comes back through onAuthResp, which sorts out cancel and failure and
 * otherwise chains two model calls: the code is exchanged for an access token and openid, and
 * those are exchanged for the user. release drops the callback and disposes the pending calls.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.modules.wechatutils.bean.WeChatUserBean;
import com.dortefen.huoyun.modules.wechatutils.model.WeChatModel;
import com.dortefen.huoyun.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * WeChat OAuth of the login page: asks the WeChat app for an auth code, turns it into the WeChat
 * user and hands it back with the code. The WeChat app answers through the wxapi entry activity,
 * which passes the answer to onAuthResp.
 */
public class WeChatLoginHelper {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * A single shared instance, because the reply arrives in a different component than the one
     * that called login.
     */
    private static final WeChatLoginHelper INSTANCE = new WeChatLoginHelper();

    private Callback callback;
    private final WeChatModel model = new WeChatModel();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public interface Callback {
        void onSuccess(WeChatUserBean data, String code);

        void onCancel();

        void onFail();
    }

    public static WeChatLoginHelper getInstance() {
        return INSTANCE;
    }

    public void login(Context context, Callback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // Without WeChat the callback fails straight away with a toast and is never stored.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("您还未安装微信客户端");
            callback.onFail();
            return;
        }
        api.registerApp(APP_ID);
        // Stored only after the install check, so onAuthResp answers the latest login that
        // actually reached WeChat.
        this.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "huoyun_login";
        api.sendReq(req);
    }

    public void onAuthResp(BaseResp resp) {
        // Copied into a local so the chained consumers keep the same callback even if release
        // clears the field later.
        final Callback cb = callback;
        // No login pending, or the reply is for a different kind of request: ignored.
        if (cb == null || !(resp instanceof SendAuth.Resp)) {
            return;
        }
        // A user cancel is reported apart from other error codes, which all become onFail.
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            cb.onCancel();
            return;
        }
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            cb.onFail();
            return;
        }
        final String code = ((SendAuth.Resp) resp).code;
        disposables.add(model.handleWxAuthrizeResult(code).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) {
                // The token reply is parsed as JSON; its access_token and openid feed the user
                // info request.
                JSONObject token = JSON.parseObject(result);
                disposables.add(model.getWxUserInfo(token.getString("access_token"), token.getString("openid"))
                        .subscribe(new Consumer<WeChatUserBean>() {
                            @Override
                            public void accept(WeChatUserBean user) {
                                // The original auth code is passed on along with the user.
                                cb.onSuccess(user, code);
                            }
                        }, failure(cb)));
            }
        }, failure(cb)));
    }

    /**
     * The same handler serves both steps, so an error in either one becomes onFail.
     */
    private static Consumer<Throwable> failure(final Callback cb) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                cb.onFail();
            }
        };
    }

    public void release() {
        callback = null;
        // clear disposes the pending calls but keeps the container usable for the next login.
        disposables.clear();
    }
}
