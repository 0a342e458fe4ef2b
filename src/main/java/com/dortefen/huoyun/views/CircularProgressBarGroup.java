/*
 * Shows a countdown of under one hour as a circular progress bar with an mm:ss label.
 * startCountdown sets the remaining seconds and starts a java.util.Timer task that ticks once per
 * second on the timer thread. Each tick passes the value through a Handler, so updateTimeText runs
 * on the thread that built the view. The lock on this object guards remainingSeconds and the timer
 * fields shared by the two threads, and stopCountdown, also called on detach, ends the countdown.
 */
package com.dortefen.huoyun.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.eldabex.app.lib.ui.widget.user.CircularProgressBar;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时进度条的封装
 * 
 */
public class CircularProgressBarGroup extends LinearLayout {

	public interface OnTimeChangedListener {
		public void onTimeChanged(int time);
	}

	private Timer timer = null;
	private TimerTask timerTask = null;
	private CircularProgressBar progressBar;
    private TextView timeView;
	private int remainingSeconds;
	private OnTimeChangedListener timeListener;
	private StringBuilder timeBuilder;
	private Handler handler;

	/**
	 * The view is held only weakly, so queued messages do not keep a detached view alive, and a
	 * message whose view is gone is dropped.
	 */
	private static class TimeHandler extends Handler {
		WeakReference<CircularProgressBarGroup> groupRef;

		public TimeHandler(CircularProgressBarGroup group) {
			groupRef = new WeakReference<CircularProgressBarGroup>(group);
		}

		@Override
		public void handleMessage(Message msg) {
			if (groupRef != null && groupRef.get() != null) {
				groupRef.get().updateTimeText(msg.arg1);
			}
		}
	}

	public CircularProgressBarGroup(Context context) {
		super(context);
		initView(context);
	}

	public CircularProgressBarGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CircularProgressBarGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.layout_circular_progress, this, false);

		progressBar = (CircularProgressBar) rootView
				.findViewById(R.id.yourCircularProgressbar);

		timeView = (TextView) rootView.findViewById(R.id.tv_time);

		timeBuilder = new StringBuilder();
		addView(rootView);
		// Created here, the handler binds to the Looper of the constructing thread, which is where
		// updateTimeText will run.
		handler = new TimeHandler(this);
	}

	/**
	 * 该函数只能保持1小时内的时间
	 */
	public synchronized void startCountdown(int leftSecond) {
		int ONE_HOUR_IN_SECOND = 60 * 60;

		// A value of 3600 or more is ignored: nothing is reset, and any running countdown keeps
		// going.
		if (leftSecond <= ONE_HOUR_IN_SECOND - 1) {
			remainingSeconds = leftSecond;
			progressBar.setProgressWithAnimation(leftSecond * 1000);
			startTimer();
		}
	}

	private void startTimer() {
		// The Timer and its thread are reused across restarts, and only the task is replaced.
		if (timer == null) {
			timer = new Timer();
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		timerTask = new TimerTask() {
			@Override
			public void run() {
				synchronized (CircularProgressBarGroup.this) {
					// A task replaced by a restart may still be running one last tick, and this
					// check keeps it from changing the shared count.
					if (timerTask != this) {
						return;
					}
					// Zero is still shown: a start of 3 sends 3, 2, 1 and 0 over four ticks, and
					// the fifth tick stops the countdown.
					if (remainingSeconds >= 0) {
						sendTimeMessage(remainingSeconds);
						remainingSeconds--;
					} else {
						// This runs on the timer thread while it holds the lock, which
						// stopCountdown takes again reentrantly.
						stopCountdown();
					}
				}
			}
		};

		if (timer != null) {
			try {
				timer.schedule(timerTask, 0, 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void stopCountdown() {

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
			remainingSeconds = 0;
		}

		// cancelAnimation is posted to the view's thread because this method may run on the timer
		// thread.
		if (progressBar != null) {
			progressBar.post(new Runnable() {
				@Override
				public void run() {
					progressBar.cancelAnimation();
				}
			});
		}
	}

	private void sendTimeMessage(int remainingSeconds) {
		if (handler != null) {
			Message msg = Message.obtain();
			msg.arg1 = remainingSeconds;
			handler.sendMessage(msg);
		}
	}

	private void updateTimeText(int timeSeconds) {
		if (timeBuilder != null) {
			// For example, 125 seconds gives 2 and 5 and shows 02:05, and the largest accepted
			// start, 3599, shows 59:59.
			int minutes = timeSeconds / 60;
			int seconds = timeSeconds % 60;
			timeBuilder.setLength(0);

			if (minutes < 10) {
				timeBuilder.append("0");
			}

			timeBuilder.append(minutes);

			timeBuilder.append(":");

			if (seconds < 10) {
				timeBuilder.append("0");
			}

			timeBuilder.append(seconds);
			timeView.setText(timeBuilder.toString());

			if (timeListener != null) {
				timeListener.onTimeChanged(timeSeconds);
			}

		}

	} 

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		return superState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}

	public void setOnTimeChangedListener(OnTimeChangedListener listener) {
		this.timeListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer so its thread does not keep ticking after the view leaves the window.
		stopCountdown();
	}

}
