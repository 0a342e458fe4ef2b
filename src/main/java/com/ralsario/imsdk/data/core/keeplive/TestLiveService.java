/*
 * Test service that registers itself for keep-alive when it is created, so each creation
 * reschedules the periodic job or alarm for this class. Its start and destroy callbacks only log
 * the instance hash.
 */
package com.ralsario.imsdk.data.core.keeplive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class TestLiveService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Any attempt to bind throws, so this service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KeepLiveManager.getInstance().startKeepLive(this,TestLiveService.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("TestLiveService","TestLiveService onDestroy go on~~~" + this.hashCode());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        Log.e("TestLiveService","TestLiveService onStartCommand go on~~~" + this.hashCode());
        return super.onStartCommand(intent, flags, startId);
    }
}
