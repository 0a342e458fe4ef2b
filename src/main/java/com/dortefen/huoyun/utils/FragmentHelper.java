/*
 * Two static helpers: one adds a fragment to a container only once, and the other tells whether
 * this app's main process has foreground importance.
 */
package com.dortefen.huoyun.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Fragment placement and whether the app is in front.
 */
public class FragmentHelper {

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        // A fragment that is already added is skipped, so repeated calls never add it twice.
        if (fragmentManager == null || fragment == null || fragment.isAdded()) {
            return;
        }
        // commitAllowingStateLoss lets the add run even after the host has saved its state. The
        // cost is that the add can be lost when that state is restored.
        fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * True when a process of this app runs with foreground importance.
     */
    public static boolean isForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly like the package matches. Other processes of the app,
            // whose names carry a suffix after the package, never count.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
