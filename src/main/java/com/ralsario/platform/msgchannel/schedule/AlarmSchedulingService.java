package com.ralsario.platform.msgchannel.schedule;

import android.app.IntentService;
import android.content.Intent;

import com.ralsario.platform.msgchannel.view.KeepAliveLogic;

/**
 * Sends the heartbeat for the alarm, then releases the wake lock AlarmWakefulReceiver took.
 */
public class AlarmSchedulingService extends IntentService {

	public AlarmSchedulingService() {
		super(AlarmSchedulingService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			KeepAliveLogic.getInstance().sendKeepAlive();
		} finally {
			AlarmWakefulReceiver.completeWakefulIntent(intent);
		}
	}
}
