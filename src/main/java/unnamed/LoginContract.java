package unnamed;

import com.dortefen.huoyun.modules.login.LoginCheckFragment;
import com.dortefen.huoyun.modules.wechatutils.bean.WeChatUserBean;

/**
 * Login pages (phone and code step) and their presenter, which runs the WeChat login, the WeChat
 * binding of a phone and its SMS code.
 */
public interface LoginContract {

    interface View {
        void setPresenter(Presenter presenter);

        void onPresenterReady();

        boolean isBackIntercepted();

        /** The WeChat user has no bound phone yet: the page asks for one. */
        default void onWechatLoginSuccess(WeChatUserBean data) {
        }

        default void onLoginCancelled() {
        }
    }

    interface Presenter {
        void sendSmsCode(String phone, LoginCheckFragment.LoginCallback callback);

        void bindWeChat(String openId, String phone, String code, String userRole, LoginCheckFragment.LoginCallback callback);

        void setWeChatUser(WeChatUserBean weChatUser);

        void loginWithWechat(WeChatUserBean weChatUser, String code);
    }
}
