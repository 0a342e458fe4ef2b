/*
 * Keeps one shared scheduler that sets a repeating, inexact wakeup alarm to broadcast to
 * AlarmWakefulReceiver every two minutes, and switches AlarmBootReceiver on or off to match.
 * setAlarm drops any alarm held from an earlier call before it schedules again. cancelAlarm
 * cancels that alarm, releases the wake lock if it is held, and disables the boot receiver. Both
 * methods return quietly on a null context, and any exception is only printed, so callers never
 * see a failure.
 */
package com.ralsario.platform.msgchannel.schedule;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class AlarmManager {
    private final static String TAG = AlarmManager.class.getName();

    //单例模式
    private volatile static AlarmManager instance = null;

    /**
     * 设置循环计划时间(毫秒)
     */
    private static final long INTERVAL_MILLIS = 1000 * 120;

    /**
     * Broadcast from the last setAlarm, kept so that a later setAlarm or cancelAlarm cancels the
     * same alarm.
     */
    private PendingIntent alarmIntent;
    private android.app.AlarmManager alarmMgr;
    private PowerManager.WakeLock wakeLock;

    private AlarmManager() {
    }

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see a fully built
     * instance, and the second null check inside the lock stops two racing threads from each
     * creating one.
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

    /**
     * Null until setAlarm has run at least once.
     */
    public android.app.AlarmManager getAlarmMgr() {
        return alarmMgr;
    }

    /**
     * 设置计划任务
     *
     * @param context
     */
    public void setAlarm(Context context) {
        try {
            if (context == null) {
                Log.e(TAG, "error:content is null");
                return;
            }
            // Cancels the alarm from a previous call so that calling setAlarm again, as
            // NetworkChangeReceiver does on every network change, reschedules the alarm rather
            // than adding one.
            if (alarmMgr != null){
                alarmMgr.cancel(alarmIntent);
            }
            alarmMgr = (android.app.AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

            //创建 PendingIntent对象，用于交由AlarmManager管理
            Intent intent = new Intent(context, AlarmWakefulReceiver.class);
            VdsAgent.onPendingIntentGetBroadcastBefore(context, 0, intent, 0);
            // With request code 0 and no flags, a matching PendingIntent that already exists is
            // returned instead of a new one, so the same alarm identity is reused on each call.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, 0);
            VdsAgent.onPendingIntentGetBroadcastAfter(context, 0, intent, 0, broadcast);
            alarmIntent = broadcast;
            // A trigger time of 0 on the elapsed clock is already past, so the first broadcast is
            // due at once and the rest follow about every 120000 ms. The inexact form lets the
            // system shift these to batch them, and the WAKEUP type wakes the device.
            alarmMgr.setInexactRepeating(android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    0,
                    INTERVAL_MILLIS,
                    alarmIntent);
            // 设置完成后，启用开机自动启动
            ComponentName receiver = new ComponentName(context, AlarmBootReceiver.class);
            PackageManager pm = context.getPackageManager();

            // DONT_KILL_APP changes the boot receiver's state without stopping the running app.
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 取消计划任务
     *
     * @param context
     */
    public void cancelAlarm(Context context) {
        try {
            if (context == null) {
                Log.e(TAG, "error:content is null");
                return;
            }
            if (alarmMgr != null) {
                alarmMgr.cancel(alarmIntent);
            }
            // The isHeld check is needed because releasing a wake lock that is not held throws.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }

            // 取消后，停用开机自动启动
            ComponentName receiver = new ComponentName(context, AlarmBootReceiver.class);
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
