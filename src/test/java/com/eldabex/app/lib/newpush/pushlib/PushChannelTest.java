/*
 * setUp starts a FreightServer and an ImServer and publishes their addresses through system
 * properties. tearDown logs out of the IM manager and clears those properties again. initPush logs
 * a test user in and hands PushInitManager a bean that turns on TCP, Getui or both. The services
 * that init starts are read off the application's started-service queue in order and run by hand
 * with Robolectric. deliver runs the push message service for one intent and polls until exactly
 * one local broadcast and one new ack upload appear; acks are counted from the server's recorded
 * uploads.
 */
package com.eldabex.app.lib.newpush.pushlib;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.TestUsers;
import com.eldabex.app.lib.newpush.pushlib.core.bean.PushInitBean;
import com.eldabex.app.lib.newpush.pushlib.core.service.PushMsgIntentService;
import com.eldabex.app.lib.newpush.pushlib.igexin.IgexinIntentService;
import com.eldabex.app.lib.newpush.pushlib.igexin.IgexinPushService;
import com.eldabex.app.lib.newpush.pushlib.tcp.TcpService;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.view.ControlConfigFactory;
import com.ralsario.imsdk.data.core.view.MCLogicManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import stub.im.ImServer;
import stub.server.FreightServer;
import unnamed.PushInitManager;
import unnamed.PushMessageListener;
import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push channels: Getui started by the push set-up gives its intent service the client id; a
 * Getui pass-through message and a TCP push both reach the push message service, which broadcasts
 * them in the app and posts the receipt to the ack host.
 */
