/*
 * Reacts to connectivity broadcasts by comparing the network type saved at registration with the
 * current one. Once the type has changed and a connection is up, it turns on the update options if
 * the config is enabled, starts UpdateLibActivity and unregisters the monitor.
 */
package com.ralsario.updatelib.utlis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsario.updatelib.UpdateConfig;
import com.ralsario.updatelib.UpdateOptions;
import com.ralsario.updatelib.view.UpdateLibActivity;

/**
 * 网络状态监听
 */
public class NetworkChangedReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        Context context = UpdateConfig.getInstance().getContext();
        // Without the stored context there is nothing to start, so the broadcast is ignored.
        if (context == null) {
            return;
        }
        if (SystemUtils.getSavedNetworkType(receiverContext) != SystemUtils.getNetworkType(receiverContext)) {
            if (SystemUtils.isNetworkConnected(context)) {
                if (UpdateConfig.getInstance().isEnabled()){
                    UpdateOptions.getInstance().setEnabled(true);
                }
                UpdateLibActivity.start(context);
                NetworkMonitor.getInstance(context).unregister();
            }
        }
    }
}
