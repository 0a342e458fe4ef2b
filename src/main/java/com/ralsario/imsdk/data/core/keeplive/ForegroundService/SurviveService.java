/*
 * Runs as a foreground service and, on each start command, restarts a second service whose class
 * name arrives in the "service_name" extra if that service is not running. Foreground mode is
 * entered again on every start, before the extra is read. The result comes from the base Service,
 * so what happens after the process is killed follows the platform default.
 */
package com.ralsario.imsdk.data.core.keeplive.ForegroundService;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralsario.imsdk.data.core.keeplive.TcpServiceKeepUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;

import unnamed.ChatLog;

/**
 * create for 保活服务
 */
public class SurviveService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // do nothing
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        ChatLog.log("SurviveService onStartCommand", " intent=" + intent);
        Log.i("SurviveService", "onStartCommand: called");
        // Both branches use notification id 100; 18 and above go foreground with FakeService's
        // notification and also start FakeService.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(100, new Notification());
        } else {
            startForeground(100, FakeService.notification(this));
            startService(new Intent(SurviveService.this, FakeService.class));
        }
        // Shown on every start command, including restarts made by the system, so a toast appears
        // each time the service starts.
        Toast toast = Toast.makeText(SurviveService.this, "service started", Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
        //接收服务名；系统重启粘性服务时 intent 为 null
        String serviceName = intent != null ? intent.getStringExtra("service_name") : null;
        //判断服务是否在后台运行，如果没有就重新启动服务
        if (!TextUtils.isEmpty(serviceName)) {
            Class<?> serviceCls = null;
            try {
                // A class name that cannot be loaded throws here and is only printed by the catch
                // below, so the start command still returns normally.
                serviceCls = Class.forName(serviceName);
                if (serviceCls != null && !TcpServiceKeepUtil.isMyServiceRunning(SurviveService.this, serviceCls)) {
                    SurviveService.this.startService(new Intent(SurviveService.this, serviceCls));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
