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
            // The wake lock from startWakefulService is released before the keep-alive is sent, so
            // the send runs without it.
            AlarmWakefulReceiver.completeWakefulIntent(intent);
            KeepAliveLogic.getInstance().sendKeepAlive();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
