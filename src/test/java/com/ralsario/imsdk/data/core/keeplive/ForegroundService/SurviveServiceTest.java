/*
 * Starts SurviveService through Robolectric's service controller and checks through its shadow
 * that it went foreground with notification id 100, on a channel the NotificationManager has
 * registered.
 */
package com.ralsario.imsdk.data.core.keeplive.ForegroundService;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The keep-alive service goes foreground on a start, with a notification on a channel that
 * exists.
 */
@RunWith(RobolectricTestRunner.class)
public class SurviveServiceTest {

    @Test
    public void startGoesForegroundWithANotificationOnAChannel() {
        // create then startCommand(0, 1) runs onCreate and then onStartCommand with flags 0 and
        // start id 1.
        SurviveService survive = Robolectric.buildService(SurviveService.class).create().startCommand(0, 1).get();
        assertEquals(100, shadowOf(survive).getLastForegroundNotificationId());
        Notification notification = shadowOf(survive).getLastForegroundNotification();
        assertNotNull(notification.getChannelId());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel id on the notification is not enough; the channel must also exist in the
        // system service.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }
}
