/*
 * Receives an alarm broadcast whose intent carries a "service_name" extra holding a service class
 * name, and starts that service only when TcpServiceKeepUtil.isMyServiceRunning does not find it
 * among the running services.
 */
package com.ralsario.platform.msgchannel.keeplive.ForegroundService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsario.platform.msgchannel.keeplive.TcpServiceKeepUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        Log.d(TAG, "onReceive alarm");
        final String service_class = intent.getStringExtra("service_name");
        try {
            // A name that cannot be loaded throws ClassNotFoundException, which is caught below,
            // so the receiver returns without starting anything.
            if (!TcpServiceKeepUtil.isMyServiceRunning(context, Class.forName(service_class))) {
                context.startService(new Intent(context, Class.forName(service_class)));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
