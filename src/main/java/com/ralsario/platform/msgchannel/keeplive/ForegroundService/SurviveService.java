package com.ralsario.platform.msgchannel.keeplive.ForegroundService;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.ralsario.imsdk.data.core.keeplive.ForegroundService.FakeService;
import com.ralsario.platform.msgchannel.keeplive.TcpServiceKeepUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class SurviveService extends Service {
    /**
     * Must stay non-zero, since startForeground does not accept an id of 0.
     */
    public final static int SERVICE_ID = 100;
    private final static String TAG = "SurviveService";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * On each start request the service goes foreground under SERVICE_ID, then starts the
     * "service_name" service if that is not running.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        Log.i(TAG, "onStartCommand: called");
        // Both branches go foreground with the same id. From API 18 the notification is
        // FakeService's and FakeService is also started.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(SERVICE_ID, new Notification());
        } else {
            startForeground(SERVICE_ID, FakeService.notification(this));
            Intent innerIntent = new Intent(this, FakeService.class);
            startService(innerIntent);
        }

        Toast toast = Toast.makeText(this, "service started", Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);

        final String service_class = intent != null ? intent.getStringExtra("service_name") : null;
        try {
            if (service_class != null && !TcpServiceKeepUtil.isMyServiceRunning(this, Class.forName(service_class))) {
                startService(new Intent(this, Class.forName(service_class)));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // The default result is START_STICKY, so the system may recreate this service after
        // killing it, with a null intent that names no service to start.
        return super.onStartCommand(intent, flags, startId);
    }
}
