/*
 * Exercises MCLogicManager against a local ImServer whose address is set as the IM host system
 * property before init. Tests that need a session call login, which takes a token from TestUsers,
 * logs in, and confirms both the callback code and the server's online state. Callback results are
 * collected in Result queues and awaited with 10 s timeouts; other state changes are polled with
 * sleep loops. tearDown logs out, closes the server and clears the property.
 */
package com.ralsario.imsdk.data.core.view;

import com.ralsario.imsdk.data.core.bean.BaseCallbackEntity;
import com.ralsario.imsdk.data.core.bean.c2c.C2CAckInfo;
import com.ralsario.imsdk.data.core.bean.c2c.ChatInfo;
import com.ralsario.imsdk.data.core.bean.c2c.ChatMessage;
import com.ralsario.imsdk.data.core.bean.c2c.ChatSession;
import com.ralsario.imsdk.data.core.bean.pull.PullMsg;
import com.ralsario.imsdk.data.core.bean.user.UserLoginRequest;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.TestUsers;

import stub.im.ImServer;
import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The IM channel against the stand-in server: login, heartbeat, chat both ways, history pull,
 * refusal of an unlogged send, and kick-out by a second login.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChannelTest {
    private long user;
    /**
     * Peer uid: the address of sent messages and the sender of messages the server pushes.
     */
    private static final long DRIVER = 4002;

    private ImServer server;
    private final MCLogicManager manager = MCLogicManager.getInstance();

    /**
     * Collects either callback into one queue, an entity on success or an Integer code on error,
     * so callers of take cast to the type they expect.
     */
    private static class Result implements MCLogicCallbackListener {
        /**
         * Bounded at 4; a fifth unread result would make add throw.
         */
        final BlockingQueue<Object> queue = new ArrayBlockingQueue<Object>(4);

        @Override
        public void responseCallback(BaseCallbackEntity entity) {
            queue.add(entity);
        }

        @Override
        public void responseErrorCodeCallback(int code) {
            queue.add(code);
        }

        Object take() throws InterruptedException {
            // Waits up to 10 s and fails with no answer rather than returning null.
            Object result = queue.poll(10, TimeUnit.SECONDS);
            assertNotNull("no answer", result);
            return result;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new ImServer();
        System.setProperty(WeexDebugUtil.KEY_HOST + "." + ControlConfigFactory.URL_GROUP_IM_HOST, server.address());
        manager.init(AppCodeEnum.SY_YHD, RuntimeEnvironment.getApplication(), true);
    }

    @After
    public void tearDown() {
        manager.logout();
        server.close();
        System.clearProperty(WeexDebugUtil.KEY_HOST + "." + ControlConfigFactory.URL_GROUP_IM_HOST);
    }

    private void login() throws Exception {
        JSONObject account = TestUsers.session("13700004001");
        user = account.getLongValue("uid");
        Result login = new Result();
        // The session token goes into the JSON extra; the outcome arrives through the Result
        // passed last.
        manager.login(new UserLoginRequest(user, "1.0", "{\"token\":\"" + account.getString("token") + "\",\"imei\":\"i\",\"userType\":\"1\"}"), 0, login);
        BaseCallbackEntity entity = (BaseCallbackEntity) login.take();
        assertEquals(ImServer.CODE_LOGIN_OK, entity.getResponseCode());
        assertTrue(server.isOnline(user));
    }

    @Test
    public void chatMessageReachesServerAndReplyArrives() throws Exception {
        final BlockingQueue<ChatInfo> received = new ArrayBlockingQueue<ChatInfo>(4);
        // Registered before login, so the listener is in place before any pushed message can
        // arrive.
        manager.registerImNotify(new ImLogicListener() {
            @Override
            public void notifyCallBack(ChatInfo chatInfo) {
                received.add(chatInfo);
            }
        });
        login();

        ChatMessage message = new ChatMessage();
        message.setToUid(DRIVER);
        message.setToAppCode(AppCodeEnum.SY_SJD);
        message.setContent("{\"text\":\"师傅您好\"}");
        Result send = new Result();
        manager.sendChatMessage(message, send);
        // The ack's msgId must equal the id the server stored for the first message.
        C2CAckInfo ack = (C2CAckInfo) send.take();
        assertEquals(server.messages().get(0).msgId, ack.getMsgId());
        assertEquals(DRIVER, server.messages().get(0).toUid);
        assertEquals("{\"text\":\"师傅您好\"}", server.messages().get(0).content);

        // The server pushes a message from the driver to the user and returns its id, which the
        // pushed ChatInfo must carry.
        long replyId = server.sendAs(DRIVER, AppCodeEnum.SY_SJD.getAppcode(), user, "{\"text\":\"马上到\"}");
        ChatInfo reply = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(reply);
        assertEquals(DRIVER, reply.getFromUid());
        assertEquals(AppCodeEnum.SY_SJD, reply.getFromAppCodeEnum());
        assertEquals(replyId, reply.getMsgId());
        assertEquals("{\"text\":\"马上到\"}", reply.getContent());

        Result history = new Result();
        // The pulled history holds the sent message and the reply, with the reply second.
        manager.pullHistory(0, 20, DRIVER, history);
        PullMsg pulled = (PullMsg) history.take();
        assertEquals(2, pulled.getMsgList().size());
        assertEquals("{\"text\":\"马上到\"}", pulled.getMsgList().get(1).getContent());
    }

    /** A session holding the pulled history is stored by Java serialization. */
    @Test
    public void sessionOfPulledHistorySerializes() throws Exception {
        login();
        server.sendAs(DRIVER, AppCodeEnum.SY_SJD.getAppcode(), user, "{\"text\":\"马上到\"}");
        Result history = new Result();
        manager.pullHistory(0, 20, DRIVER, history);
        ChatSession session = new ChatSession();
        session.setFromUid(DRIVER);
        session.setMsgList(((PullMsg) history.take()).getMsgList());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Round trip through Java serialization; any non-serializable object in the message list
        // would make writeObject throw.
        new ObjectOutputStream(bytes).writeObject(session);
        ChatSession stored = (ChatSession) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("{\"text\":\"马上到\"}", stored.getMsgList().get(0).getContent());
    }

    @Test
    public void lostConnectionLogsInAgain() throws Exception {
        login();
        // The server cuts the user's connection; the loop then waits up to 10 s for the client to
        // log in again on its own.
        server.drop(user);
        for (int i = 0; i < 200 && !server.isOnline(user); i++) {
            Thread.sleep(50);
        }
        assertTrue(server.isOnline(user));
        assertTrue(manager.isConnect());
    }

    /**
     * Polls up to about 10 s, asserts the condition, then sleeps a further 200 ms before
     * returning.
     */
    private static void waitUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
        Thread.sleep(200);
    }

    /** First try at once, then one try every 10-20 s (on the looper clock) until the server is back. */
    @Test
    public void reconnectRetriesOnItsScheduleUntilServerIsBack() throws Exception {
        login();
        final ReConnectLogic reconnect = ReConnectLogic.getInstance();
        int port = server.port();
        server.close();
        // With the server closed, the immediate first try fails and the counter is expected to
        // read 4; it drops by one per try.
        waitUntil(() -> reconnect.getReconnectCount() == 4);
        assertTrue(ReConnectLogic.isIsReconnecting());
        // 9900 ms of looper time is under the 10 s minimum, so no try may run and the count stays
        // 4.
        ShadowSystemClock.advanceBy(Duration.ofMillis(9900));
        Thread.sleep(500);
        assertEquals(4, reconnect.getReconnectCount());
        // 10100 ms more brings the total to 20 s, the end of the window, so the second try must
        // run and the count drops to 3.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10100));
        waitUntil(() -> reconnect.getReconnectCount() == 3);

        // A new server on the same port, so the next try can connect.
        server = new ImServer(port);
        // 20 s covers a full window, so another try runs against the new server.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        waitUntil(() -> server.isOnline(user));
        waitUntil(() -> !ReConnectLogic.isIsReconnecting());
        // After a successful reconnect the counter reads 5 again.
        assertEquals(5, reconnect.getReconnectCount());
        assertTrue(manager.isConnect());
    }

    @Test
    public void sendBeforeLoginIsRefused() throws Exception {
        ChatMessage message = new ChatMessage();
        message.setToUid(DRIVER);
        message.setContent("x");
        Result send = new Result();
        manager.sendChatMessage(message, send);
        // The refusal arrives as an Integer through responseErrorCodeCallback, and nothing reaches
        // the server.
        assertEquals(101001, send.take());
        assertTrue(server.messages().isEmpty());
    }

    @Test
    public void heartbeatAndKickOutBySecondLogin() throws Exception {
        final BlockingQueue<String> kicked = new ArrayBlockingQueue<String>(2);
        manager.registerKickOutNotify(new ILogicKickOutListener() {
            @Override
            public void notifyCallBack(String reason) {
                kicked.add(reason);
            }
        });
        login();
        // Sends one heartbeat directly, then waits up to 5 s for the server to count it; exactly
        // one must arrive.
        KeepAliveLogic.getInstance().sendKeepAlive();
        for (int i = 0; i < 100 && server.heartbeats() == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, server.heartbeats());

        // The server simulates a login of the same user elsewhere; the kick-out listener must get
        // the expected reason within 10 s.
        server.loginFromOtherDevice(user);
        assertEquals("您的账号已在其他设备登录", kicked.poll(10, TimeUnit.SECONDS));
        // Kick-out must also clear the stored login request.
        assertEquals(null, BaseLogic.getUserLoginRequest());
        // The connection closes asynchronously, so the test polls for up to 5 s.
        for (int i = 0; i < 100 && manager.isConnect(); i++) {
            Thread.sleep(50);
        }
        assertFalse(manager.isConnect());
    }
}
