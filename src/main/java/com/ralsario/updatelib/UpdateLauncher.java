/*
 * Lazily created singleton that starts an update flow. start stores the application context in
 * UpdateConfig, copies the activity, enabled flag and both callbacks into the UpdateOptions
 * singleton, then opens UpdateLibActivity. release clears the stored instance, so the next
 * getInstance call builds a new one.
 */
package com.ralsario.updatelib;

import android.app.Activity;

import com.ralsario.updatelib.callback.DownloadCallback;
import com.ralsario.updatelib.callback.ProgressCallback;
import com.ralsario.updatelib.utlis.ReleaseHelper;
import com.ralsario.updatelib.view.UpdateLibActivity;

public class UpdateLauncher implements ReleaseHelper.Releasable {
    private static UpdateLauncher instance;


    private UpdateLauncher() {
    }

    public static UpdateLauncher getInstance() {
        if (instance == null)
            instance = new UpdateLauncher();
        return instance;
    }


    public void start(Activity activity, boolean enabled, DownloadCallback callback, ProgressCallback downloadListener) {
        UpdateConfig.getInstance().setContext(activity.getApplicationContext());
        if (activity != null) {
            // Options are filled before the activity is started, so they are already set when it
            // runs.
            UpdateOptions.getInstance()
                    .setContext(activity)
                    .setEnabled(enabled)
                    .setCallback(callback)
                    .setDownloadListener(downloadListener);
            UpdateLibActivity.start(activity);
        }
    }

    @Override
    public void release() {
        instance = null;
    }

}
