/*
 * Re-arms the one-minute keep-alive alarm once the device finishes booting, since registered
 * alarms do not survive a reboot; AlarmManager enables this receiver in setAlarm and disables it
 * in cancelAlarm.
 */
package com.ralsario.imsdk.data.core.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;

import unnamed.ChatLog;

public class AlarmBootReceiver extends BroadcastReceiver{


    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        ChatLog.log("AlarmBootReceiver", " onReceive intent=" + intent);
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            /*开机启动时,需开启保活定时任务*/
            AlarmManager.getInstance().setAlarm(context);
        }
    }
}
