package com.ralsario.imsdk.data.core.keeplive.ForegroundService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Takes over SurviveService's foreground notification (same id) and stops, so the keep-alive
 * service stays in the foreground without a visible notification.
 */
public class FakeService extends Service {
    private static final String CHANNEL_ID = "keep_alive";

    /**
     * The notification both services go foreground with. From Android 8 a foreground notification
     * needs a channel, which is created here.
     */
    public static Notification notification(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Notification();
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "KeepAlive", NotificationManager.IMPORTANCE_MIN));
        return new Notification.Builder(context, CHANNEL_ID).setSmallIcon(context.getApplicationInfo().icon).build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(100, notification(this));
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }
}
