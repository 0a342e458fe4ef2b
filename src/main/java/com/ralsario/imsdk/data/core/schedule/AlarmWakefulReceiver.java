/*
 * Receives each alarm broadcast set by AlarmManager and moves the keep-alive send off the
 * receiver, choosing the route by API level; exceptions are printed so the broadcast completes.
 */
package com.ralsario.imsdk.data.core.schedule;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PersistableBundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.concurrent.TimeUnit;

import unnamed.ChatLog;

/**
 * 描述：收到定时广播后启动后台任务：API 26及以上通过JobScheduler调度,
 * 否则以WakefulService方式启动IntentService并保持住CPU
 */

public class AlarmWakefulReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        try {
            ChatLog.log("AlarmWakefulReceiver", " onReceive intent=" + intent);
            // From API 26, background apps may not start services freely, so the work goes through
            // JobScheduler instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                JobScheduler mJobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // Fixed job id 2: scheduling again with the same id replaces a still-pending job,
                // so bursts of alarms do not queue up duplicates.
                JobInfo.Builder builder = new JobInfo.Builder(2,
                        new ComponentName(context.getPackageName(), AlarmJobService.class.getName()));
                PersistableBundle extras = new PersistableBundle();
                // toMillis on a millisecond unit returns 10 unchanged, so the job waits at least
                // 10 ms.
                builder.setMinimumLatency(TimeUnit.MILLISECONDS.toMillis(10));// 设置JobService执行的最小延时时间
                builder.setExtras(extras);
                if(mJobScheduler.schedule(builder.build()) <= 0) {
                    //If something goes wrong
                }
            }else {
                // Explicitly specify that AlarmSchedulingService will handle the intent.
                Intent service = new Intent(context, AlarmSchedulingService.class);
                service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startWakefulService(context, service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
