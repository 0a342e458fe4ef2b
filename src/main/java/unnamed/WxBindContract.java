package unnamed;

import com.dortefen.huoyun.modules.wechatutils.bean.WeChatUserBean;

/**
 * Binding the account to WeChat from the settings page: the page asks, the presenter runs the
 * WeChat authorisation or the unbinding.
 */
public class WxBindContract {

    public interface IView {
        void showUnbindWxDialog();

        /** The account is bound: offer unbinding. */
        void setWxUnbound();

        /** The account is not bound: offer binding. */
        void setWxBound();

        void bindWechatUser(WeChatUserBean bean, String signature);

        void refreshWxState();
    }

    public interface IPresenter {
        void onBindWxClick();

        void unbindWx();
    }
}
