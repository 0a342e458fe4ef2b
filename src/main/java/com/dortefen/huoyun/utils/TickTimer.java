/*
 * Calls a listener's onTick with elapsed milliseconds every interval, using a Handler that posts
 * message 1 on start and re-posts it with the interval delay after each tick until stop removes
 * it. The handler reaches the timer only through a WeakReference.
 */
package com.dortefen.huoyun.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public class TickTimer {

	private final long interval;
	private long startTime;
	private Handler handler;
	private TickTimerListener listener;
	
	public TickTimer(long interval) {
		this.interval = interval;
		handler = new TickTimerHandler(this);
	}
	
	
	/**
	 * 开始计时
	 * @param startTime
	 */
	public void start(long startTime) {
		// start(0) measures from now, while start(3000) makes the immediate first tick report
		// about 3000 ms. Each start posts another message 1 and each handled one re-posts itself,
		// so two starts without a stop give two ticks per interval until stop removes them all.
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
	public interface TickTimerListener {
		public void onTick(long elapsedTime);
	}
	
	/**
	 * 计时回调
	 */
	private static class TickTimerHandler extends Handler {
		WeakReference<TickTimer> ref;
		
		public TickTimerHandler(TickTimer timer) {
			ref = new WeakReference<TickTimer>(timer);
		}
		
		@Override
		public void handleMessage(Message msg) {
			synchronized (TickTimer.class) {
				if (ref != null && ref.get() != null) {
					TickTimer timer = ref.get();
					long elapsedTime = SystemClock.elapsedRealtime() - timer.startTime;
					if (timer.listener != null) {
						timer.listener.onTick(elapsedTime);
					}
					
					// Re-posting happens whether or not a listener is set, so the loop continues
					// until stop or collection.
					sendMessageDelayed(obtainMessage(1), timer.interval);
				}
			}
		}
	}
	
	/**
	 * 设置计时回调监听器
	 * @param listener
	 */
	public void setListener(TickTimerListener listener) {
		this.listener = listener;
	}
	
}
