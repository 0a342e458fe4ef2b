/*
 * Robolectric tests check that JZIMReceiver reconnects the IM channel when the network returns.
 * setUp logs in to an ImServer through MCLogicManager, then closes the TCP channel and waits for
 * the server to see the user go offline, so each test starts disconnected. network() sets the
 * shadow ConnectivityManager's state for one network type. deliverConnectivityChange finds the
 * registered JZIMReceiver among the receivers for CONNECTIVITY_ACTION and calls it directly. Each
 * test then checks online status at the server and through manager.isConnect.
 */
package com.ralsario.imsdk.ui.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.TestUsers;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.im.ImServer;
import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat channel closed while the network was away comes back when the connectivity
 * broadcast reports Wi-Fi or mobile connected, and stays closed while neither is.
 */
@RunWith(RobolectricTestRunner.class)
public class JZIMReceiverTest {
    private long user;
    private static final String IM_HOST = WeexDebugUtil.KEY_HOST + "." + ControlConfigFactory.URL_GROUP_IM_HOST;

    private ImServer server;
    /**
     * The process-wide singleton: state left by one test reaches the next unless tearDown's logout
     * clears it.
     */
    private final MCLogicManager manager = MCLogicManager.getInstance();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new ImServer();
        JSONObject account = TestUsers.session("13700006001");
        user = account.getLongValue("uid");
        System.setProperty(IM_HOST, server.address());
        manager.init(AppCodeEnum.SY_YHD, app, true);
        // Receives either the callback entity or the error code. Only a BaseCallbackEntity within
        // 10 s counts as a successful login.
        final BlockingQueue<Object> login = new ArrayBlockingQueue<Object>(1);
        // The login body is a JSON string carrying the account's token together with imei and
        // userType fields.
        manager.login(new UserLoginRequest(user, "1.0", "{\"token\":\"" + account.getString("token") + "\",\"imei\":\"i\",\"userType\":\"1\"}"), 0, new MCLogicCallbackListener() {
            @Override
            public void responseCallback(BaseCallbackEntity entity) {
                login.add(entity);
            }

            @Override
            public void responseErrorCodeCallback(int code) {
                login.add(code);
            }
        });
        assertTrue(login.poll(10, TimeUnit.SECONDS) instanceof BaseCallbackEntity);
        manager.closeTcpChannel();
        // The result of waitFor is not checked here; wifiBackLogsInAgain asserts the disconnected
        // state itself.
        waitFor(false);
    }

    @After
    public void tearDown() {
        manager.logout();
        server.close();
        System.clearProperty(IM_HOST);
    }

    /**
     * Polls the server up to 100 times, 50 ms apart, so about 5 s in total. It returns whether the
     * wanted state was reached instead of asserting, which leaves the decision to the caller.
     */
    private boolean waitFor(boolean online) throws InterruptedException {
        for (int i = 0; i < 100 && server.isOnline(user) != online; i++) {
            Thread.sleep(50);
        }
        return server.isOnline(user) == online;
    }

    /**
     * Both the detailed state and the state are CONNECTED, or both DISCONNECTED, with subtype 0
     * and the network marked available.
     */
    private void network(int type, boolean connected) {
        shadowOf((ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type,
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private void deliverConnectivityChange() {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        BroadcastReceiver receiver = null;
        // If more than one JZIMReceiver is registered, the last one found is used.
        for (BroadcastReceiver registered : shadowOf(app).getReceiversForIntent(intent)) {
            if (registered instanceof JZIMReceiver) {
                receiver = registered;
            }
        }
        assertNotNull("JZIMReceiver registered for connectivity changes", receiver);
        // Calling onReceive directly runs the receiver synchronously on the test thread instead of
        // queuing a broadcast.
        receiver.onReceive(app, intent);
    }

    @Test
    public void wifiBackLogsInAgain() throws Exception {
        assertFalse(manager.isConnect());
        // Mobile is set down explicitly so that Wi-Fi is the only connected network.
        network(ConnectivityManager.TYPE_MOBILE, false);
        network(ConnectivityManager.TYPE_WIFI, true);
        deliverConnectivityChange();
        assertTrue(waitFor(true));
        assertTrue(manager.isConnect());
    }

    @Test
    public void noNetworkLeavesChannelClosed() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, false);
        network(ConnectivityManager.TYPE_WIFI, false);
        deliverConnectivityChange();
        // A fixed one-second pause gives any reconnect attempt time to happen, since the absence
        // of a reconnect cannot be polled for.
        Thread.sleep(1000);
        assertFalse(server.isOnline(user));
        assertFalse(manager.isConnect());
    }
}
