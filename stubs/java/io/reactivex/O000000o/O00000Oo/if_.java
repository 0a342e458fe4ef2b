// Stand-in for RxAndroid's HandlerScheduler under the name the in-tree copy of AndroidSchedulers
// uses: runs work on the handler's looper through the served RxAndroid scheduler.
package io.reactivex.O000000o.O00000Oo;

import android.os.Handler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

final class if_ extends Scheduler {

    private final Scheduler scheduler;

    if_(Handler handler) {
        scheduler = AndroidSchedulers.from(handler.getLooper());
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        return scheduler.scheduleDirect(run, delay, unit);
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }
}
