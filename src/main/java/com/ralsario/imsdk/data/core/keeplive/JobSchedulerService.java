/*
 * Runs the periodic job that KeepLiveManager schedules. It reads the target service's class name
 * from the job extras under "servicename" and hands it to TcpServiceKeepUtil.keepServiceAlive, all
 * on the calling thread.
 */
package com.ralsario.imsdk.data.core.keeplive;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.util.Log;

import unnamed.ChatLog;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            ChatLog.log("JobSchedulerService onStartJob", " params=" + params);
            Log.d("JobSchedulerService", "start~~" + System.currentTimeMillis());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.d("JobSchedulerService", "handleMessage task running");
                TcpServiceKeepUtil.keepServiceAlive(JobSchedulerService.this,
                        params.getExtras().getString("servicename"));
            }
            Log.d("JobSchedulerService", "end~~" + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false marks the job as done on return, so the system does not wait for
        // jobFinished. The false from onStopJob asks for no retry of an interrupted run.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
