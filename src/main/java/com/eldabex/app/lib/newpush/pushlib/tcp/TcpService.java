/*
 * Runs the IM TCP push channel as a started service. onStartCommand reads a PushInitBean and an
 * action from the intent, then runs init (startTcp), login (loginTcp) or both. Init configures
 * IMSessionManager and registers a notify listener that reports each TCP message to
 * PushCallbackHelper; login signs in and may turn on keep-alive. The keep-alive listener can later
 * reload the bean from TcpChannelState and rerun both steps, and destroying the service logs out
 * through TcpChannelState.
 */
package com.eldabex.app.lib.newpush.pushlib.tcp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.ralsario.imsdk.data.core.control.MCControlManager;
import com.ralsario.imsdk.data.core.keeplive.KeepLiveManager;
import com.ralsario.imsdk.data.core.view.ILogicNotifyListener;
import com.ralsario.imsdk.data.core.view.KeepAliveLogic;
import com.ralsario.imsdk.data.core.view.MCLogicManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.eldabex.app.lib.newpush.pushlib.core.bean.PushInitBean;

import unnamed.IMSessionManager;
import unnamed.ImListeners;
import unnamed.PushCallbackHelper;
import unnamed.TcpChannelState;
import unnamed.TcpInitBuilder;
import unnamed.TcpLoginBuilder;

public class TcpService extends Service {
    private static final String TAG = TcpService.class.getSimpleName ();
    private PushInitBean initBean;
    /**
     * Set to this instance once onStartCommand runs; isConfigValid treats null as not ready, and
     * initTcp and the notify listener use it as the Context.
     */
    private Service service;

    private MCLogicManager logicManager;

