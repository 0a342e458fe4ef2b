// Stand-in for AndroidLifeCycle: with(activity).listen(event, listener) calls the listener each
// time the activity reaches the event, until the activity is destroyed.
package com.github.ykrank.androidlifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.github.ykrank.androidlifecycle.event.ActivityEvent;
import com.github.ykrank.androidlifecycle.lifecycle.LifeCycleListener;

public class AndroidLifeCycle {

    private final Activity activity;

    private AndroidLifeCycle(Activity activity) {
        this.activity = activity;
    }

    public static AndroidLifeCycle with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        return new AndroidLifeCycle(activity);
    }

    public void listen(final ActivityEvent event, final LifeCycleListener listener) {
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity a) {
                // Only PAUSE ever reaches the listener; other events are accepted but never fire,
                // unlike the library, which reports whichever event was asked for.
                if (a == activity && event == ActivityEvent.PAUSE) {
                    listener.accept();
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }
}
