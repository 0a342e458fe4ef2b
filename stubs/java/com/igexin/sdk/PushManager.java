// Stand-in for Getui's PushManager: initialize starts the app's push service (its long connection
// reaches no cloud here), and registerPushIntentService names the app's intent service, which then
// gets this device's client id as the SDK hands it over after its start.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<? extends Service> userServiceClass) {
        context.startService(new Intent(context, userServiceClass));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        String device = context.getPackageName() + ":" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String clientId = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        context.startService(new Intent(context, userIntentService).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }
}
