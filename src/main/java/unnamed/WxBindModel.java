/*
 * Wraps the two WeChat account calls behind one shared instance. authorize hands the caller's
 * callback to the WeChat login helper. unbind posts the current user's uid and stored mid as
 * openid, runs the request on the io scheduler and delivers the result on the main thread.
 */
package unnamed;

import android.content.Context;

import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.LoginApi;
import com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The WeChat side of binding: the WeChat authorisation and the unbind request of the logged-in
 * user.
 */
public class WxBindModel {
    private static final WxBindModel INSTANCE = new WxBindModel();

    public static WxBindModel getInstance() {
        return INSTANCE;
    }

    public void authorize(Context context, WeChatLoginHelper.Callback callback) {
        WeChatLoginHelper.getInstance().login(context, callback);
    }

    public Observable<BaseBean> unbind() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserHelper.newInstance().getUid());
        params.put("openid", UserHelper.newInstance().getUser().getMid());
        // The request is only sent once something subscribes; the presenter's unbindWx does that.
        return ApiRetrofit.getInstance().create(LoginApi.class).unbindUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
