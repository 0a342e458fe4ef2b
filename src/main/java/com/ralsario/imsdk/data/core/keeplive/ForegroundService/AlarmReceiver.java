/*
 * Restarts a service named in a broadcast when that service is not already running: the receiver
 * reads the class name from the "service_name" extra, loads it by reflection and starts it through
 * the receiving context.
 */
package com.ralsario.imsdk.data.core.keeplive.ForegroundService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralsario.imsdk.data.core.keeplive.TcpServiceKeepUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;

import unnamed.ChatLog;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        ChatLog.log("foreground AlarmReceiver"," onReceive intent=" + intent);
        //接收服务名
        String serviceName = intent.getStringExtra("service_name");
        //判断服务是否在后台运行，如果没有就重新启动服务
        if (!TextUtils.isEmpty(serviceName)) {
            Class<?> serviceCls = null;
            try {
                // A name with no loadable class throws ClassNotFoundException, which the catch
                // below only prints, so a bad extra leaves nothing started.
                serviceCls = Class.forName(serviceName);
                if (serviceCls != null && !TcpServiceKeepUtil.isMyServiceRunning(context, serviceCls)) {
                    context.startService(new Intent(context, serviceCls));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
