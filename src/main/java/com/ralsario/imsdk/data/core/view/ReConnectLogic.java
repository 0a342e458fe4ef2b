/*
 * Runs socket reconnection on a dedicated worker thread through a static Handler that handles
 * start, success and fail messages. It drops every message while the singleton is disabled.
 * reConnect posts START, which launches a ReConnectTask and sets a budget of 5 attempts. Each FAIL
 * spends one attempt and schedules another task 10 to 20 seconds later until the budget is used
 * up, after which the keep-alive listener is asked to restart. As a ConnectStatusListener it also
 * re-triggers reConnect on status codes other than 100000 while tryReconnect is set.
 */
package com.ralsario.imsdk.data.core.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralsario.imsdk.data.core.control.MCControlManager;
import com.ralsario.imsdk.data.core.task.ReConnectTask;
import com.ralsario.imsdk.data.core.thread.WorkerThread;
import com.ralsario.imsdk.data.core.schedule.AlarmManager;
import com.ralsario.imsdk.data.core.util.NetworkUtil;

import java.util.Random;

import unnamed.ChatLog;

/**
 * 断线重连，在独立线程中处理
 *
 */
public class ReConnectLogic extends BaseLogic implements ConnectStatusListener {
    /**
     * Message codes for the handler: START begins a round, SUCCESS resets it, and FAIL uses up one
     * attempt.
     */
    public static final int RECONNECT_HANDLER_WHAT_FAIL = 3;

    public static final int RECONNECT_HANDLER_WHAT_START = 1;

    public static final int RECONNECT_HANDLER_WHAT_SUCCESS = 2;
    private static String mTag = ReConnectLogic.class.getSimpleName();
    private static volatile ReConnectLogic instance = null;
    /**
     * 是否正在重连
     */
    private static volatile boolean isReconnecting = false;
    /**
     * One static thread is shared by all reconnect work. It is started in the static initializer
     * below, before its Looper is read.
     */
    private static WorkerThread socketReConnectThread = new WorkerThread("SocketReConnectThread");

    /**
     * socket 重连handler
     */
    private static Handler socketReConnectThreadHandler;

