/*
 * Receives the repeating alarm broadcast and starts AlarmSchedulingService through
 * startWakefulService, which takes a wake lock that stays held until the service reports its work
 * is complete. Any failure to start the service is only printed.
 */
package com.ralsario.platform.msgchannel.schedule;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class AlarmWakefulReceiver extends WakefulBroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        try {
            Intent service = new Intent(context, AlarmSchedulingService.class);
            // 启动服务并持有唤醒锁
            startWakefulService(context, service);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
