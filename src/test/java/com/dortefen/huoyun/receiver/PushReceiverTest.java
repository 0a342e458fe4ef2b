/*
 * Robolectric tests for the push path built on the MiPush client library. XiaoMiMessageReceiver
 * takes a MiPushMessage with JSON content. A message with linkFlag "1" that arrives while the app
 * is in the background becomes a notification whose content intent broadcasts the JSON to
 * PushMessageReceiver. A message without that flag is broadcast at once. PushMessageReceiver reads
 * msgtype and starts a page: 1 opens OrderDetailActivity with the orderid, 4 opens
 * CouponsActivity, and 42 starts nothing. setUp logs out, sets ANDROID_ID to "device-1", and
 * reports the app's one process as cached.
 */
package com.dortefen.huoyun.receiver;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.activity.CouponsActivity;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MiPush: the start registers it and the register result sets the alias; XiaoMiMessageReceiver
 * shows or forwards messages, PushMessageReceiver opens the page their msgtype names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UserHelper.newInstance().logOut(app);
        // The alias test looks for this device id among the MiPush aliases.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // IMPORTANCE_CACHED makes the only listed process count as background, which is the case
        // in which a linked message becomes a notification.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
    }

    private void dispatch(String json) {
        // The intent has the PushMessageReceiver action and the JSON under MESSAGEKEY, the same
        // shape as the forward intent checked below, so dispatch plays the part of a tapped
        // notification.
        new PushMessageReceiver().onReceive(app, new Intent("com.dortefen.huoyun.receiver.PushMessageReceiver")
                .putExtra(XiaoMiMessageReceiver.MESSAGEKEY, json));
    }

    private void receiveMiPush(String json) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(json);
        // The MiPushMessage rides in EXTRA_MESSAGE, and its content is the raw JSON.
        new XiaoMiMessageReceiver().onReceive(app, new Intent().putExtra(XiaoMiMessageReceiver.EXTRA_MESSAGE, message));
    }

    @Test
    public void orderMessageOpensThatOrder() {
        dispatch("{\"msgtype\":1,\"orderid\":\"O-77\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("O-77", started.getStringExtra("orderid"));
    }

    @Test
    public void couponMessageOpensCoupons() {
        dispatch("{\"msgtype\":4}");
        assertEquals(CouponsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownMsgtypeIsIgnored() {
        dispatch("{\"msgtype\":42,\"orderid\":\"O-1\"}");
        // Robolectric returns null when nothing was started, so any page opened for the unknown
        // msgtype would fail this.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void linkedMessageInBackgroundShowsNotificationThatForwards() {
        receiveMiPush("{\"linkFlag\":\"1\",\"msgtype\":1,\"orderid\":\"O-9\",\"title\":\"订单已接单\",\"description\":\"司机正在赶来\"}");
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("订单已接单", shadowOf(notifications.get(0)).getContentTitle());
        // The saved intent behind the notification's PendingIntent is what a tap would send: the
        // receiver action with the full message JSON, order id included.
        Intent forward = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals("com.dortefen.huoyun.receiver.PushMessageReceiver", forward.getAction());
        assertTrue(forward.getStringExtra(XiaoMiMessageReceiver.MESSAGEKEY).contains("O-9"));
    }

    @Test
    public void plainMessageIsForwardedAtOnce() {
        // With the earlier broadcasts gone, the size check counts only the forward.
        shadowOf(app).clearBroadcastIntents(); // the start's MiPush registration
        receiveMiPush("{\"msgtype\":5}");
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        assertEquals("{\"msgtype\":5}", broadcasts.get(0).getStringExtra(XiaoMiMessageReceiver.MESSAGEKEY));
        // A message without the link flag posts no notification at all.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void startRegistersMiPushWhoseResultSetsTheDeviceIdAsAlias() {
        // the alias that earlier starts on this device id left is dropped first
        MiPushClient.unsetAlias(app, "device-1", null);
        // Idling lets the registration result run, and the alias must be back after the unset
        // above for the assertion to pass.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MiPushClient.getAllAlias(app).contains("device-1"));
    }
}
