/*
 * Sends one keep-alive packet per sendKeepAlive call, after checking in order that the app code is
 * set, that the control channel is connected, and that a logged-in user with a nonzero uid exists.
 * A failed first check asks the listener to restart and cancels the alarm, while the other two
 * hand off to ReConnectLogic. Replies arrive asynchronously and feed a static failure counter;
 * more than three failures in a row trigger the same restart path. appCodeEnum, mControl and
 * mUserLoginRequest are inherited state that MCLogicManager.init and login populate.
 */
package com.ralsario.imsdk.data.core.view;

import android.util.Log;

import com.ralsario.imsdk.data.core.packet.RequestPacket;
import com.ralsario.imsdk.data.core.constant.CmdEnum;
import com.ralsario.imsdk.data.core.control.ResponseCallback;
import com.ralsario.imsdk.data.core.protobuf.BaseMessage;
import com.ralsario.imsdk.data.core.schedule.AlarmManager;
import com.ralsario.platform.msgchannel.util.GenerateSeq;

import unnamed.ChatLog;

/**
 * 心跳
 *
 */
public class KeepAliveLogic extends BaseLogic {

    /**
     * Static, so consecutive failures are counted across every keep-alive callback. It is reset to
     * 0 on a 201020 reply, or together with a restart request.
     */
    private static int FAIL_COUNT = 0;

    private static KeepAliveLogic instance = new KeepAliveLogic();

    private final String mTag = getClass().getSimpleName();

    private KeepAliveLogicListener keepAliveLogicListener;

    private KeepAliveLogic() {
    }

    public static KeepAliveLogic getInstance() {
        return instance;
    }

    public void sendKeepAlive() {

        // Nothing is sent until init has set the app code. With no listener, the call just
        // returns.
        if (appCodeEnum == null) {
            //请先初始化appCode
            ChatLog.d(mTag, "appCode未初始化");

            if (keepAliveLogicListener != null) {
                ChatLog.i(mTag, "requestRestart");
                keepAliveLogicListener.requestRestart();
                AlarmManager.getInstance().cancelAlarm(getContext());
            }

            return;
        }

        if (!mControl.isConnect()) {
            ChatLog.d("KeepAliveLogic", " sendKeepAlive 连接未建立");

            if (keepAliveLogicListener != null) {
                // The listener is handed to ReConnectLogic so it can request a restart once its
                // own retries run out.
                ReConnectLogic.getInstance().setKeepAliveLogicListener(keepAliveLogicListener);
            }

            ReConnectLogic.getInstance().reConnect();

            return;
        }

        // A uid of 0 counts as not logged in. Reconnecting is requested rather than sending a
        // packet that has no user.
        if (mUserLoginRequest == null || mUserLoginRequest.getUid() == 0) {
            ChatLog.d("KeepAliveLogic", " sendKeepAlive 用户未登录或uid未初始化");

            ReConnectLogic.getInstance().reConnect();

            return;
        }

        int sequence = GenerateSeq.getSeq();

        RequestPacket keepAlivePakcet = new RequestPacket(
                CmdEnum.KEEP_ALIVE.getCmd(),//cmd
                appCodeEnum.getAppcode(),//appcode
                -1,
                mUserLoginRequest.getUid(),//登录的id
                sequence,
                0
        );

        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onKeepAliveResult(int errorCode, RequestPacket requestPacket, BaseMessage.ServerMessage serverMessage) {

                ChatLog.d("responseCallback", "errorCode~~" + errorCode);

                // Any code but 201020 counts as a failure. For example, three failures in a row
                // give FAIL_COUNT 3 and nothing happens; the fourth makes it 4 and, with a
                // listener set, requests a restart and cancels the alarm.
                if (errorCode != 201020) {

                    ++FAIL_COUNT;

                    Log.d("responseCallback", "FAIL_COUNT~~" + FAIL_COUNT);

                    if (FAIL_COUNT > 3) {

                        if (keepAliveLogicListener != null) {
                            keepAliveLogicListener.requestRestart();
                            AlarmManager.getInstance().cancelAlarm(getContext());
                            FAIL_COUNT = 0;
                        }
                    }

                } else {
                    FAIL_COUNT = 0;
                }
            }
        };

        mControl.sendKeepAlive(keepAlivePakcet, responseCallback);
    }

    public void setKeepAliveLogicListener(KeepAliveLogicListener keepAliveLogicListener) {
        this.keepAliveLogicListener = keepAliveLogicListener;
    }

    public interface KeepAliveLogicListener {
        public void requestLogout();
        public void requestRestart();
    }
}
