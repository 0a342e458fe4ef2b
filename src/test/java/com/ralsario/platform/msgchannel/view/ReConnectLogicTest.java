package com.ralsario.platform.msgchannel.view;

import android.app.Service;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.TestUsers;
import com.ralsario.eldabex.pushlib.core.bean.PushInitBean;
import com.ralsario.eldabex.pushlib.tcp.TcpService;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.control.MCControlManager;
import com.ralsario.imsdk.data.core.view.ControlConfigFactory;
import com.ralsario.platform.msgchannel.keeplive.ForegroundService.SurviveService;
import com.ralsario.platform.msgchannel.schedule.AlarmManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.im.ImServer;
import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Reconnect of the push channel (old push library TcpService) against the IM stand-in: a dropped
 * connection is made again and logged in with the stored request; with no server the thread gives
 * up after its tries and parks until a heartbeat wakes it. The 10-30 s sleeps are skipped by
 * interrupting the reconnect thread in each sleep (an interrupted sleep still uses up a try).
 */
@RunWith(RobolectricTestRunner.class)
public class ReConnectLogicTest {
    private long uid;
    private static final String TAG = "ReConnectLogic";

    private ImServer server;
    private ServiceController<TcpService> service;
    private final List<Object[]> saved = new ArrayList<Object[]>();

    @Before
    public void setUp() throws Exception {
        save(MCControlManager.class, MCControlManager.getInstance(), "config", "connectStatusListener", "controlNotify", "isTest");
        save(BaseLogic.class, null, "appCodeEnum", "context", "mUserLoginRequest");
        save(ReConnectLogic.class, ReConnectLogic.getInstance(), "reConnectThread", "tryReconnect", "keepAliveLogicListener");
        save(KeepAliveLogic.class, KeepAliveLogic.getInstance(), "keepAliveLogicListener");
        save(AlarmManager.class, null, "instance");
        save(MCLogicManager.class, MCLogicManager.getInstance(), "mNotifyCanCallback", "logicNotifyListener", "iLogicKickOutListener");
        server = new ImServer();
        System.setProperty(WeexDebugUtil.KEY_HOST + "." + ControlConfigFactory.URL_GROUP_IM_HOST, server.address());
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        server.close();
        Thread thread = thread();
        for (int i = 0; i < 200 && thread != null && !parked(thread); i++) {
            if (thread.getState() == Thread.State.TIMED_WAITING) {
                thread.interrupt();
            }
            Thread.sleep(50);
        }
        for (Object[] field : saved) {
            ((Field) field[0]).set(field[1], field[2]);
        }
        System.clearProperty(WeexDebugUtil.KEY_HOST + "." + ControlConfigFactory.URL_GROUP_IM_HOST);
    }

    private void save(Class<?> type, Object owner, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            saved.add(new Object[]{field, owner, field.get(owner)});
        }
    }

    /** Starts the TCP channel the way the push library's restart does, and waits for the login. */
    private void startChannel() throws Exception {
        JSONObject account = TestUsers.session("13700006002");
        uid = account.getLongValue("uid");
        PushInitBean bean = new PushInitBean.Builder().setInitTcp(true).setAppVersion("4.0.0").setAppCode(AppCodeEnum.SY_YHD)
                .setUid(uid).setToken(account.getString("token")).setImei("imei-1").setKeepAlive(false).build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TcpService.class);
        intent.putExtra("TCP_INIT_BEAN", bean);
        intent.putExtra("ACTION_KEY", "ACTION_INIT_AND_LOGIN_TCP");
        service = Robolectric.buildService(TcpService.class, intent).create().startCommand(0, 1);
        waitUntil(() -> server.isOnline(uid) && BaseLogic.mUserLoginRequest != null);
    }

    private static ReConnectLogic.ReConnectThread thread() throws Exception {
        Field field = ReConnectLogic.class.getDeclaredField("reConnectThread");
        field.setAccessible(true);
        return (ReConnectLogic.ReConnectThread) field.get(ReConnectLogic.getInstance());
    }

    /** Parked in lock.wait(): retries done or connected. */
    private static boolean parked(Thread thread) {
        if (thread.getState() != Thread.State.WAITING) {
            return false;
        }
        for (StackTraceElement frame : thread.getStackTrace()) {
            if (frame.getClassName().equals("java.lang.Object") && frame.getMethodName().startsWith("wait")) {
                return true;
            }
        }
        return false;
    }

    private static int lines(String prefix) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TAG)) {
            if (item.msg.startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }

    /** Interrupts the reconnect thread in its n-th sleep (each sleep is logged just before it starts). */
    private static void skipSleep(int n) throws Exception {
        waitUntil(() -> lines("重连开始睡眠10-20s") + lines("重连间隔20-30s") == n && thread().getState() == Thread.State.TIMED_WAITING);
        thread().interrupt();
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    @Test
    public void droppedConnectionConnectsAndLogsInAgainThenParks() throws Exception {
        startChannel();
        server.drop(uid);
        skipSleep(1); // the 10-20 s before the first try
        waitUntil(() -> server.isOnline(uid) && MCLogicManager.getInstance().isConnect());
        skipSleep(2); // the pause after the try: connected now, so no second try
        waitUntil(() -> parked(thread()));
        assertEquals(1, lines("重连开始 剩余重连次数"));
    }

    @Test
    public void withoutServerGivesUpAfterFiveTriesUntilHeartbeatWakesIt() throws Exception {
        startChannel();
        server.close();
        for (int n = 1; n <= 6; n++) { // the first wait and the pause after each of 5 tries
            skipSleep(n);
        }
        waitUntil(() -> parked(thread()));
        assertEquals(5, lines("重连开始 剩余重连次数"));
        assertEquals(1, lines("重连成功或超过重连次数"));
        assertFalse(MCLogicManager.getInstance().isConnect());

        final CountDownLatch restart = new CountDownLatch(1);
        KeepAliveLogic.getInstance().setKeepAliveLogicListener(new KeepAliveLogic.KeepAliveLogicListener() {
            @Override
            public void requestRestart() {
                restart.countDown();
            }

            @Override
            public void requestLogout() {
            }
        });
        KeepAliveLogic.getInstance().sendKeepAlive(); // the heartbeat alarm finds no connection
        assertTrue(restart.await(10, TimeUnit.SECONDS));
        skipSleep(7); // a fresh round of tries
        waitUntil(() -> lines("重连开始 剩余重连次数") == 6);
    }

    /** After the system kills the sticky keep-alive service, it restarts it with a null intent. */
    @Test
    public void keepAliveServiceRestartedByTheSystemRunsWithoutIntent() {
        SurviveService survive = Robolectric.buildService(SurviveService.class).create().get();
        assertEquals(Service.START_STICKY, survive.onStartCommand(null, 0, 1));
    }
}
