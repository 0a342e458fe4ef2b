package unnamed;

import com.ralsario.imsdk.data.core.bean.BaseCallbackEntity;
import com.ralsario.imsdk.data.core.bean.user.UserLoginRequest;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.view.MCLogicCallbackListener;
import com.ralsario.imsdk.data.core.view.MCLogicManager;

import org.json.JSONObject;

/**
 * IM session facade over MCLogicManager: init from a TcpInitBuilder (notify callbacks on), login
 * from a TcpLoginBuilder.
 */
public class IMSessionManager {
    private static TcpInitBuilder initBuilder;

    public static void init(TcpInitBuilder builder) throws Exception {
        initBuilder = builder;
        MCLogicManager.getInstance().init(AppCodeEnum.getAppByCode(builder.appCode), builder.application, builder.environment != 0);
        MCLogicManager.getInstance().openReceiveNotifyCallback();
    }

    public static void login(final TcpLoginBuilder builder) throws Exception {
        JSONObject token = new JSONObject()
                .put("token", builder.token)
                .put("headUrl", builder.headUrl)
                .put("nickName", builder.nickName)
                .put("userName", builder.userName);
        String version = initBuilder == null ? null : initBuilder.appVersion;
        MCLogicManager.getInstance().login(new UserLoginRequest(builder.uid, version, token.toString()), 0, new MCLogicCallbackListener() {
            @Override
            public void responseCallback(BaseCallbackEntity baseCallbackEntity) {
                if (builder.loginCallback != null) {
                    builder.loginCallback.onSuccess();
                }
            }

            @Override
            public void responseErrorCodeCallback(int errorcode) {
                if (builder.loginCallback != null) {
                    builder.loginCallback.onError(errorcode);
                }
            }
        });
    }
}
