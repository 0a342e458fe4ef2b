/*
 * Checks whether a service is running and, when the job asks, brings the TCP push service back.
 * isMyServiceRunning compares the class name with each entry from
 * ActivityManager.getRunningServices. keepServiceAlive uses that check only after confirming that
 * BaseLogic holds a context, an app code and a login request, and it sets the AlarmManager
 * wrapper's alarm first if needed. When that state is missing, it broadcasts a restart request
 * instead.
 */
package com.ralsario.imsdk.data.core.keeplive;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.eldabex.app.lib.newpush.pushlib.tcp.TcpService26;
import com.ralsario.imsdk.data.core.schedule.AlarmManager;
import com.ralsario.imsdk.data.core.view.BaseLogic;

import unnamed.ChatLog;
import unnamed.TcpChannelState;

public class TcpServiceKeepUtil {
    private static final String TAG = TcpServiceKeepUtil.class.getSimpleName();

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. From Android 8 the platform returns
        // only the caller's own services. Only class names are compared, so a same-named class in
        // another package would also match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the named service only when context, app code and login request are all set (from
     * Android 8 TcpService26 is bound instead, as the push set-up does, since a start from the
     * background is refused); otherwise it broadcasts a TCP restart request. Any failure,
     * including an unknown class name, is only printed.
     */
    public static void keepServiceAlive(Context context, String serviceName) {
        try {
            Class cls = context.getClassLoader().loadClass(serviceName);
            if (cls != null) {
                ChatLog.log("keepServiceAlive", "JobSchedulerService111~~~" + AlarmManager.getInstance().getAlarmMgr());
                if (BaseLogic.getContext() != null && BaseLogic.getAppCodeEnum() != null
                        && BaseLogic.getUserLoginRequest() != null) {
                    // The alarm is set only while the wrapper holds no AlarmManager, so repeated
                    // job runs do not set it again.
                    if(AlarmManager.getInstance().getAlarmMgr() == null){
                        AlarmManager.getInstance().setAlarm(context);
                    }
                    ChatLog.log("keepServiceAlive", "handleMessage task running ~~2~~" + cls.hashCode());
                    if (!isMyServiceRunning(context, cls)) {
                        // The match is by class identity, so only TcpService26 takes the bind
                        // path. BIND_AUTO_CREATE creates the service if needed, and binding
                        // through the application context keeps the connection from depending on
                        // the short-lived job service.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && cls == TcpService26.class) {
                            context.getApplicationContext().bindService(new Intent(context.getApplicationContext(), cls),
                                    TcpChannelState.connection, Context.BIND_AUTO_CREATE);
                        } else {
                            context.startService(new Intent(context.getApplicationContext(), cls));
                        }
                    }
                } else {
                    ChatLog.log("keepServiceAlive", "BaseLogic.getContext is null sendBroadcast to request tcp restart");
                    Intent intent = new Intent();
                    intent.setAction("com.ralsario.eldabex.tcp.request.restart");
                    context.sendBroadcast(intent);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