@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {
    /**
     * Set by initPush from the session account. startOnline and the TCP push use it to address the
     * user on the IM server.
     */
    private long uid;

    private Application app;
    private ImServer imServer;
    /**
     * True only when setUp set the host property itself, so tearDown removes only what this class
     * added and leaves an externally given host in place.
     */
    private boolean ownHost;
    /**
     * Collects each client id the listener reports. The Getui test expects exactly one after the
     * registered intent service has run.
     */
    private final List<String> clientIds = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String host = System.getProperty(WeexDebugUtil.KEY_HOST);
        // With no host property, 0 is passed as the port and the returned port then builds the
        // host. Otherwise the configured host's port is reused, so the server listens where the
        // app will call.
        int port = FreightServer.start(host == null ? 0 : URI.create(host).getPort());
        if (host == null) {
            System.setProperty(WeexDebugUtil.KEY_HOST, "http://127.0.0.1:" + port + "/");
            ownHost = true;
        }
        imServer = new ImServer();
        // The IM host has its own key, the host key plus the IM host group, and points at the
        // ImServer address.
        System.setProperty(WeexDebugUtil.KEY_HOST + "." + ControlConfigFactory.URL_GROUP_IM_HOST, imServer.address());
    }

    @After
    public void tearDown() {
        // Logout runs first, while the IM server is still open, and the IM host property is
        // cleared after the server closes.
        MCLogicManager.getInstance().logout();
        imServer.close();
        System.clearProperty(WeexDebugUtil.KEY_HOST + "." + ControlConfigFactory.URL_GROUP_IM_HOST);
        if (ownHost) {
            System.clearProperty(WeexDebugUtil.KEY_HOST);
        }
    }

    private void initPush(boolean initTcp, boolean initIgexin) throws Exception {
        // Session for a fixed test phone number. Its uid and token go into the bean as the uid3
        // and token3 values.
        JSONObject account = TestUsers.session("13700005002");
        uid = account.getLongValue("uid");
        // The two flags decide which services init starts. The tests rely on the start order: the
        // Getui push service, then its intent service, then TcpService when TCP is on, or
        // TcpService alone when Getui is off.
        PushInitBean bean = new PushInitBean.PushInitBeanBuilder().setInitTcp(initTcp).setInitIgexin(initIgexin).setAppVersion("4.0.0")
                .setAppCode(AppCodeEnum.SY_YHD).setUid3(uid).setToken3(account.getString("token")).setImei("imei-1").setKeepAlive(false).build();
        // Only onClientId records anything. The tests check delivery through the broadcast and the
        // ack instead of these callbacks.
        PushInitManager.getInstance().init(app, bean, new PushMessageListener() {
            public void onServicePid(Context context, int pid) {
            }

            public void onTransmitMessage(Context context, GTTransmitMessage msg) {
            }

            public void onClientId(Context context, String clientId) {
                clientIds.add(clientId);
            }

            public void onOnlineState(Context context, boolean online) {
            }

            public void onCommandResult(Context context, GTCmdMessage cmdMessage) {
            }

            public void onNotificationArrived(Context context, GTNotificationMessage msg) {
            }

            public void onNotificationClicked(Context context, GTNotificationMessage msg) {
            }
        }, false);
    }

    /** Runs the push message service for the intent handed to it and returns the broadcast it made. */
    private Intent deliver(Intent serviceIntent) throws Exception {
        // The intent must exist and target PushMsgIntentService, which confirms that the channel
        // under test routed the message to the shared message service.
        assertNotNull(serviceIntent);
        assertEquals(PushMsgIntentService.class.getName(), serviceIntent.getComponent().getClassName());
        final List<Intent> received = new ArrayList<Intent>();
        // The receiver is registered before the service starts, so a broadcast sent during
        // startCommand is still caught.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.ralsario.eldabex.pushmessage"));
        // Snapshot of the ack count before delivery, so the later check counts only the receipt
        // this message produced.
        int acks = acks();
        Robolectric.buildService(PushMsgIntentService.class, serviceIntent).create().startCommand(0, 1);
        // Polls up to 200 times at 25 ms, about 5 s. It idles the main looper each round so posted
        // work runs, and stops once both a broadcast and a new ack have been seen.
        for (int i = 0; i < 200 && (received.isEmpty() || acks() == acks); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Requires exactly one new ack and one broadcast, so a duplicate fails here as surely as a
        // missing one.
        assertEquals(acks + 1, acks());
        assertEquals(1, received.size());
        return received.get(0);
    }

    /**
     * Counts uploads whose kind ends with the report path and whose byte count is positive. Empty
     * uploads to that path are not counted as receipts.
     */
    private int acks() {
        int count = 0;
        for (JSONObject upload : FreightServer.uploads()) {
            if (upload.getString("kind").endsWith("hm/report/jsonInfo") && upload.getIntValue("bytes") > 0) {
                count++;
            }
        }
        return count;
    }

    /** Runs the started TCP service and waits until the IM server has the user online. */
    private void startOnline(Intent tcpStart) throws Exception {
        // Runs the TcpService start by hand, then polls the IM server for the uid for up to 200
        // rounds of 25 ms. The assertion fails if the connection never comes up.
        Robolectric.buildService(TcpService.class, tcpStart).create().startCommand(0, 1);
        for (int i = 0; i < 200 && !imServer.isOnline(uid); i++) {
            Thread.sleep(25);
        }
        assertTrue(imServer.isOnline(uid));
    }

    @Test
    public void getuiPassThroughIsBroadcastAndAcknowledged() throws Exception {
        initPush(false, true);
        // The first started service must be the Getui push service. getNextStartedService consumes
        // it, so the next call yields the intent service registration.
        assertEquals(IgexinPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent registered = shadowOf(app).getNextStartedService();
        assertEquals(IgexinIntentService.class.getName(), registered.getComponent().getClassName());
        // Running the registered intent service is what delivers the client id to the listener.
        Robolectric.buildService(IgexinIntentService.class, registered).create().startCommand(0, 1);
        assertEquals(1, clientIds.size());

        GTTransmitMessage message = new GTTransmitMessage();
        // msgtype 1 with an order id and a msgId. The broadcast below must carry pushType "1" and
        // the same msgId, and its msgData must include the order id.
        message.setPayload("{\"msgtype\":1,\"orderid\":\"77\",\"msgId\":\"m1\"}".getBytes("UTF-8"));
        // The pass-through message is handed over as the Getui transmit extra of a plain intent.
        Intent start = new Intent().putExtra(GTIntentService.EXTRA_TRANSMIT, message);
        Robolectric.buildService(IgexinIntentService.class, start).create().startCommand(0, 1);

        // The next service started after the transmit must be the push message service.
        Intent broadcast = deliver(shadowOf(app).getNextStartedService());
        assertEquals("1", broadcast.getStringExtra("pushType"));
        assertEquals("m1", broadcast.getStringExtra("msgId"));
        assertTrue(broadcast.getStringExtra("msgData").contains("\"orderid\":\"77\""));
    }

    @Test
    public void getuiPassThroughKeepsTheStartedTcpServiceAlive() throws Exception {
        initPush(true, true);
        assertEquals(IgexinPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent registered = shadowOf(app).getNextStartedService();
        // With TCP also on, the TcpService start is third in the queue, after the two Getui
        // starts.
        Intent tcpStart = shadowOf(app).getNextStartedService();
        assertEquals(TcpService.class.getName(), tcpStart.getComponent().getClassName());
        // TCP is brought online before Getui registration and the pass-through run.
        startOnline(tcpStart);
        Robolectric.buildService(IgexinIntentService.class, registered).create().startCommand(0, 1);

        GTTransmitMessage message = new GTTransmitMessage();
        message.setPayload("{\"msgtype\":1,\"orderid\":\"78\",\"msgId\":\"m3\"}".getBytes("UTF-8"));
        Robolectric.buildService(IgexinIntentService.class, new Intent().putExtra(GTIntentService.EXTRA_TRANSMIT, message)).create().startCommand(0, 1);
        deliver(shadowOf(app).getNextStartedService());
        // After the message is delivered, another TcpService start must be queued; this is what
        // shows the pass-through keeps the TCP channel started.
        assertEquals(TcpService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tcpPushReachesTheApp() throws Exception {
        initPush(true, false);
        Intent tcpStart = shadowOf(app).getNextStartedService();
        assertEquals(TcpService.class.getName(), tcpStart.getComponent().getClassName());
        startOnline(tcpStart);

        // push must report success. The text arrives unchanged as msgData, and pushType "2" marks
        // TCP against Getui's "1".
        assertTrue(imServer.push(uid, "{\"msgtype\":5,\"msgId\":\"m2\"}"));
        Intent serviceIntent = null;
        // The service start is not immediate after the socket push, so the queue is polled up to
        // 200 times at 25 ms.
        for (int i = 0; i < 200 && serviceIntent == null; i++) {
            Thread.sleep(25);
            serviceIntent = shadowOf(app).getNextStartedService();
        }
        Intent broadcast = deliver(serviceIntent);
        assertEquals("2", broadcast.getStringExtra("pushType"));
        assertEquals("{\"msgtype\":5,\"msgId\":\"m2\"}", broadcast.getStringExtra("msgData"));
    }
}
