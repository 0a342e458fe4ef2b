/*
 * Worker that AlarmWakefulReceiver starts below API 26: IntentService runs onHandleIntent on its
 * own background thread, where one keep-alive is sent.
 */
package com.ralsario.imsdk.data.core.schedule;

import android.app.IntentService;
import android.content.Intent;

import com.ralsario.imsdk.data.core.view.KeepAliveLogic;

import unnamed.ChatLog;

public class AlarmSchedulingService extends IntentService {

    public static final  String serviceName = AlarmSchedulingService.class.getName();

    public AlarmSchedulingService() {
        super(serviceName);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ChatLog.log("AlarmSchedulingService onHandleIntent"," intent=" + intent);
        try {
            // The wake lock from startWakefulService is held until the keep-alive has been sent.
            KeepAliveLogic.getInstance().sendKeepAlive();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so the wake lock is released even if the send throws, which would
            // otherwise keep the CPU awake.
            AlarmWakefulReceiver.completeWakefulIntent(intent);
        }
    }
}
