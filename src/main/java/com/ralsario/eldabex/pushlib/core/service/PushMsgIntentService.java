/*
 * Receives push message intents and handles them one at a time on a background thread. Each
 * message's data, type and ids are rebroadcast in-process with the action
 * "com.ralsario.eldabex.pushmessage", then an acknowledgement JSON is posted to a report endpoint.
 * onStartCommand only queues the intent on the shared executor, so messages are handled in the
 * order they were started. reportAck builds one ack item from the ids plus the user id and imei
 * found in PushManager's init bean, falling back to a stored preference for the uid. It sends the
 * ack asynchronously through a lazily created OkHttp client.
 */
package com.ralsario.eldabex.pushlib.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralsario.eldabex.pushlib.core.bean.PushInitBean;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.WeexDebugUtil;
import unnamed.PushManager;
import unnamed.PreferenceUtils;

/**
 * 处理推送的消息
 */
public class PushMsgIntentService extends Service {

    private static final String TAG = PushMsgIntentService.class.getSimpleName();
    /**
     * Single-thread executor shared by every instance, so queued handleIntent calls never overlap
     * and run in the order their intents arrived.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Created on the first ack and kept in this static field for all later acks.
     */
    private static OkHttpClient httpClient;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        // The work is moved off the main thread because handleIntent builds JSON and sets up a
        // network request.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handleIntent(intent);
            }
        });
        // Returns the base Service result; the service is not stopped after the intent is handled.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Missing id extras default to empty strings, so the broadcast and the ack always carry
     * non-null msgId and uniqueId; the data and type extras are passed on as read. Any exception
     * is printed and swallowed, so one bad intent does not stop the executor from handling later
     * ones.
     */
    protected void handleIntent(@Nullable Intent intent) {
        try {
            if (intent != null) {
                String msg = intent.getStringExtra("MSG_DATA_KEY");//消息内容
                String pushType = intent.getStringExtra("MSG_TYPE_KEY");//推送方类型
                String msgId = "";
                String uniqueId = "";
                if (intent.hasExtra("MSG_ID_KEY")) {
                    msgId = intent.getStringExtra("MSG_ID_KEY");//消息id
                }
                if (intent.hasExtra("UNIQUE_ID_KEY")) {
                    uniqueId = intent.getStringExtra("UNIQUE_ID_KEY");//消息唯一id
                }
                Log.d(TAG, "onHandleIntent~~msg~~" + msg + "~~pushType~~" + pushType + "~~msgId~~" + msgId);

                // The broadcast goes through LocalBroadcastManager, so only receivers registered
                // at runtime in this process see it; the ack is sent afterwards whether or not any
                // receiver exists.
                Intent msgIntent = new Intent();
                msgIntent.setAction("com.ralsario.eldabex.pushmessage");
                msgIntent.putExtra("msgData", msg);
                msgIntent.putExtra("pushType", pushType);
                msgIntent.putExtra("msgId", msgId);
                msgIntent.putExtra("uniqueId", uniqueId);
                //这是动态注册
                LocalBroadcastManager.getInstance(this).sendBroadcast(msgIntent);
                //发送消息的回执
                reportAck(uniqueId, msg, pushType, msgId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rowKey receives the message's unique id. The uid is taken from the init bean unless the bean
     * is missing or its uid is 0, in which case the stored "UID" preference is used.
     */
    private void reportAck(String rowKey, String msg, String pushType, String msgId) {
        try {
            PushInitBean initBean = PushManager.getInstance().getInitBean();
            long uid;
            if (initBean == null || initBean.getUid() == 0) {
                uid = PreferenceUtils.getLong(this, "UID");
            } else {
                uid = initBean.getUid();
            }
            // Payload shape: {"data":[{rowKey, pushType, acktime, uid, msgId, ackos, optional
            // imei, isOrderPush}]}, with exactly one item in the array.
            JSONObject ackObject = new JSONObject();
            JSONArray ackArray = new JSONArray();
            JSONObject itemObject = new JSONObject();
            itemObject.put("rowKey", rowKey);
            itemObject.put("pushType", pushType);
            itemObject.put("acktime", System.currentTimeMillis());
            itemObject.put("uid", uid);
            itemObject.put("msgId", msgId);
            itemObject.put("ackos", "Android");
            // The imei lookup has its own try block, so a failure there only drops the imei field
            // and the ack is still sent.
            try {
                if (PushManager.getInstance().getInitBean() != null && !TextUtils.isEmpty(PushManager.getInstance().getInitBean().getImei())) {
                    itemObject.put("imei", PushManager.getInstance().getInitBean().getImei());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // isOrderPush is true when the raw message text lacks the substring "msgtype":
            // {"msgtype":1} gives false, while {"a":1} gives true.
            if (!msg.contains("msgtype")) {
                itemObject.put("isOrderPush", true);
            } else {
                itemObject.put("isOrderPush", false);
            }
            ackArray.put(itemObject);
            ackObject.put("data", ackArray);

            String url;
            // The production URL is used when there is no init bean or the bean reports online;
            // the test URL is used only when a bean says offline. An offline debug environment
            // overrides both with a host looked up by name.
            if (initBean == null || initBean.isOnline()) {
                url = "https://report.example/hm/report/jsonInfo";
            } else {
                url = "https://report-test.example/hm/report/jsonInfo";
            }
            if (WeexDebugUtil.isOfflineEnv()) {
                url = WeexDebugUtil.getHostByName("推送回执地址") + "hm/report/jsonInfo";
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ackObject.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            if (httpClient == null) {
                httpClient = new OkHttpClient();
            }
            // Sent asynchronously. A failure is only printed and the ack is never retried; on
            // success the response is closed to release its connection.
            httpClient.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            Log.d(TAG, "onHandleIntent~http~ackObject~onResponse~" + response.code());
                            response.close();
                        }
                    });
            // Logged right after the request is queued, so this line may appear before the
            // response-code log.
            Log.d(TAG, "onHandleIntent~http~ackObject~~" + ackObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
