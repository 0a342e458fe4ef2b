/*
 * Schedules and cancels repeating RTC_WAKEUP alarms that broadcast to CheckAlarmReceiver, which
 * then checks for pending logs and uploads them. startAlarm needs AppState.appContext to be set
 * and throws if it is null. Each upload type gets its own PendingIntent request code (178 for
 * ORIGIN_URL, 179 otherwise) and an "upload_type" extra (1 or 2), which the receiver uses to pick
 * a directory. stopAlarm cancels both request codes. The first trigger time comes from
 * "lastuploadtime" in the "logdata" preferences.
 */
package com.ralsario.platform.logcollector.androidsdk.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.ralsario.platform.logcollector.androidsdk.config.AppState;
import com.ralsario.platform.logcollector.androidsdk.exception.LogCollectorSDKException;
import com.ralsario.platform.logcollector.androidsdk.utils.LogUtils;

public class AlarmScheduler {

    private static final String tag = AlarmScheduler.class.getSimpleName();

	
	/**
	 * 开启定时检查是否有日志需要上传
	 * 
	 */
	public static void startAlarm(int actualUploadInterval, LogCollector.UploadType uploadType) throws LogCollectorSDKException {
        Context context = AppState.appContext;

		if(context == null) {
			LogUtils.logDebug(tag, "context is null, may be LogCollector class not initialized!");
			throw new LogCollectorSDKException("context is null, may be LogCollector class not initialized!");
		}

        // The request codes keep the two upload types as separate alarms, so starting one does not
        // replace the other. stopAlarm must use the same two codes.
        int uploadCode;
        int requestCode;
        if (uploadType == LogCollector.UploadType.ORIGIN_URL){
            uploadCode =1;
            requestCode = 178;
        }else{
            uploadCode =2;
            requestCode = 179;
        }

        SharedPreferences prefs = AppState.appContext.getSharedPreferences("logdata", Context.MODE_PRIVATE);
		// If no upload time is stored, this defaults to now. The first branch is then taken for
		// any positive interval, so the first alarm fires one interval from now.
		long lastUploadTime = prefs.getLong("lastuploadtime", System.currentTimeMillis()); 
		// Example: the last upload was at T and the interval is 600 s. At T+100 s the first alarm
		// is set for T+600000 ms and repeats every 600000 ms. At T+700 s the else branch fires at
		// once.
		if(lastUploadTime + actualUploadInterval * 1000L > System.currentTimeMillis()) { 
			Intent intent = new Intent(context, CheckAlarmReceiver.class);      
			intent.putExtra("upload_type",uploadCode);
			// FLAG_UPDATE_CURRENT reuses the PendingIntent for this request code and updates its
			// extra. setRepeating with that same PendingIntent replaces the earlier alarm rather
			// than adding a second one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);	      	
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, lastUploadTime + actualUploadInterval * 1000L, actualUploadInterval * 1000, pendingIntent);  	
		} else {
			LogUtils.logDebug(tag, "start check whether there is a log need to upload background");

		    Intent intent = new Intent(context, CheckAlarmReceiver.class);
			intent.putExtra("upload_type",uploadCode);
		    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// The upload is already overdue, so the first trigger is the current time.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), actualUploadInterval * 1000, pendingIntent); 
		}	
	}

    /**
	 * 停止定时检查是否有日志需要上传
	 * 
	 */
	public static void stopAlarm(){
		Context context = AppState.appContext;

        // Unlike startAlarm, a null context here is only logged and nothing is thrown.
        if(context == null) {
			LogUtils.logDebug(tag, "context is null, may be LogCollector class not initialized!");
		}
		else {
			LogUtils.logDebug(tag, "stop check whether there is a log need to upload background");

			// This intent carries no extra, but PendingIntent matching ignores extras. Request
			// codes 178 and 179 are therefore enough to find both alarms created by startAlarm.
			Intent intent = new Intent(context, CheckAlarmReceiver.class);
	        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 178, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 179, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	        alarmManager.cancel(pendingIntent);
            alarmManager.cancel(pendingIntent1);

		}
	}
}
