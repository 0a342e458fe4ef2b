/*
 * Schedules a repeating broadcast alarm whose intent carries the service's class name under
 * "service_name", so the receiver knows which service to check on each firing.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ralsario.imsdk.data.core.keeplive.ForegroundService.AlarmReceiver;

/**
 * Repeating alarm that asks the keep-alive AlarmReceiver to restart a service that is not running.
 */
public class AlarmHelper {

    public static void startAlarm(Context context, Class<?> serviceClass, int intervalSeconds) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("service_name", serviceClass.getName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every call, so a
        // later call replaces the earlier alarm and its extras instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Seconds become milliseconds in long arithmetic, so 60 gives 60000; the first firing
        // comes one interval from now, on elapsed time that also wakes the device.
        long interval = intervalSeconds * 1000L;
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, interval, pendingIntent);
    }
}
