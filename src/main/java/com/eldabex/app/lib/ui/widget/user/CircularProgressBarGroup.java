/*
 * Wraps a CircularProgressBar and a Timer in a LinearLayout. reset cancels the timer task and then
 * the timer, zeroes the count, and queues a cancel of the bar's animation. It runs automatically
 * when the view leaves its window. Saved and restored state go unchanged to the superclass.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.content.Context;
import android.os.Parcelable;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

public class CircularProgressBarGroup extends LinearLayout {

    private CircularProgressBar progressBar;
    private Timer timer;
    private TimerTask timerTask;

    private int timeCount;

    private OnTimeChangedListener onTimeChangedListener;


    /**
     * The count is zeroed only when a timer existed.
     */
    public void reset() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
            timeCount = 0;
        }

        if (progressBar != null) {
            // Posting runs the cancel on the bar's message queue instead of on whatever thread
            // called reset.
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.cancelAnimation();
                }
            });
        }
    }

    /**
     * 保存状态
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the superclass state is saved. timeCount is not kept.
        return super.onSaveInstanceState();
    }

    /**
     * 恢复状态
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the timer and the animation once the view is off screen.
        reset();
    }

    protected CircularProgressBarGroup(Context context) {
        super(context);
    }

    public interface OnTimeChangedListener{

    }

}
