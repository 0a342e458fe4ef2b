package com.dortefen.huoyun.business;

import com.dortefen.huoyun.bean.CountDownConfig;
import com.dortefen.huoyun.utils.CountDownHelper;

/**
 * The driver's free waiting time on the older in-progress page: counts the seconds left down once a
 * second (onTimeLeft) and reports onFreeTimeEnd when none are left.
 */
public class DriverSearcher implements CountDownHelper.CountDownListener {

    public interface DriverSearchListener {
        void onTimeLeft(long second);

        void onFreeTimeEnd();
    }

    private DriverSearchListener listener;
    private long time;

    public void setListener(DriverSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Seconds of free time left.
     */
    public DriverSearcher setTime(long second) {
        this.time = second;
        return this;
    }

    public void start() {
        CountDownHelper.getInstance().start(new CountDownConfig(this).setDuration(time)
                .setCountDownInterval(1000L).setTimeTickListener(this));
    }

    public void stop() {
        CountDownHelper.getInstance().stop(this);
    }

    @Override
    public void onTick(long second) {
        if (listener != null) {
            listener.onTimeLeft(second);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFreeTimeEnd();
        }
    }
}
