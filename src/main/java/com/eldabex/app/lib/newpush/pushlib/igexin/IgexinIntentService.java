/*
 * Receives the igexin SDK's callbacks as a GTIntentService and hands each one to the
 * PushMessageListener that PushInitManager holds. onStartCommand fetches that listener before
 * calling the base class, and each callback method forwards only while it is non-null.
 * Pass-through messages take an extra path. Their payload is reported to PushCallbackHelper. When
 * the stored IS_INIT_TCP flag is set, TcpServiceKeepUtil is asked to keep the TCP service alive:
 * TcpService26 on Android 8.0+ when PushInitManager asks for it, and TcpService otherwise.
 */
package com.eldabex.app.lib.newpush.pushlib.igexin;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralsario.imsdk.data.core.keeplive.TcpServiceKeepUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.eldabex.app.lib.newpush.pushlib.tcp.TcpService;
import com.eldabex.app.lib.newpush.pushlib.tcp.TcpService26;

import unnamed.PushCallbackHelper;
import unnamed.PreferenceUtils;
import unnamed.PushInitManager;
import unnamed.PushMessageListener;

public class IgexinIntentService extends GTIntentService {

    private PushMessageListener listener;

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        /*初始化推送消息监听器*/
        listener = PushInitManager.getInstance().getListener();
        // Reading the listener before super.onStartCommand refreshes it on every start command;
        // while it is null, every listener call below is skipped.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        if (null != listener)
            listener.onServicePid(context, pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The try blocks are nested, so a failure in the keep-alive step is caught on its own,
        // while a failure in forwarding or in the receipt callback skips the keep-alive step.
        try {
            if (null != listener)
                listener.onTransmitMessage(context, msg);
            byte[] payload = msg.getPayload();
            if (payload != null) {
                String TAG = "GTIntentService";
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                String s = new String(payload);
                Log.d(TAG, "个推透传 ===> 回执接口调用" + s);
                // Tag "1" marks this receipt as coming from the igexin pass-through path; the TCP
                // services send "2" for their own messages.
                PushCallbackHelper.callback(s, "1", context);
            }

            try {
                if (PreferenceUtils.getBoolean(this, "IS_INIT_TCP")) {
                    // Example: on API 26 with shouldUseService26() true, TcpService26 is kept
                    // alive; on API 25, or when it returns false, TcpService is kept alive
                    // instead.
                    if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O&&PushInitManager.getInstance().shouldUseService26()){
                        TcpServiceKeepUtil.keepServiceAlive(this,TcpService26.class.getName());
                    }else {
                        TcpServiceKeepUtil.keepServiceAlive(this,TcpService.class.getName());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        String TAG = "GTIntentService";
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        if (null != listener)
            listener.onClientId(context, clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        if (null != listener)
            listener.onOnlineState(context, online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        String TAG = "GTIntentService";
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);
        if (null != listener)
            listener.onCommandResult(context, cmdMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        String TAG = "GTIntentService";
        Log.d(TAG, "onNotificationMessageArrived -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
        if (null != listener)
            listener.onNotificationArrived(context, msg);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        String TAG = "GTIntentService";
        Log.d(TAG, "onNotificationMessageClicked -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
        if (null != listener)
            listener.onNotificationClicked(context, msg);
    }
}
