/*
 * Reports elapsed milliseconds to a listener at a fixed interval, driven by a Handler that posts
 * message 1 on start and re-posts it after each tick. start fixes a backdated baseline, each tick
 * reports now minus that baseline, and stop removes the pending message to end the loop. The
 * handler holds the timer only through a WeakReference.
 */
package com.dortefen.huoyun.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * 耗时计时器
 */
public class ElapsedTimer {

	private final long interval;
	private long startTime;
	private Handler handler;
	private ElapsedTimerListener listener;
	
	public ElapsedTimer(long interval) {
		this.interval = interval;
		handler = new ElapsedTimerHandler(this);
	}
	
	
	/**
	 * 开始计时
	 * @param startTime
	 */
	public void start(long startTime) {
		// Backdating lets timing resume: start(5000) makes the immediate first tick report about
		// 5000 ms, and about 5000 + n * interval after n more ticks.
		this.startTime = SystemClock.elapsedRealtime() - startTime;
		handler.sendMessage(handler.obtainMessage(1));
	}
	
	/**
	 * 停止计时
	 */
	public void stop() {
		handler.removeMessages(1);
	}
	
	/**
	 * 计时监听器
	 *
	 */
	public interface ElapsedTimerListener {
		public void onTick2(long elapsedTime);
	}
	
	/**
	 * 计时回调
	 */
	private static class ElapsedTimerHandler extends Handler {
		WeakReference<ElapsedTimer> ref;
		
		public ElapsedTimerHandler(ElapsedTimer timer) {
			ref = new WeakReference<ElapsedTimer>(timer);
		}
		
		@Override
		public void handleMessage(Message msg) {
			synchronized (ElapsedTimer.class) {
				if (ref != null && ref.get() != null) {
					ElapsedTimer timer = ref.get();
					long elapsedTime = SystemClock.elapsedRealtime() - timer.startTime;
					if (timer.listener != null) {
						timer.listener.onTick2(elapsedTime);
					}
					
					// The next tick is queued even when no listener is set, so the loop runs until
					// stop removes it or the timer is collected.
					sendMessageDelayed(obtainMessage(1), timer.interval);
				}
			}
		}
	}
	
	/**
	 * 设置计时回调监听器
	 * @param listener
	 */
	public void setListener(ElapsedTimerListener listener) {
		this.listener = listener;
	}
	
}
