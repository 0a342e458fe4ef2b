package com.ralsario.imsdk.data.core.keeplive.ForegroundService;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Takes over SurviveService's foreground notification (same id) and stops, so the keep-alive
 * service stays in the foreground without a visible notification.
 */
public class FakeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(100, new Notification());
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }
}
