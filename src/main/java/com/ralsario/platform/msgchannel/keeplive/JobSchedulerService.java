/*
 * Runs each time the scheduled job fires. It reads the "servicename" string from the job extras
 * and hands it to TcpServiceKeepUtil.keepServiceAlive, which either starts that service or
 * broadcasts a restart request. All of the work finishes synchronously inside onStartJob.
 */
package com.ralsario.platform.msgchannel.keeplive;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.util.Log;

import com.ralsario.platform.msgchannel.util.LogUtil;

/**
 * Description: JobScheduler方式拉活服务（5.0以上版本）
 */
@TargetApi(21)
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        try {
            Log.d("JobSchedulerService", "start~~" + System.currentTimeMillis());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.d("JobSchedulerService", "handleMessage task running");
                // The key must match the one KeepLiveManager writes into the job extras.
                String name = jobParameters.getExtras().getString("servicename");
                TcpServiceKeepUtil.keepServiceAlive(this, name);
            }
            Log.d("JobSchedulerService", "end~~" + System.currentTimeMillis());
            LogUtil.writeActionLog("JobSchedulerService onStartJob");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false tells JobScheduler the work is already done, so no jobFinished call
        // follows and the job waits for its next period.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
