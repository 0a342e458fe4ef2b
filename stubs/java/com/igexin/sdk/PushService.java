// Stand-in for Getui's PushService: the SDK's long-connection service, which the app subclasses
// so it runs under the app's own class name. Here it only runs as a plain service.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
