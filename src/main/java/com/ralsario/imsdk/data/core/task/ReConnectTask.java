/*
 * Runs one reconnect: asks the control manager to connect and, once it reports the connected code,
 * logs in again with the saved request. Each outcome it handles (a missing request, a failed
 * connect, or a login answer or error) is sent as one empty message to the reconnect thread's
 * handler.
 */
package com.ralsario.imsdk.data.core.task;

import com.ralsario.imsdk.data.core.bean.BaseCallbackEntity;
import com.ralsario.imsdk.data.core.bean.user.UserLoginRequest;
import com.ralsario.imsdk.data.core.control.MCControlManager;
import com.ralsario.imsdk.data.core.view.ConnectStatusListener;
import com.ralsario.imsdk.data.core.view.MCLogicCallbackListener;
import com.ralsario.imsdk.data.core.view.MCLogicManager;
import com.ralsario.imsdk.data.core.view.ReConnectLogic;

import unnamed.ChatLog;

/**
 * One reconnect attempt: connect, log in again with the stored request, and report success or
 * failure to the reconnect thread.
 */
public class ReConnectTask implements Runnable {
    private final UserLoginRequest loginRequest;

    public ReConnectTask(UserLoginRequest loginRequest) {
        this.loginRequest = loginRequest;
    }

    @Override
    public void run() {
        if (loginRequest == null) {
            ChatLog.i("ReConnectTask", "no login request");
            report(ReConnectLogic.RECONNECT_HANDLER_WHAT_FAIL);
            return;
        }
        // The listener runs on the control manager's worker after the connect attempt, so the
        // login is started from there.
        MCControlManager.getInstance().connServer(loginRequest.getUid(), new ConnectStatusListener() {
            @Override
            public void connectStatus(int status) {
                if (status != MCControlManager.CODE_CONNECTED) {
                    report(ReConnectLogic.RECONNECT_HANDLER_WHAT_FAIL);
                    return;
                }
                MCLogicManager.getInstance().login(loginRequest, 2, new MCLogicCallbackListener() {
                    @Override
                    public void responseCallback(BaseCallbackEntity baseCallbackEntity) {
                        report(ReConnectLogic.RECONNECT_HANDLER_WHAT_SUCCESS);
                    }

                    @Override
                    public void responseErrorCodeCallback(int errorcode) {
                        report(ReConnectLogic.RECONNECT_HANDLER_WHAT_FAIL);
                    }
                });
            }
        });
    }

    private void report(int what) {
        // Only the message code is sent, and the handler receives it on the reconnect thread.
        ReConnectLogic.getSocketReConnectThreadHandler().sendEmptyMessage(what);
    }
}
