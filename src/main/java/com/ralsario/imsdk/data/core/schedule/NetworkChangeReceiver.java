/*
 * Reacts to network broadcasts by logging the current status, asking ReConnectLogic to reconnect
 * and re-arming the keep-alive alarm through AlarmManager. The connected and disconnected branches
 * both make the same two calls, and any exception is printed.
 */
package com.ralsario.imsdk.data.core.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsario.imsdk.data.core.util.NetworkUtil;
import com.ralsario.imsdk.data.core.view.BaseLogic;
import com.ralsario.imsdk.data.core.view.ReConnectLogic;
import com.growingio.android.sdk.autoburry.VdsAgent;

import unnamed.ChatLog;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        try {
            // NetworkUtil reads the status from the broadcast context, unlike the setAlarm calls
            // below.
            ChatLog.log("NetworkChangeReceiver", " onReceive statusString=" + NetworkUtil.getStatusString(context));
            if (NetworkUtil.isNetworkConnected(context)) {
                ReConnectLogic.getInstance().reConnect();
                // This uses BaseLogic's context, not the broadcast one. If that context is null,
                // setAlarm only logs.
                AlarmManager.getInstance().setAlarm(BaseLogic.getContext());
            } else {
                ReConnectLogic.getInstance().reConnect();
                AlarmManager.getInstance().setAlarm(BaseLogic.getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