    @Override
    public void onCreate() {
        super.onCreate ();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        service = this;
        /*初始化TCP 管理单例对象*/
        logicManager = MCLogicManager.getInstance ();

        try {
            // An intent without the bean extra does nothing, and the bean field keeps its previous
            // value.
            if (intent.hasExtra ("TCP_INIT_BEAN")) {
                initBean = (PushInitBean) intent.getSerializableExtra ("TCP_INIT_BEAN");
                String action = intent.getStringExtra ("ACTION_KEY");
                // The checks are independent, so an unrecognized action runs neither step.
                // startTcp catches its own failures, so in the combined action loginTcp still runs
                // after a failed init.
                if (action.equals ("ACTION_INIT_TCP")) {
                    startTcp ();
                }

                if (action.equals ("ACTION_LOGIN_TCP")) {
                    loginTcp ();
                }

                if (action.equals ("ACTION_INIT_AND_LOGIN_TCP")) {
                    startTcp ();
                    loginTcp ();
                }
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }

        // If the process is killed, the system restarts the service and redelivers this last
        // intent, so init and login run again with the same bean.
        return START_REDELIVER_INTENT;
    }


    @Override
    public void onDestroy() {
        // Every destroy ends the TCP session through TcpChannelState.
        TcpChannelState.getInstance().logout();
        super.onDestroy();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }

    /**
     * Returns true only when every required bean field is present and the service reference is
     * set; for example, a bean with uid 0 or an empty token gives false.
     */
    public boolean isConfigValid() {
        if (null == initBean
                || TextUtils.isEmpty (initBean.getAppVersion ())
                || null == initBean.getAppCode ()
                || initBean.getUid () == 0
                || TextUtils.isEmpty (initBean.getToken ())
                || TextUtils.isEmpty (initBean.getImei ())
                || TextUtils.isEmpty (initBean.getUserType ())
                || null == service)
            return false;
        return true;
    }

    private void startTcp() {
        try {
            // An incomplete config returns with no error and no cleanup, so nothing is
            // initialized.
            if (null == initBean || !isConfigValid ()) {
                return;
            }

            /*1、初始化IM组件*/
            initTcp ();
            /*2、注册通知回调*/
            registerNotify ();
        } catch (Exception e) {
            e.printStackTrace ();
            // A failed init or registerNotify closes the notify callback and the TCP channel.
            if (null != logicManager) {
                logicManager.closeReceiveNotifyCallback ();
                logicManager.closeTcpChannel ();
            }
        }
    }

    /**
     * Tcp初始化*
     */
    private void initTcp() throws Exception {
        try {
            Log.d (TAG, "TCP init");
            // Environment is 0 when isOnline() is true and 1 otherwise; the channel is fixed at
            // 10.
            TcpInitBuilder tcpInitBuilder = new TcpInitBuilder ()
                    .setApplication (service.getApplication ())
                    .setAppCode (initBean.getAppCode ().getAppcode ())
                    .setChannel (10)
                    .setAppVersion (initBean.getAppVersion ())
                    .setEnvironment (initBean.isOnline () ? 0 : 1);
            IMSessionManager.init (tcpInitBuilder);
            // The test URL is applied only when offline and non-empty; otherwise
            // MCControlManager.testUrl keeps whatever value it already had.
            if (!initBean.isOnline()){
                if (!TextUtils.isEmpty(initBean.getTestUrl())) {
                    MCControlManager.testUrl = initBean.getTestUrl();
                }
            }
        } catch (Exception e) {
            e.printStackTrace ();
            // Rethrown so that startTcp sees the failure and closes the notify callback and the
            // channel.
            throw e;
        }
    }

    /**
     * 注册通知事件**
     */
    private void registerNotify() throws Exception {
        logicManager.registerNotify (new ILogicNotifyListener() {
            @Override
            public void notifyCallBack(String msg) {
                try {
                    Log.d (TAG, "TCP  ===> 回执接口调用~~~" + msg);
                    // Tag "2" marks the receipt as coming over TCP; an error while reporting one
                    // message is logged and stays inside this callback.
                    PushCallbackHelper.callback (msg, "2", service);
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        });
    }

    /**
     * 登陆IM 组件*
     */
    private void loginTcp() throws Exception {
        Log.d (TAG, "TCP login");
        // Login requires an app code and a non-zero uid and throws IllegalStateException
        // otherwise; onStartCommand and requestRestart catch it.
        if (null == initBean || initBean.getAppCode () == null) {
            throw new IllegalStateException ("登录时检测到 tcp未初始化");
        }

        if (null == initBean || initBean.getUid () == 0) {
            throw new IllegalStateException ("登录时检测到 tcp uid == 0");
        }

        TcpLoginBuilder tcpLoginBuilder = new TcpLoginBuilder ()
                .setUid (initBean.getUid ())
                .setToken (initBean.getToken ())
                .setHeadUrl (initBean.getHeadUrl ())
                .setNickName (initBean.getNickName ())
                .setUserName (initBean.getuName ())
                .setLoginCallback (new ImListeners.LoginCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int statusCode) {
                    }
                });
        IMSessionManager.login(tcpLoginBuilder);

        // 设置保活
        if (initBean.isKeepAlive()) {
            // keepAliveListener is a field set when the instance is built, so it is non-null by
            // the time any login reaches here.
            KeepAliveLogic.getInstance().setKeepAliveLogicListener(keepAliveListener);
            KeepLiveManager.getInstance().startKeepLive(TcpService.this, TcpService.class);
        }
    }

    KeepAliveLogic.KeepAliveLogicListener keepAliveListener = new KeepAliveLogic.KeepAliveLogicListener() {
        @Override
        public void requestRestart() {
            try {
                // Reloads the bean from TcpChannelState instead of reusing the last intent's bean;
                // a null result leaves the channel down.
                initBean = TcpChannelState.getInstance().getPushInitBean(TcpService.this);

                if (initBean != null) {
                    startTcp();
                    loginTcp();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void requestLogout() {
            TcpChannelState.getInstance().logout();
        }
    };

}
