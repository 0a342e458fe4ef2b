// Stand-in for Getui's GTIntentService: hands what a start intent carries (extras below) to the
// app's callbacks as the SDK delivers them: client id, pass-through payload, notification arrived
// or clicked, command result, online state, service pid.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    public static final String EXTRA_CLIENT_ID = "gt_client_id";
    public static final String EXTRA_TRANSMIT = "gt_transmit";
    public static final String EXTRA_NOTIFICATION_ARRIVED = "gt_notification_arrived";
    public static final String EXTRA_NOTIFICATION_CLICKED = "gt_notification_clicked";
    public static final String EXTRA_COMMAND = "gt_command";
    public static final String EXTRA_ONLINE = "gt_online";
    public static final String EXTRA_PID = "gt_pid";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Context context = getApplicationContext();
            if (intent.hasExtra(EXTRA_CLIENT_ID)) {
                onReceiveClientId(context, intent.getStringExtra(EXTRA_CLIENT_ID));
            }
            if (intent.hasExtra(EXTRA_ONLINE)) {
                onReceiveOnlineState(context, intent.getBooleanExtra(EXTRA_ONLINE, false));
            }
            if (intent.hasExtra(EXTRA_PID)) {
                onReceiveServicePid(context, intent.getIntExtra(EXTRA_PID, 0));
            }
            if (intent.getSerializableExtra(EXTRA_TRANSMIT) instanceof GTTransmitMessage) {
                onReceiveMessageData(context, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_TRANSMIT));
            }
            if (intent.getSerializableExtra(EXTRA_NOTIFICATION_ARRIVED) instanceof GTNotificationMessage) {
                onNotificationMessageArrived(context, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_NOTIFICATION_ARRIVED));
            }
            if (intent.getSerializableExtra(EXTRA_NOTIFICATION_CLICKED) instanceof GTNotificationMessage) {
                onNotificationMessageClicked(context, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_NOTIFICATION_CLICKED));
            }
            if (intent.getSerializableExtra(EXTRA_COMMAND) instanceof GTCmdMessage) {
                onReceiveCommandResult(context, (GTCmdMessage) intent.getSerializableExtra(EXTRA_COMMAND));
            }
        }
        return START_NOT_STICKY;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
