/*
 * Logs a user into the IM channel before the test, with the IM host system property pointing at a
 * local ImServer. The test then drives TcpServiceKeepUtil with a context whose startService
 * throws, the way Android 8 does for background apps. A real TcpService26 instance is registered
 * for bindService on the application shadow, so binding is the only route to it. Success means the
 * static TcpChannelState.tcpService26 holds that same instance. tearDown clears that static, logs
 * out, closes the server and removes the property.
 */
package com.ralsario.imsdk.data.core.keeplive;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.TestUsers;
import com.eldabex.app.lib.newpush.pushlib.tcp.TcpService26;
import com.ralsario.imsdk.data.core.bean.BaseCallbackEntity;
import com.ralsario.imsdk.data.core.bean.user.UserLoginRequest;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.view.ControlConfigFactory;
import com.ralsario.imsdk.data.core.view.MCLogicCallbackListener;
import com.ralsario.imsdk.data.core.view.MCLogicManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.im.ImServer;
import unnamed.TcpChannelState;
import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The periodic keep-alive of a logged-in user brings the TCP service back while the app is in the
 * background.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpServiceKeepUtilTest {
    private ImServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new ImServer();
        // The key is the host key joined with the IM host group; it is set before init and login,
        // so both use the local server's address.
        System.setProperty(WeexDebugUtil.KEY_HOST + "." + ControlConfigFactory.URL_GROUP_IM_HOST, server.address());
        MCLogicManager.getInstance().init(AppCodeEnum.SY_YHD, app, true);
        JSONObject account = TestUsers.session("13700005501");
        // Capacity one: only a single callback is expected, and a second add would throw.
        final BlockingQueue<Object> login = new ArrayBlockingQueue<Object>(1);
        MCLogicManager.getInstance().login(new UserLoginRequest(account.getLongValue("uid"), "1.0",
                "{\"token\":\"" + account.getString("token") + "\",\"imei\":\"i\",\"userType\":\"1\"}"), 0, new MCLogicCallbackListener() {
            @Override
            public void responseCallback(BaseCallbackEntity entity) {
                login.add(entity.getResponseCode());
            }

            @Override
            public void responseErrorCodeCallback(int code) {
                login.add(code);
            }
        });
        // Either callback puts its code in the queue; after 10 s with none, poll yields null and
        // the assertion fails.
        assertEquals(ImServer.CODE_LOGIN_OK, login.poll(10, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() {
        // Cleared so the static binding does not carry into another test.
        TcpChannelState.tcpService26 = null;
        MCLogicManager.getInstance().logout();
        server.close();
        System.clearProperty(WeexDebugUtil.KEY_HOST + "." + ControlConfigFactory.URL_GROUP_IM_HOST);
    }

    @Test
    public void backgroundKeepAliveOnAndroid8BindsTcpService26() {
        TcpService26 service = Robolectric.buildService(TcpService26.class).create().get();
        // Makes bindService for this component hand back this service's binder, so a bind connects
        // to the instance created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TcpService26.class), service.onBind(new Intent()));
        // Android 8 and later refuse a service start from the background.
        ContextWrapper job = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent intent) {
                throw new IllegalStateException("Not allowed to start service " + intent + ": app is in background");
            }
        };

        TcpServiceKeepUtil.keepServiceAlive(job, TcpService26.class.getName());
        // Runs the bind callbacks posted to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(service, TcpChannelState.tcpService26);
    }
}
