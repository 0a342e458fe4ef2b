/*
 * Restarts the TCP push channel when a broadcast arrives. Each broadcast schedules a handler
 * message 100 ms later. The handler then starts TcpService with the stored init bean and the
 * init-and-login action. Nothing is started when TcpManager returns no init bean.
 */
package com.ralsario.eldabex.pushlib.tcp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralsario.eldabex.pushlib.core.bean.PushInitBean;
import com.growingio.android.sdk.autoburry.VdsAgent;

import unnamed.TcpManager;

/**
 * 推送模块重启Tcp通道的广播
 */

public class TcpRestartReciver extends BroadcastReceiver {
    /**
     * Context from the latest onReceive, read later by the handler when the delayed message fires.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        Log.e("TcpRestartReciver", "onReceive~~");
        try {
            this.context = context;
            // The handler never checks the message code, so any message it receives triggers the
            // restart.
            restartHandler.sendEmptyMessageDelayed(1, 100);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    Handler restartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // TcpService reads "TCP_INIT_BEAN" and "ACTION_KEY"; for this action it both opens
                // the channel and logs in.
                PushInitBean initBean = TcpManager.getInstance().getInitBean(context);
                if (initBean != null) {
                    Intent startIntent = new Intent(context, TcpService.class);
                    startIntent.putExtra("TCP_INIT_BEAN", initBean);
                    startIntent.putExtra("ACTION_KEY", "ACTION_INIT_AND_LOGIN_TCP");
                    context.startService(startIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
