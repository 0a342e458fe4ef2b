/*
 * Receives MiPush SDK pass-through messages, parses their content as JSON and branches on
 * linkFlag. When linkFlag is "1", it posts an order-refresh event for order-related types. It then
 * shows an in-app push view if the app is in the foreground, or else a system notification whose
 * tap broadcasts the message to PushMessageReceiver. Any other linkFlag broadcasts the message at
 * once. After a successful register command it sets the push alias to the user id, or to the IMEI
 * when there is none.
 */
package com.dortefen.huoyun.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.huoyun.notify.PushNotifyUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.event.OrderRefreshEvent;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.FragmentHelper;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoMiMessageReceiver extends com.xiaomi.mipush.sdk.PushMessageReceiver {

    private static String TAG = XiaoMiMessageReceiver.class.getSimpleName();
    //小米消息key值
    public static String MESSAGEKEY = "MESSAGE_KEY";

    /**
     * Set on each onReceiveMessage; the notification methods use it, so a message must be received
     * first.
     */
    private Context mContext;

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        this.mContext = context;
        dispatchMessage(context , message);

    }
    private void dispatchMessage(Context context, MiPushMessage mpm) {
        // Null or empty content is dropped before parsing.
        if (mpm == null || TextUtils.isEmpty(mpm.getContent())) {
            return;
        }
        try {
            JSONObject message = new JSONObject(mpm.getContent());
            Log.i(TAG, "XiaoMiMessageReceiver message~~~" + mpm.getContent());
            String linkFlag = message.optString("linkFlag");
            // Only the exact string "1" counts; "true" or " 1" take the direct-broadcast branch.
            if(!TextUtils.isEmpty(linkFlag)&& linkFlag.contentEquals("1")){
                // The refresh event is posted whether the app is in the foreground or not.
                refushOrder(message);
                // In the foreground the message is shown in-app and not forwarded to
                // PushMessageReceiver.
                if(FragmentHelper.isForeground(mContext)){
                    PushNotifyUtils.showPushNotify(mContext,message.optString("title"),message.optString("innerTitle"),message.optString("iconUrl"),message.optString("pushLinkUrl"));
                }else{
                    Intent intent = new Intent();
                    intent.putExtra(MESSAGEKEY, message.toString());
                    // The action plus setPackage limit delivery to this app's own receiver.
                    intent.setAction("com.dortefen.huoyun.receiver.PushMessageReceiver");
                    intent.setPackage(context.getPackageName());
                    // Here the broadcast is sent only when the user taps the notification.
                    showBroadcastDefaultNotification(intent, message , null);
                }
            }else{
                Intent intent = new Intent();
                intent.setAction("com.dortefen.huoyun.receiver.PushMessageReceiver");
                intent.setPackage(context.getPackageName());
                intent.putExtra(MESSAGEKEY, message.toString());
		        // Without the link flag, the message is delivered at once and no notification is
		        // posted.
		        context.sendBroadcast(intent);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // Only a successful register command (result code 0) sets the alias.
        if ("register".equals(message.getCommand()) && message.getResultCode() == 0) {

            String uid = UserHelper.newInstance().getUid();

            if(TextUtils.isEmpty(uid)){
                uid = HuoYunApplication.getImei();
            }
            // The alias is the id the push service can target this device by.
            MiPushClient.setAlias(context.getApplicationContext(), uid, null);
        }
    }

    //通过广播 PendingIntent 显示通知
    public void showBroadcastDefaultNotification(Intent intent,
             JSONObject message, Uri uri) {

        // The random id doubles as the request code. Intents that differ only in extras would
        // otherwise share one PendingIntent, and FLAG_UPDATE_CURRENT would rewrite an earlier
        // notification's message.
        Random random = new Random(System.currentTimeMillis());
        int notificationID = random.nextInt(Integer.MAX_VALUE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        showDefaultNotification(pendingIntent, notificationID, message, uri);
    }

    // 通过 Activity PendingIntent 显示通知
    @SuppressWarnings("unused")
    public void showActivityDefaultNotification(Intent intent, JSONObject message, Uri uri) {

        Random random = new Random(System.currentTimeMillis());

        int notificationID = random.nextInt(Integer.MAX_VALUE);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        showDefaultNotification(pendingIntent, notificationID, message, uri);
    }


    // 显示到通知栏
    public void showDefaultNotification(PendingIntent pendingIntent, int notificationID, JSONObject message, Uri uri) {
        try {
            Notification notification;
            // Notification.Builder.build() exists only from API 16, so older devices use
            // NotificationCompat.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
                builder.setAutoCancel(true);
                builder.setSmallIcon(R.drawable.ic_launcher);
                // getString throws if title or description is missing; the catch below prints the
                // error and no notification is shown.
                builder.setTicker(message.getString("title"));
                builder.setContentTitle(message.getString("title"));
                builder.setContentText(message.getString("description"));
                builder.setContentIntent(pendingIntent);
                // With a null uri, the default sound is used.
                if (uri != null) {
                    builder.setSound(uri);
                } else {
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                }
                notification = builder.build();
            } else {
                Notification.Builder builder = new Notification.Builder(mContext);
                builder.setAutoCancel(true);
                builder.setSmallIcon(R.drawable.ic_launcher);
                builder.setTicker(message.getString("title"));
                builder.setContentTitle(message.getString("title"));
                builder.setContentText(message.getString("description"));
                builder.setContentIntent(pendingIntent);
                if (uri != null) {
                    builder.setSound(uri);
                } else {
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                }
                notification = builder.build();
            }
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Each notification uses its own random id, so new ones do not replace earlier ones.
            notificationManager.notify(notificationID, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void refushOrder(JSONObject message){
        // A missing msgtype reads as 0 and still posts a refresh, with an empty order id if
        // "orderid" is absent too.
        int msgtype = message.optInt("msgtype");
        // Types 2, 4, 5 and 10 post no refresh.
        switch (msgtype) {
            case 0:
            case 1:
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:

                String orderId = message.optString("orderid");
                EventBusHelper.post2(new OrderRefreshEvent(orderId));
                break;

        }
    }
}
