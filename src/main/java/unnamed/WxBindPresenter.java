/*
 * Routes a click on the WeChat row by the locally stored binding flag. A bound user gets the
 * unbind dialog; otherwise the model's WeChat authorisation runs, and on success the WeChat user
 * and the returned code go to the view, while cancel or failure only refresh the view's state.
 * unbindWx subscribes to the model's unbind request, and on code 0 it clears the local flag and
 * switches the view to offer binding.
 */
package unnamed;

import android.content.Context;

import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.wechatutils.bean.WeChatUserBean;
import com.dortefen.huoyun.utils.ToastUtils;
import com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean;

import io.reactivex.functions.Consumer;

/**
 * A click on the WeChat row: a bound account is asked whether to unbind, an unbound one goes
 * through the WeChat authorisation and the WeChat user is handed to the view to bind.
 */
public class WxBindPresenter implements WxBindContract.IPresenter {
    private final Context context;
    private final WxBindContract.IView view;
    private final WxBindModel model;

    public WxBindPresenter(Context context, WxBindContract.IView view, WxBindModel model) {
        this.context = context;
        this.view = view;
        this.model = model;
    }

    @Override
    public void onBindWxClick() {
        if (UserHelper.newInstance().isBindWx()) {
            view.showUnbindWxDialog();
            return;
        }
        model.authorize(context, new WeChatLoginHelper.Callback() {
            @Override
            public void onSuccess(WeChatUserBean data, String code) {
                view.bindWechatUser(data, code);
            }

            @Override
            public void onCancel() {
                view.refreshWxState();
            }

            @Override
            public void onFail() {
                view.refreshWxState();
            }
        });
    }

    @Override
    public void unbindWx() {
        model.unbind().subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean bean) {
                // Only code 0 counts as success; any other code leaves the local binding flag
                // untouched and shows the server's message.
                if (bean.getCode() == 0) {
                    UserHelper.newInstance().unBindWx();
                    view.setWxBound();
                } else {
                    ToastUtils.showToast(bean.getCodeMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A transport error shows a fixed message and also leaves the local binding state
                // as it was.
                ToastUtils.showToast("网络异常，请检查网络设置");
            }
        });
    }
}
