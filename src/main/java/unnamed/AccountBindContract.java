package unnamed;

import com.dortefen.huoyun.modules.wechatutils.bean.WeChatUserBean;

/**
 * Tying a WeChat user to the phone account on the server, and the bind state shown for it.
 */
public class AccountBindContract {

    public interface IView {
        void setPresenter(Object presenter);

        void showWxBound();

        void showWxUnbound();
    }

    public interface IPresenter {
        void bindWechat(String mobile, String code, WeChatUserBean bean, String signature);

        void requestBindState();
    }
}
