/*
 * Service that receives push-message intents, rebroadcasts their extras inside the app through
 * LocalBroadcastManager, then posts an acknowledgment to a report endpoint. onStartCommand hands
 * each intent to a static single-thread executor, so messages are handled one at a time in
 * submission order off the main thread. handleIntent broadcasts the message first and then calls
 * reportAck. The ack uses data from PushInitManager's init bean and goes out asynchronously
 * through one lazily created static OkHttpClient.
 */
package com.eldabex.app.lib.newpush.pushlib.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.eldabex.app.lib.newpush.pushlib.core.bean.PushInitBean;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.WeexDebugUtil;
import unnamed.PreferenceUtils;
import unnamed.PushInitManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Describe: 处理推送消息，转发为本地广播并上报回执
 */

public class PushMsgIntentService extends Service {

    private static final String TAG = PushMsgIntentService.class.getSimpleName();
    /**
     * Static, so all instances of this class in the process share one worker thread and one queue.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);

        executor.execute(new Runnable() {
            @Override
            public void run() {

                handleIntent(intent);
            }
        });

        // Returns the base class's default start mode. The queued task may still be running after
        // this returns.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Describe: 远程推送消息的处理
     */
    protected void handleIntent(@Nullable Intent intent) {
        // A sticky restart can deliver a null intent, and it is ignored here.
        if (intent == null) {
            return;
        }
        try {
            String data = intent.getStringExtra("MSG_DATA_KEY");
            String pushType = intent.getStringExtra("MSG_TYPE_KEY");
            // Absent id extras default to empty strings. When data or pushType is missing, it is
            // forwarded as null.
            String msgId = "";
            String uniqueId = "";
            if (intent.hasExtra("MSG_ID_KEY")) {
                msgId = intent.getStringExtra("MSG_ID_KEY");
            }
            if (intent.hasExtra("UNIQUE_ID_KEY")) {
                uniqueId = intent.getStringExtra("UNIQUE_ID_KEY");
            }

            Intent receiverIntent = new Intent();
            receiverIntent.setAction("com.ralsario.eldabex.pushmessage");
            receiverIntent.putExtra("msgData", data);//推送数据
            receiverIntent.putExtra("pushType", pushType);//推送消息的推送类型
            receiverIntent.putExtra("msgId", msgId);
            receiverIntent.putExtra("uniqueId", uniqueId);
            // The broadcast is sent first, and reportAck catches its own errors, so receivers get
            // the message even when the ack cannot be built or sent.
            LocalBroadcastManager.getInstance(this).sendBroadcast(receiverIntent);

            reportAck(uniqueId, data, pushType, msgId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportAck(String uniqueId, String data, String pushType, String msgId) {
        try {
            PushInitBean initBean = PushInitManager.getInstance().getInitBean();
            // Prefers the in-memory uid and reads the stored "UID" preference when the bean is
            // missing or its uid is 0. For example, a bean uid of 0 and a stored 42 reports 42.
            long uid = initBean != null && initBean.getUid() != 0 ? initBean.getUid() : PreferenceUtils.getLong(this, "UID");
            // The payload shape is {"data":[record]}, with exactly one record per message.
            JSONObject ackObject = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("rowKey", uniqueId);
            object.put("pushType", pushType);
            object.put("acktime", System.currentTimeMillis());
            object.put("uid", uid);
            object.put("msgId", msgId);
            object.put("ackos", "Android");

            // This has its own try block, so a failure reading the imei only drops that field and
            // the ack still goes out.
            try {
                if (PushInitManager.getInstance().getInitBean() != null
                        && !TextUtils.isEmpty(PushInitManager.getInstance().getInitBean().getImei())) {
                    object.put("imei", PushInitManager.getInstance().getInitBean().getImei());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any occurrence of the substring marks the message as not an order push: data
            // {"msgtype":1} gives false and {"id":1} gives true. Null data throws here, and the
            // outer catch skips the ack.
            if (data.contains("msgtype")) {
                object.put("isOrderPush", false);
            } else {
                object.put("isOrderPush", true);
            }

            array.put(object);
            ackObject.put("data", array);
            // The endpoint is picked in order: production by default, then the test host when an
            // init bean exists with online false, then the offline-environment host. Because the
            // offline check comes last, it overrides both, and no init bean means production.
            String url = "https://ack.example/hm/report/jsonInfo";
            if (initBean != null && !initBean.isOnline()) {
                url = "https://ack-test.example/hm/report/jsonInfo";
            }
            if (WeexDebugUtil.isOfflineEnv()) {
                url = WeexDebugUtil.getHostByName("推送回执地址") + "hm/report/jsonInfo";
            }

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, ackObject.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            // Created on first use and reused afterwards. Because it is static, every instance
            // shares one client and its connection pool.
            if (httpClient == null) {
                httpClient = new OkHttpClient();
            }
            // The call is asynchronous, so reportAck returns before any reply arrives. A failure
            // is only printed and never retried.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.d(TAG, "onHandleIntent~http~ackObject~onResponse~" + response.code());
                    // Closing the response releases its connection back to the client's pool.
                    response.close();
                }
            });
            Log.d(TAG, "onHandleIntent~http~ackObject~~" + ackObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static OkHttpClient httpClient;
}
