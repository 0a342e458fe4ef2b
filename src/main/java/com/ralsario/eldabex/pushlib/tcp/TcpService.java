/*
 * Opens and logs in the TCP push channel through MCLogicManager. Each start intent that carries a
 * "TCP_INIT_BEAN" extra replaces the stored init bean and runs one of three actions: init only,
 * login only, or init followed by login. Opening the channel validates the bean, initialises the
 * manager and registers the notify and kick-out listeners, and only then enables notify delivery.
 * Incoming notifications go to PushCallbackHelper with tag "2". With keep-alive on, a listener can
 * rebuild the channel from TcpManager's stored bean or log out; destroying the service also logs
 * out.
 */
package com.ralsario.eldabex.pushlib.tcp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.ralsario.imsdk.data.core.bean.BaseCallbackEntity;
import com.ralsario.imsdk.data.core.bean.user.UserLoginRequest;
import com.ralsario.imsdk.data.core.control.MCControlManager;
import com.ralsario.platform.msgchannel.keeplive.KeepLiveManager;
import com.ralsario.imsdk.data.core.view.ILogicKickOutListener;
import com.ralsario.imsdk.data.core.view.ILogicNotifyListener;
import com.ralsario.platform.msgchannel.view.KeepAliveLogic;
import com.ralsario.imsdk.data.core.view.MCLogicCallbackListener;
import com.ralsario.platform.msgchannel.view.MCLogicManager;
import com.ralsario.eldabex.pushlib.core.bean.PushInitBean;
import com.growingio.android.sdk.autoburry.VdsAgent;

import org.json.JSONObject;

import unnamed.PushCallbackHelper;
import unnamed.TcpManager;

/**
 * 接收tcp通道的开启与关闭
 */
