/*
 * Keeps one shared monitor that registers a connectivity receiver on a context. register records
 * the current network type first, which gives the receiver a baseline to compare against.
 * unregister removes the receiver and releases the shared instance.
 */
package com.ralsario.updatelib.utlis;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 网络状态监听
 */
public class NetworkMonitor implements ReleaseHelper.Releasable {

    private Context context;
    private static NetworkMonitor instance;
    private NetworkChangedReceive netWorkStateReceiver;

    private NetworkMonitor(Context context) {
        this.context = context;
        netWorkStateReceiver = new NetworkChangedReceive();
    }

    /**
     * The context from the first call is kept. Later calls get that same instance until release
     * clears it.
     */
    public static NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor(context);
        }
        return instance;
    }

    public void register() {
        if (context != null) {
            SystemUtils.saveNetworkType(context);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(netWorkStateReceiver, intentFilter);
        }
    }

    /**
     * Must follow register, since Android rejects unregistering a receiver that was never
     * registered.
     */
    public void unregister() {
        if (context != null) {
            context.unregisterReceiver(netWorkStateReceiver);
            ReleaseHelper.release(this);
        }
    }

    @Override
    public void release() {
        instance = null;
        netWorkStateReceiver = null;
    }
}
