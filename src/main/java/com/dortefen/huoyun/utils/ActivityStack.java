/*
 * Keeps one process-wide, insertion-ordered list of Activities behind a lazily created singleton,
 * so other code can check what is open, fetch the most recently added entry, or finish everything
 * and end the process. The list changes only through addActivity and removeActivity, and
 * topActivity treats the last added entry as the top.
 */
package com.dortefen.huoyun.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.dortefen.ralsario.log.Logger;
import com.dortefen.huoyun.application.HuoYunApplication;

import java.util.LinkedList;
import java.util.List;

/**
 * 用于关闭共用activity，单例实现
 */
public class ActivityStack {

    /**
     * The holder class is initialised on the first call, and the JVM runs that initialisation
     * once, so every caller gets the same instance.
     */
    public static ActivityStack getInstance() {
        return SingletonHolder.instance;
    }

    private ActivityStack() {

    }

    private static final class SingletonHolder {
        private static final ActivityStack instance = new ActivityStack();
    }

    /**
     * Keeps the order of addition; only the reference is volatile.
     */
    private volatile List<Activity> activities = new LinkedList<Activity>();

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    /**
     * 将Actitivity方法栈
     * @param activity 当前Activity
     */
    public void addActivity(Activity activity) {
        // Null is skipped and duplicates are not checked, so adding one Activity twice stores it
        // twice and a single removeActivity drops only the first copy.
        if (activity != null && activities != null) {
            Logger.info("tag", "activity=" + activity.getClass().getSimpleName());
            activities.add(activity);
        }
    }

    /**
     * 关闭所有Activity
     */
    public void finishAll() {

        // Finishes every tracked activity, clears the list, calls MobclickAgent.onKillProcess and
        // ends the process. This method never returns normally.
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
            activities.clear();

        }

        MobclickAgent.onKillProcess(HuoYunApplication.getHuoYunApplicationContext());
        System.exit(0);
    }

    /**
     * 检测 list 是否为null或为空
     * @return
     */
    public boolean isEmpty() {
        return activities == null || activities.isEmpty();
    }

    public int size() {
        return activities == null ? 0 : activities.size();
    }

    /**
     * 检测包含某个Activity
     * @param clazz Activity的实例名
     * @return
     */
    public boolean containsActivity(Class<?> clazz) {
        if (activities != null && activities.size() > 0 && clazz != null) {
            // Matching is by simple class name, so same-named classes from different packages also
            // count as a match.
            String className = clazz.getSimpleName();
            for (int i = 0, size = activities.size(); i < size; i++) {
                if (TextUtils.equals(className,
                        activities.get(i).getClass().getSimpleName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * 获取栈顶的Activity
     * @return
     */
    public Activity topActivity() {
        // The last element is the most recently added Activity; an empty list gives null.
        return isEmpty() ? null : activities.get(size() - 1);
    }
}
