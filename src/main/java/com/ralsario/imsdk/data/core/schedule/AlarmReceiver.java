/*
 * Sends one keep-alive directly in the broadcast callback, without taking a wake lock or handing
 * work to a service as AlarmWakefulReceiver does; any exception from the send propagates.
 */
package com.ralsario.imsdk.data.core.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsario.imsdk.data.core.view.KeepAliveLogic;
import com.growingio.android.sdk.autoburry.VdsAgent;

import unnamed.ChatLog;

public class AlarmReceiver extends BroadcastReceiver {

    private final String simpleName = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        ChatLog.log("AlarmReceiver", " onReceive intent=" + intent);
        KeepAliveLogic.getInstance().sendKeepAlive();
    }

}
