/*
 * Gets the mobile and Wi-Fi network states from the system connectivity service whenever a
 * broadcast arrives, and tells the shared chat controller the network is up when either one is
 * connected. It never reports a disconnect. Any exception raised while querying is printed rather
 * than passed back to the system.
 */
package com.ralsario.imsdk.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;

import unnamed.ChatControllerHolder;
import unnamed.ChatLog;

/**
 * Checks connectivity whenever the broadcast arrives. It calls
 * ChatControllerHolder.getInstance().onNetworkConnected() only when Wi-Fi or mobile reports connected.
 */
public class JZIMReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        ChatLog.log("JZIMReceiver.onReceive(Context context, Intent intent)");

        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo mobNet = manager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNet = manager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // && binds tighter than ||, so this reads as (Wi-Fi connected) or (mobile
                // connected). A null NetworkInfo for a type the device lacks counts as not
                // connected.
                if(wifiNet != null && wifiNet.isConnected() || mobNet != null && mobNet.isConnected()){
                    ChatControllerHolder.getInstance().onNetworkConnected();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
