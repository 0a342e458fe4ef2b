package com.ralsario.platform.msgchannel.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Re-arms the heartbeat alarm after a reboot (alarms do not survive it).
 */
public class AlarmBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			AlarmManager.getInstance().setAlarm(context);
		}
	}
}
