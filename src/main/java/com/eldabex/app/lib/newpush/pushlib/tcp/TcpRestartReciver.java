/*
 * Restarts the TCP push channel after a broadcast when TcpChannelState reports it uninitialized.
 * onReceive only stores the context and posts a message 100 ms ahead. The handler then loads the
 * saved PushInitBean and builds an init-and-login intent. It hands that intent to the running
 * TcpService26, binds to that service, or starts TcpService.
 */
package com.eldabex.app.lib.newpush.pushlib.tcp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.eldabex.app.lib.newpush.pushlib.core.bean.PushInitBean;

import unnamed.PushInitManager;
import unnamed.TcpChannelState;

/**
 * On any broadcast, restarts TCP from the stored init bean, but only while TcpChannelState says
 * it is not initialized.
 */
public class TcpRestartReciver extends BroadcastReceiver {
    /**
     * Set by onReceive before the message is posted and read later by the handler; a second
     * broadcast replaces it.
     */
    Context context;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the receiver.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                PushInitBean initBean = TcpChannelState.getInstance().getPushInitBean(context);

                if (initBean != null) {
                    Intent intent = null;
                    // The same API 26 and shouldUseService26 test picks both the class here and
                    // the delivery route below, so the two always agree.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && PushInitManager.getInstance().shouldUseService26()) {
                        intent = new Intent(context, TcpService26.class);
                    } else {
                        intent = new Intent(context, TcpService.class);
                    }
                    intent.putExtra("TCP_INIT_BEAN", initBean);
                    intent.putExtra("ACTION_KEY", "ACTION_INIT_AND_LOGIN_TCP");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && PushInitManager.getInstance().shouldUseService26()) {
                        if (TcpChannelState.tcpService26 != null) {
                            TcpChannelState.tcpService26.processIntent(intent);
                        } else {
                            // With no live instance, binding with BIND_AUTO_CREATE creates the
                            // service, and its onBind runs this intent.
                            context.bindService(intent, TcpChannelState.connection, Context.BIND_AUTO_CREATE);
                        }
                    } else {
                        context.startService(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        Log.e("TcpRestartReciver", "onReceive~~");

        try {
            if (!TcpChannelState.getInstance().isInitialized()) {
                this.context = context;
                handler.sendEmptyMessageDelayed(1, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
