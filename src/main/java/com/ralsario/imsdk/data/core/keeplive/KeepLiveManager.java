/*
 * Lazily creates a singleton that schedules or cancels the periodic wake-up used to keep a given
 * service alive. On Lollipop and later, startKeepLive schedules job id 1 against
 * JobSchedulerService with the service's class name in its extras; below Lollipop it passes the
 * class and 120 to AlarmHelper. cancleKeepLive calls cancelAll, which drops every job this app has
 * scheduled, not only job 1. Failures in either call are only printed.
 */
package com.ralsario.imsdk.data.core.keeplive;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import unnamed.AlarmHelper;
import unnamed.ChatLog;

public class KeepLiveManager {

    private static final String TAG = "KeepLiveManager";
    private JobScheduler mJobScheduler;
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile KeepLiveManager instance = null;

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
     * 取消保活
     */
    public void cancleKeepLive(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // mJobScheduler is set in startKeepLive; when that has not run in this process it
                // is fetched here.
                if (mJobScheduler == null) {
                    mJobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                }
                mJobScheduler.cancelAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 使用jobscheduler来靠系统发起我们的唤醒服务
     */
    public void startKeepLive(Context context, Class<? extends Service> service) {
        ChatLog.log("startKeepLive", " service=" + service);
        if (service == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mJobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                //5.0以上才使用JOBSCHEDULER保活服务
                JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(context.getPackageName(),
                        JobSchedulerService.class.getName()));
                // 120000 ms is a two-minute period; from Android 7.0 the system raises periods
                // below 15 minutes to that minimum. Scheduling id 1 again on a later call replaces
                // the earlier job rather than adding a second one.
                builder.setPeriodic(120000);

                PersistableBundle bundle = new PersistableBundle();
                // 要保活的service的完整类名
                bundle.putString("servicename", service.getName());
                builder.setExtras(bundle);
                int id =  mJobScheduler.schedule(builder.build());
                if (id <= 0){

                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (service != null) {
                    //5.0以下才使用alarm来保活服务
                    AlarmHelper.startAlarm(context, service, 120);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