    static {
        socketReConnectThread.start();
        // Runs on the worker thread, so the handle methods and any ReConnectTask posted to this
        // handler never run at the same time.
        socketReConnectThreadHandler = new Handler(socketReConnectThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ChatLog.i(mTag, "getInstance().isEnable()=" + getInstance().isEnable());
                // While disabled, every message is dropped, FAIL and SUCCESS included, so the flag
                // and the count stay untouched.
                if (!getInstance().isEnable()) {
                    return;
                }

                super.handleMessage(msg);

                switch (msg.what) {
                    case RECONNECT_HANDLER_WHAT_START:
                        ChatLog.i(mTag, "RECONNECT_HANDLER_WHAT_START");
                        getInstance().handleReconnectStart();
                        break;
                    case RECONNECT_HANDLER_WHAT_SUCCESS:
                        ChatLog.i(mTag, "RECONNECT_HANDLER_WHAT_SUCCESS");
                        getInstance().handleReconnectSuccess();
                        break;
                    case RECONNECT_HANDLER_WHAT_FAIL:
                        ChatLog.i(mTag, "RECONNECT_HANDLER_WHAT_FAIL");
                        getInstance().handleReconnectFail();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 重连开关, false 时不重连
     */
    private volatile boolean isEnable = false;

    /**
     * 还需要重连
     */
    private boolean tryReconnect = false;
    private Context context;
    /**
     * 剩余重连次数
     */
    private int reconnectCount = 5;

    private KeepAliveLogic.KeepAliveLogicListener keepAliveLogicListener;

    private ReConnectLogic() {
    }

    public static ReConnectLogic getInstance() {
        if (instance == null) {
            synchronized (ReConnectLogic.class) {
                if (instance == null) {
                    instance = new ReConnectLogic();
                }
            }
        }
        return instance;
    }

    public static Handler getSocketReConnectThreadHandler() {
        return socketReConnectThreadHandler;
    }

    /**
     * Each call uses one attempt. Starting from 5, the fifth failure brings the count to 0, which
     * is below 1, so reconnecting stops and a restart is requested instead of a retry. If the
     * socket is already connected, the call only clears the reconnecting flag.
     */
    private void handleReconnectFail() {
        ChatLog.i(mTag, "ReConnectLogic.handleReconnectFail()");
        ChatLog.i(mTag, "getInstance().getReconnectCount()=" + getInstance().getReconnectCount());

        if (MCControlManager.getInstance().isConnect()) {
            setIsReconnecting(false);
            return;
        }

        getInstance().setReconnectCount(getInstance().getReconnectCount() - 1);
        ChatLog.i(mTag, "getInstance().getReconnectCount()=" + getInstance().getReconnectCount());

        if (getInstance().getReconnectCount() < 1) {
            setIsReconnecting(false);

            if (!NetworkUtil.isNetworkAvailable(getInstance().getCurrentContext())) {
            }

            if (keepAliveLogicListener != null) {
                ChatLog.i(mTag, "requestRestart");
                keepAliveLogicListener.requestRestart();
                AlarmManager.getInstance().cancelAlarm(getContext());
            }

            return;
        }

        // Random delay of 10000 to 19999 ms. For example, nextInt returning 3500 gives 13500 ms
        // before the next ReConnectTask.
        long timeLater = 10000 + new Random().nextInt(10000);
        ChatLog.i(mTag, "重连间隔10-20s " + timeLater);
        getSocketReConnectThreadHandler().postDelayed(new ReConnectTask(
                getUserLoginRequestForReconnect()),
                timeLater);
    }

    /**
     * The two guards make repeated START messages harmless. Only the first one that arrives while
     * disconnected and idle sets the flag, restores 5 attempts and posts a task right away.
     */
    private void handleReconnectStart() {
        ChatLog.i(mTag, "ReConnectLogic.handleReconnectStart()");

        if (MCControlManager.getInstance().isConnect()) {
            return;
        }

        if (isIsReconnecting()) {
            return;
        }

        setIsReconnecting(true);
        getInstance().setReconnectCount(5);

        getSocketReConnectThreadHandler().post(new ReConnectTask(
                getUserLoginRequestForReconnect()
        ));
    }

    /**
     * Clears the flag and restores the budget, so a later disconnection starts again with 5
     * attempts.
     */
    private void handleReconnectSuccess() {
        ChatLog.i(mTag, "ReConnectLogic.handleReconnectSuccess()");
        setIsReconnecting(false);
        getInstance().setReconnectCount(5);
    }

    /**
     * Static synchronized, so this flag is guarded by the class lock, while the count and the
     * enable flag use the instance lock.
     */
    public static synchronized boolean isIsReconnecting() {
        ChatLog.i(mTag, "isReconnecting=" + isReconnecting);
        return isReconnecting;
    }

    public static synchronized void setIsReconnecting(boolean isReconnecting) {
        ChatLog.i(mTag, "isReconnecting=" + isReconnecting);
        ReConnectLogic.isReconnecting = isReconnecting;
    }

    /**
     * 停止
     */
    public void close() {
        // Disabling first makes the handler drop any message dispatched afterwards. Emptying the
        // queue then removes pending retries scheduled with postDelayed, and the stored login
        // request is cleared.
        ChatLog.i("close", "ReConnectLogic.close()");
        setEnable(false);
        setIsReconnecting(false);
        socketReConnectThreadHandler.removeCallbacksAndMessages(null);
        setUserLoginRequestForReconnect(null);
    }

    @Override
    public void connectStatus(int code) {
        ChatLog.i(mTag, "重连回调:" + code);

        // Code 100000 is ignored. Any other code calls reConnect, but only while setTryReconnect
        // has set the flag to true.
        if (code == 100000) {
            return;
        }

        if (tryReconnect) {
            getInstance().reConnect();
        }
    }

    public Context getCurrentContext() {
        return context;
    }

    public synchronized int getReconnectCount() {
        return reconnectCount;
    }

    public synchronized boolean isEnable() {
        return isEnable;
    }

    /**
     * 重连
     */
    public void reConnect() {
        // Only enqueues START. The checks on connection and reconnecting state happen later, on
        // the worker thread.
        if (!isEnable()) {
            return;
        }
        ChatLog.i(mTag, "ReConnectLogic.reConnect()");
        getSocketReConnectThreadHandler().sendEmptyMessage(RECONNECT_HANDLER_WHAT_START);
    }

    public void setContext(Context context) {
        // Keeps the application context rather than the caller's. A null argument leaves the
        // previous value in place.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public synchronized void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setKeepAliveLogicListener(KeepAliveLogic.KeepAliveLogicListener keepAliveLogicListener) {
        this.keepAliveLogicListener = keepAliveLogicListener;
    }

    public synchronized void setReconnectCount(int reconnectCount) {
        this.reconnectCount = reconnectCount;
    }

    public synchronized void setTryReconnect(boolean tryReconnect) {
        ChatLog.i(mTag, "tryReconnect=" + tryReconnect);
        this.tryReconnect = tryReconnect;
    }
}
