/*
 * Job endpoint that AlarmWakefulReceiver schedules on API 26 and above; it performs one keep-alive
 * send and swallows any exception.
 */
package com.ralsario.imsdk.data.core.schedule;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.ralsario.imsdk.data.core.view.KeepAliveLogic;

import unnamed.ChatLog;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AlarmJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        ChatLog.log("AlarmJobService onStartJob"," params=" + jobParameters);
        try {
            KeepAliveLogic.getInstance().sendKeepAlive();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False tells the system the work finished synchronously, so the job ends without a later
        // jobFinished call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
