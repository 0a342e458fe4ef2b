/*
 * Runs on each network-change broadcast. It logs the current network status, asks ReConnectLogic
 * to reconnect, and reschedules the repeating alarm. Both steps run whether or not the network is
 * up. It passes the context held by BaseLogic rather than the broadcast's own context. The
 * connected flag is used only in the action log.
 */
package com.ralsario.platform.msgchannel.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsario.platform.msgchannel.util.LogUtil;
import com.ralsario.imsdk.data.core.util.NetworkUtil;
import com.ralsario.platform.msgchannel.view.BaseLogic;
import com.ralsario.platform.msgchannel.view.ReConnectLogic;
import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * check the Network change
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        // Exceptions are printed and swallowed, so a failed reconnect or alarm setup never escapes
        // the receiver.
        try {
            String statusString = NetworkUtil.getStatusString(context);
            Log.d("NetworkChangeReceiver", "NetworkChangeReceiver onReceive~~statusString~~~" + statusString);
            boolean isConnectivityStatus = NetworkUtil.isNetworkConnected(context);

            //网络变化时重新连接
            ReConnectLogic.getInstance().reConnect();

            //定时器落地
            AlarmManager.getInstance().setAlarm(BaseLogic.getContext());

            // Written last, so this log entry appears only after the reconnect and the alarm setup
            // have returned.
            LogUtil.writeActionLog("NetworkChangeReceiver onReceive status=" + isConnectivityStatus);
        } catch (Exception e) {
            e.printStackTrace();

        }


    }



}
