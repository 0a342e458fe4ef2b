/*
 * Shows a push banner on whichever activity is current, running on that activity's UI thread, and
 * does nothing if no activity is current. Tapping the banner routes targetUrl through SYRouter
 * using the caller's context. Each call also registers a pause listener on the activity that calls
 * clearAll. Pausing the activity therefore empties the queue and removes the banner on screen.
 */
package com.dortefen.huoyun.notify;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.github.ykrank.androidlifecycle.AndroidLifeCycle;
import com.github.ykrank.androidlifecycle.event.ActivityEvent;
import com.github.ykrank.androidlifecycle.lifecycle.LifeCycleListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.application.HuoYunApplication;

public class PushNotifyUtils {

    public static void showPushNotify(final Context context, final CharSequence title, final CharSequence content, final String iconUrl, final String targetUrl) {
        try {
            if (HuoYunApplication.getCurrentActivity() != null) {
                HuoYunApplication.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The current activity is read again inside the runnable, once the UI
                        // thread runs it. With an empty targetUrl, a tap only dismisses the
                        // banner.
                        PushNotifyManager notifyManager = PushNotifyManager.create(HuoYunApplication.getCurrentActivity(), title, content, iconUrl, new PushNotifyManager.PushClickListener() {
                            @Override
                            public void onClick() {
                                if (!TextUtils.isEmpty(targetUrl)) {
                                    SYRouter.getInstance().autoLink(context, targetUrl);
                                }
                            }
                        });
                        // PushNotifyManager is not a Dialog, so the else branch queues the banner.
                        if ((Object) notifyManager instanceof Dialog) {
                            VdsAgent.showDialog((Dialog) (Object) notifyManager);
                        } else {
                            notifyManager.show();
                        }
                        // Each call adds another listener to the same activity.
                        AndroidLifeCycle.with(HuoYunApplication.getCurrentActivity()).listen(ActivityEvent.PAUSE, new LifeCycleListener() {
                            @Override
                            public void accept() {
                                PushNotifyManager.clearAll();
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
