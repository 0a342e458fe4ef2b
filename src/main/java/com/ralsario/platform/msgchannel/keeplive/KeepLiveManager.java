/*
 * Process-wide singleton that arranges for a service to be revived repeatedly. startKeepLive first
 * clears earlier work through cancleKeepLive. On API 21 and above it then schedules a periodic job
 * that carries the class name to JobSchedulerService. On older devices it sets an alarm through
 * AlarmHelper with an interval of 120. Both methods share the cached JobScheduler field.
 */
package com.ralsario.platform.msgchannel.keeplive;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import com.ralsario.platform.msgchannel.util.LogUtil;

import unnamed.AlarmHelper;

public class KeepLiveManager {
    private static final String TAG = "KeepLiveManager";
    /**
     * Kept volatile so the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile KeepLiveManager instance = null;
    private JobScheduler mJobScheduler;

    private KeepLiveManager() {
    }

    public static KeepLiveManager getInstance() {
        if (instance == null) {
            synchronized (KeepLiveManager.class) {
                if (instance == null) {
                    instance = new KeepLiveManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开启拉活任务
     *
     * @param context      上下文
     * @param targetClass  拉活的service
     */
    public void startKeepLive(Context context, Class<? extends Service> targetClass) {
        try {
            if (targetClass != null) {
                // cancelAll in that method removes every job this app has scheduled, not only job
                // id 1, so each start also drops any other jobs the app owns.
                cancleKeepLive(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //Android 5.0+ 使用JobScheduler
                    mJobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    // The job id is fixed at 1, and scheduling again with the same id replaces the
                    // earlier job.
                    JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(context.getPackageName(), JobSchedulerService.class.getName()));
                    //间隔2分钟执行一次
                    builder.setPeriodic(120000);

                    // Only the class name travels in the extras, as a string, because a
                    // PersistableBundle holds simple values; JobSchedulerService reads it back
                    // under the same key.
                    PersistableBundle extras = new PersistableBundle();
                    extras.putString("servicename", targetClass.getName());
                    builder.setExtras(extras);
                    // On API 24 and above JobScheduler raises any period below 15 minutes to that
                    // minimum, so the 120000 ms period runs at most every 15 minutes there;
                    // scheduling failures are caught below and only printed.
                    mJobScheduler.schedule(builder.build());
                } else if (targetClass != null) {
                    //Android 5.0以下
                    AlarmHelper.startAlarm(context, targetClass, 120);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.writeActionLog("KeepLiveManager startKeepLive sdk=" + Build.VERSION.SDK_INT);
    }

    /**
     * 取消拉活任务
     */
    public void cancleKeepLive(Context context) {
        try {
            // mJobScheduler is set by startKeepLive in this process, or fetched here while it is
            // still unset, so jobs left from an earlier process are cancelled too.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mJobScheduler == null) {
                    mJobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                }
                if (mJobScheduler != null) {
                    mJobScheduler.cancelAll();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.writeActionLog("KeepLiveManager cancleKeepLive");
    }

}
