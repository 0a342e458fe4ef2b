/*
 * Helpers that revive a service named by its class. keepServiceAlive loads the class. If BaseLogic
 * holds a context, an app code and a login request, it makes sure the schedule AlarmManager has an
 * alarm and starts the service when isMyServiceRunning does not find it. Without that login state
 * it sends a restart broadcast instead. isMyServiceRunning compares class names against the
 * activity manager's running-service list.
 */
package com.ralsario.platform.msgchannel.keeplive;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsario.platform.msgchannel.schedule.AlarmManager;
import com.ralsario.platform.msgchannel.util.LogUtil;
import com.ralsario.platform.msgchannel.view.BaseLogic;

public class TcpServiceKeepUtil {
    private static final String TAG = TcpServiceKeepUtil.class.getSimpleName();

    /**
     * 拉活指定的service
     *
     * @param context     上下文
     * @param serviceName 拉活的service类名
     */
    public static void keepServiceAlive(Context context, String serviceName) {
        try {
            // If the name cannot be loaded, the exception is caught at the end and the call does
            // nothing.
            Class cls = context.getClassLoader().loadClass(serviceName);
            if (cls != null) {
                Log.d(TAG, "111~~service~~hascode~~~" + cls.hashCode());
                if (BaseLogic.getContext() != null && BaseLogic.getAppCodeEnum() != null
                        && BaseLogic.getmUserLoginRequest() != null) {

                    // The alarm is set only while none exists, so repeated revivals do not reset
                    // it.
                    if (AlarmManager.getInstance().getAlarmMgr() == null) {
                        AlarmManager.getInstance().setAlarm(context);
                    }

                    Log.e(TAG, "333~~~handleMessage task running ~~2~~" + cls.hashCode());
                    if (!isMyServiceRunning(context, cls)) {
                        // Start the service
                        context.startService(new Intent(context.getApplicationContext(), cls));
                        LogUtil.writeActionLog("TcpServiceKeepUtil keepServiceAlive startService " + cls.getName());
                    }
                } else {
                    // 没有登录态时发广播，请求重启service
                    Log.e(TAG, "222 ~ BaseLogic.getContext is null sendBroadcast to request tcp restart");
                    final Intent intent = new Intent();
                    // The broadcast carries no extras; a receiver registered for this action has
                    // to perform the restart itself.
                    intent.setAction("com.ralsario.eldabex.tcp.request.restart");
                    context.sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry; from API 26 this call lists only the caller's
        // own services, which still covers classes of this app.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
