/*
 * Process-wide singleton that schedules a repeating keep-alive broadcast to AlarmWakefulReceiver
 * and toggles AlarmBootReceiver so the schedule returns after a reboot. setAlarm keeps the system
 * alarm service and its PendingIntent in fields, so a later setAlarm or cancelAlarm can cancel
 * that same schedule.
 */
package com.ralsario.imsdk.data.core.schedule;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;

import unnamed.ChatLog;

public class AlarmManager {

    private static final String TAG = AlarmManager.class.getName();
    private static volatile AlarmManager instance = null;

    private AlarmManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked check skip the lock after
     * creation, and the inner check stops two threads each building one.
     */
    public static AlarmManager getInstance() {
        if (instance == null) {
            synchronized (AlarmManager.class) {
                if (instance == null) {
                    instance = new AlarmManager();
                }
            }
        }
        return instance;
    }

    // 定义Alarm时间间隔常量
    private static final long INTERVAL_MILLIS = 1*60*1000;

    private android.app.AlarmManager alarmMgr;

    private PendingIntent alarmIntent;

    private PowerManager.WakeLock wakeLock;

    public android.app.AlarmManager getAlarmMgr() {
        return alarmMgr;
    }

    public void setAlarm(Context context) {
        ChatLog.log("setAlarm","");
        try {
            if (context == null) {
                Log.e(TAG, "error:content is null");
            } else {
                // Drops the schedule from a previous call before replacing it; this is skipped on
                // the first call, when alarmMgr is still null.
                if (alarmMgr != null) {
                    alarmMgr.cancel(alarmIntent);
                }
                alarmMgr = (android.app.AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(context, AlarmWakefulReceiver.class);
                VdsAgent.onPendingIntentGetBroadcastBefore(context, 0, intent, 0);
                // Request code 0 and no flags mean later calls with an equal intent get a matching
                // PendingIntent, which is what lets cancel find this alarm.
                PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, 0);
                VdsAgent.onPendingIntentGetBroadcastAfter(context, 0, intent, 0, broadcast);
                // A trigger time of 0 on the elapsed-realtime clock is already past, so the first
                // alarm fires promptly, then about every 60,000 ms (1×60×1000); inexact timing
                // lets the system batch it.
                alarmIntent = broadcast;
                // 使用Alarm管理器管理定时启动的任务
                alarmMgr.setInexactRepeating(android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        0L, INTERVAL_MILLIS, alarmIntent);

                ComponentName receiver = new ComponentName(context, AlarmBootReceiver.class);
                PackageManager pm = context.getPackageManager();
                // Lets a reboot restore the schedule; DONT_KILL_APP keeps the running app alive
                // while the component state changes.
                pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消alarmMgr,释放WakeLock,并禁用开机广播接收器
     */
    public void cancelAlarm(Context context) {
        try {
            if (context == null) {
                Log.e(TAG, "error:content is null");
            } else {
                if (alarmMgr != null) {
                    alarmMgr.cancel(alarmIntent);
                }
                // isHeld guards release, which throws if the lock is not held.
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                ComponentName receiver = new ComponentName(context, AlarmBootReceiver.class);
                PackageManager pm = context.getPackageManager();
                pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
