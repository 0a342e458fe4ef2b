/*
 * Receives Igexin push SDK events and forwards each one to the IgexinPushCallback held by
 * PushManager, when one is set. The callback is fetched again on each onStartCommand, so events
 * handled while it is null are only logged or dropped. Pass-through payloads are also reported to
 * PushCallbackHelper with channel tag "1". When the TCP channel has been initialised before, each
 * such message also keeps the TCP service alive.
 */
package com.ralsario.eldabex.pushlib.igexin;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralsario.platform.msgchannel.keeplive.TcpServiceKeepUtil;
import com.ralsario.eldabex.pushlib.tcp.TcpService;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import unnamed.IgexinPushCallback;
import unnamed.PushManager;
import unnamed.PushCallbackHelper;
import unnamed.PreferenceUtils;

/**
 * Igexin个推通道下的接收消息回调接口
 */

public class IgexinIntentService extends GTIntentService {

    /**
     * Null until onStartCommand runs; every handler checks it before forwarding.
     */
    private IgexinPushCallback pushCallback;

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        // Refreshed on every start, so a callback that is set or replaced in PushManager later is
        // picked up.
        this.pushCallback = PushManager.getInstance().getPushCallback();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientId);
        if (pushCallback != null) {
            pushCallback.onReceiveClientId(context, clientId);
        }
    }

    /**
     * cid 离线上线通知
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        if (pushCallback != null) {
            pushCallback.onReceiveOnlineState(context, online);
        }
    }

    /**
     * 各种事件处理回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("GTIntentService", "onReceiveCommandResult -> " + cmdMessage);
        if (pushCallback != null) {
            pushCallback.onReceiveCommandResult(context, cmdMessage);
        }
    }

    /**
     * 接收个推推送 消息
     *
     * @param context
     * @param informMessage 报文
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage informMessage) {
        // These fields are read only for the log line; the whole message object is what gets
        // forwarded.
        String appid = informMessage.getAppid();
        String taskid = informMessage.getTaskId();
        String messageid = informMessage.getMessageId();
        String pkg = informMessage.getPkgName();
        String cid = informMessage.getClientId();
        Log.d("GTIntentService", "onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid + "\ntitle = " + informMessage.getTitle() + "\ncontent = " + informMessage.getContent());
        if (pushCallback != null) {
            pushCallback.onNotificationMessageArrived(context, informMessage);
        }
    }

    /**
     * 个推通知被点击
     *
     * @param context
     * @param informMessage
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage informMessage) {
        // Logs the same fields as an arriving notification, then forwards the event as a click.
        String appid = informMessage.getAppid();
        String taskid = informMessage.getTaskId();
        String messageid = informMessage.getMessageId();
        String pkg = informMessage.getPkgName();
        String cid = informMessage.getClientId();

        Log.d("GTIntentService", "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid + "\ntitle = " + informMessage.getTitle() + "\ncontent = " + informMessage.getContent());
        if (pushCallback != null) {
            pushCallback.onNotificationMessageClicked(context, informMessage);
        }
    }


    /**
     * 接收 PID
     * 接收进程id，可用于检测PushService存活
     *
     * @param context 上下文对象
     * @param pid     pid
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        if (pushCallback != null) {
            pushCallback.onReceiveServicePid(context, pid);
        }
    }

    /**
     * The app callback runs first. The payload is then decoded with the platform default charset
     * and reported with tag "1"; the TCP service reports with "2". A null payload skips only the
     * report step.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage transmitMessage) {
        //接收透传消息数据的处理方法，应用透传消息在这里处理。
        try {
            if (pushCallback != null) {
                pushCallback.onReceiveMessageData(context, transmitMessage);
            }

            byte[] payload = transmitMessage.getPayload();
            if (payload != null) {
                String msg = new String(payload);
                Log.d("GTIntentService", "个推透传 ===> 回执接口调用" + msg);
                PushCallbackHelper.callback(msg, "1", context);
            }

            // Kept in a separate try block so a failure to keep the TCP service alive is printed
            // without affecting the message handling above. The "IS_INIT_TCP" preference gates it.
            try {
                //tcp通道已初始化时保持其服务存活
                boolean isInitTcp = PreferenceUtils.getBoolean(this, "IS_INIT_TCP");
                if (isInitTcp) {
                    TcpServiceKeepUtil.keepServiceAlive(this, TcpService.class.getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