public class TcpService extends Service {
    private static final String TAG = TcpService.class.getSimpleName();
    /**
     * Set to this service on each start; isConfigValid requires it to be non-null.
     */
    private Service serviceContext;
    private MCLogicManager logicManager;
    private PushInitBean initBean;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        serviceContext = this;
        logicManager = MCLogicManager.getInstance();
        try {

            // Intents without the bean extra are ignored. Each action string matches at most one
            // branch, and an unknown action does nothing.
            if (intent.hasExtra("TCP_INIT_BEAN")) {
                this.initBean = (PushInitBean) intent.getSerializableExtra("TCP_INIT_BEAN");
                String action = intent.getStringExtra("ACTION_KEY");
                if (action.equals("ACTION_INIT_TCP")) {
                    startTcpChannel();
                }
                if (action.equals("ACTION_LOGIN_TCP")) {
                    loginTcp();
                }
                if (action.equals("ACTION_INIT_AND_LOGIN_TCP")) {
                    startTcpChannel();
                    loginTcp();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_REDELIVER_INTENT makes the system resend the last intent if the process is killed,
        // so the same bean and action run again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        TcpManager.getInstance().logout();//退出
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 校验数据的有效性
     *
     * @return
     */
    public boolean isConfigValid() {
        if (this.initBean == null) {
            return false;
        }
        boolean isVlidVer = !TextUtils.isEmpty(this.initBean.getAppVersion());
        boolean isValidCode = this.initBean.getAppCode() != null;
        boolean isValidUid = this.initBean.getUid() != 0;
        boolean isValidToken = !TextUtils.isEmpty(this.initBean.getToken());
        boolean isValidImei = !TextUtils.isEmpty(this.initBean.getImei());
        boolean isValidUsreType = !TextUtils.isEmpty(this.initBean.getUserType());
        boolean isValidContext = serviceContext != null;
        return isVlidVer && isValidCode && isValidUid && isValidToken && isValidImei && isValidUsreType && isValidContext;
    }

    //初始化tcp通道，并回调接口回执接口调用
    private void startTcpChannel() {
        try {
            // An invalid config returns silently. If any of the four setup steps throws, notify
            // delivery and the channel are closed so a partial setup is undone.
            if (this.initBean == null || !isConfigValid()) {
                return;
            }
            initTcp();
            registerNotifyCallback();
            registerKickOutCallback();
            openReceiveNotifyCallback();
        } catch (Exception e) {
            e.printStackTrace();
            if (logicManager != null) {
                logicManager.closeReceiveNotifyCallback();
                logicManager.closeTcpChannel();
            }
        }
    }

    /**
     * 初始化Tcp通道
     *
     * @throws Exception
     */
    private void initTcp() throws Exception {
        try {
            Log.d(TAG, "TCP init");
            // Runs before the listeners are registered. When the bean is offline and has a test
            // URL, the static MCControlManager.testUrl is overwritten for every user of that
            // field.
            logicManager.init(this.initBean.getAppVersion(), this.initBean.getAppCode(), serviceContext.getApplicationContext(), this.initBean.isOnline());
            if (!this.initBean.isOnline() && !TextUtils.isEmpty(this.initBean.getTestUrl())) {
                //更新url请求地址
                MCControlManager.testUrl = this.initBean.getTestUrl();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 登录tcp的接口
     */
    private void loginTcp() throws Exception {
        // Only the bean and its uid are checked here, so the login-only action does not go through
        // isConfigValid. The token string is JSON of the form
        // {"imei":..,"userType":..,"token":..}. The login result is only logged.
        Log.d(TAG, "TCP login");
        if (this.initBean == null) {
            throw new IllegalStateException("登录时检测到 tcp未初始化");
        }

        if (this.initBean.getUid() == 0) {
            throw new IllegalStateException("登录时检测到 tcp uid == 0");
        }
        UserLoginRequest userRequest = new UserLoginRequest();
        userRequest.setUid(this.initBean.getUid());
        userRequest.setClientVersion(this.initBean.getAppVersion());
        JSONObject tokenObj = new JSONObject();
        tokenObj.put("imei", this.initBean.getImei());
        tokenObj.put("userType", this.initBean.getUserType());
        tokenObj.put("token", this.initBean.getToken());
        userRequest.setTokenObj(tokenObj.toString());

        logicManager.login(userRequest, 0, new MCLogicCallbackListener() {
            @Override
            public void responseCallback(BaseCallbackEntity entity) {
                Log.d(TAG, "TCP login 登录成功");
            }

            @Override
            public void responseErrorCodeCallback(int code) {
                Log.d(TAG, "TCP login 登录失败");
            }
        });
        //开启保活机制
        if (this.initBean.isKeepAlive()) {
            KeepAliveLogic.getInstance().setKeepAliveLogicListener(keepAliveListener);
            KeepLiveManager.getInstance().startKeepLive(this, TcpService.class);
        }
    }


    /**
     * requestRestart reloads the bean from TcpManager, replacing the one from the last intent, and
     * repeats init and login; with no stored bean it does nothing.
     */
    KeepAliveLogic.KeepAliveLogicListener keepAliveListener = new KeepAliveLogic.KeepAliveLogicListener() {
        @Override
        public void requestRestart() {
            try {
                initBean = TcpManager.getInstance().getInitBean(TcpService.this);
                if (initBean != null) {
                    startTcpChannel();
                    loginTcp();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void requestLogout() {
            TcpManager.getInstance().logout();//退出
        }
    };

    //回执的接口
    private void registerNotifyCallback() throws Exception {
        // Each notification string goes to PushCallbackHelper with tag "2"; exceptions are printed
        // so one bad notification does not break the listener.
        logicManager.registerNotify(new ILogicNotifyListener() {
            @Override
            public void notifyCallBack(String s) {
                try {
                    Log.d(TAG, "TCP  ===> 回执接口调用~~~" + s);
                    PushCallbackHelper.callback(s, "2", serviceContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    //用户被踢号接口，暂无
    private void registerKickOutCallback() throws Exception {
        logicManager.registerKickOutNotify(new ILogicKickOutListener() {
            @Override
            public void notifyCallBack(String s) {
            }
        });
    }

    //开启接收通知回调
    private void openReceiveNotifyCallback() throws Exception {
        // Called last in startTcpChannel, so both listeners are in place before delivery begins.
        logicManager.openReceiveNotifyCallback();
    }
}
