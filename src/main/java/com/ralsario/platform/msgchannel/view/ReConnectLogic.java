/*
 * Keeps the message socket reconnecting in the background, as one shared instance with at most one
 * reconnect thread. reConnect starts that thread, wakes it if it is parked, or only logs if it is
 * busy. Each round, the thread sleeps 10–20 s and then tries up to 5 connects, 20–30 s apart. It
 * keeps trying only while the socket is disconnected and tryReconnect is true. After a connect
 * reports 100000 it logs in again with the saved mUserLoginRequest, and once a round ends it parks
 * on its lock. UserLogic sets tryReconnect to true on login and false on logout, and connectStatus
 * calls reConnect on failed statuses.
 */
package com.ralsario.platform.msgchannel.view;

import android.util.Log;

import com.ralsario.imsdk.data.core.view.MCLogicCallbackListener;
import com.ralsario.imsdk.data.core.bean.BaseCallbackEntity;
import com.ralsario.platform.msgchannel.schedule.AlarmManager;
import com.ralsario.platform.msgchannel.util.LogUtil;

import java.util.Random;

public class ReConnectLogic extends BaseLogic implements ISocketConnectStatusListener {

	private static String mTag = ReConnectLogic.class.getSimpleName();

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static ReConnectLogic instance = new ReConnectLogic();

	private ReConnectThread reConnectThread;

	/**
	 * Volatile because callers on other threads write it while the reconnect loop reads it between
	 * attempts.
	 */
	private volatile boolean tryReconnect = false;

	/**
	 * Used only after the parked thread is woken; when it is null, the heartbeat restart and alarm
	 * cancel are both skipped.
	 */
	private KeepAliveLogic.KeepAliveLogicListener keepAliveLogicListener;

	private ReConnectLogic() {
	}

	public static ReConnectLogic getInstance() {
		return instance;
	}

	public void setTryReconnect(boolean tryReconnect) {
		this.tryReconnect = tryReconnect;
	}

	public void setKeepAliveLogicListener(KeepAliveLogic.KeepAliveLogicListener keepAliveLogicListener) {
		this.keepAliveLogicListener = keepAliveLogicListener;
	}

	// 重连方法
	public void reConnect() {
		// There are three cases: no thread yet, so one is created and started; a parked thread,
		// which is woken; or a thread still in its round, where the call only logs.
		if (reConnectThread == null) {
			Log.d(mTag, "新建重连线程");
			reConnectThread = new ReConnectThread();
			reConnectThread.start();
		} else if (reConnectThread.isWaiting) {
			// 在等待状态 唤醒
			synchronized (reConnectThread.lock) {
				// The flag is cleared under the lock before notify so the wait loop can exit. The
				// thread sets isWaiting just before wait, so this block may stall briefly until
				// wait releases the lock.
				reConnectThread.isWaiting = false;
				reConnectThread.lock.notify();
			}
		} else {
			Log.d(mTag, "重连线程正在运行");
		}

	}

	class ReConnectThread extends Thread {
		/**
		 * Volatile because reConnect reads it outside the lock to choose between waking the thread
		 * and only logging.
		 */
		private volatile boolean isWaiting = false;
		private final Object lock = new Object();

		private ReConnectThread() {
		}

		@Override
		public void run() {
			// The lock is held for the whole run, including both sleeps, and is released only
			// inside wait.
			synchronized (lock) {
				while (true) {
					try {
						Log.d(mTag, "重连线程真实唤起");
						final MCLogicManager mcLogicManager = MCLogicManager.getInstance();
						// 10-20随机睡眠
						try {
							Log.d(mTag, "重连开始睡眠10-20s");
							// nextInt(10000) gives 0–9999, so the sleep lasts 10000–19999 ms.
							Thread.sleep(10 * 1000 + (new Random().nextInt(10000)));
						} catch (InterruptedException e) {
							Log.e(mTag, "重连开始睡眠异常");
						}
						// Each wake-up gets a fresh budget of 5 attempts.
						int retryNum = 5;
						while (!mcLogicManager.isConnect() && retryNum > 0 && tryReconnect) {
							Log.d(mTag, "重连开始 剩余重连次数" + retryNum);
							try {
								// A uid of 0 is sent when there is no saved login request.
								long uid = 0L;
								if (mUserLoginRequest != null) {
									uid = mUserLoginRequest.getUid();
								}
								mControl.connServer(uid, new ISocketConnectStatusListener() {
									@Override
                                    public void connectStatus(int status) {
                                        Log.d(mTag, "重连状态" + status);
                                        // A second login, with repeat count 2, happens only after
                                        // the connect callback reports 100000; on success it also
                                        // pulls offline messages.
                                        if (status == 100000) {
                                            mcLogicManager.login(mUserLoginRequest, 2, new MCLogicCallbackListener() {
                                                @Override
                                                public void responseCallback(BaseCallbackEntity baseCallbackEntity) {
                                                    Log.d(mTag, "重连登陆成功:" + baseCallbackEntity);
                                                    mcLogicManager.pullOfflineMessage(mcLogicManager.iLogicPullListener);
                                                }

                                                @Override
                                                public void responseErrorCodeCallback(int errorCode) {
                                                    Log.d(mTag, "重连登陆失败 错误码:" + errorCode);
                                                }
                                            });
                                        }
                                    }
                                });
                                // The spacing is 20000–29999 ms. retryNum drops before the sleep,
                                // so an interrupted sleep still uses up the attempt.
                                long sleepTime = 20 * 1000 + new Random().nextInt(10000);
                                Log.d(mTag, "重连间隔20-30s " + sleepTime);
                                retryNum--;
                                Thread.sleep(sleepTime);
                            } catch (Exception e) {
                                Log.e(mTag, "重连异常 " + LogUtil.getStackTraceString(e));
                            }

						}
						// 跳出循环后设置等待
						try {
							Log.d(mTag, "重连成功或超过重连次数 重连线程等待");
							// Set before waiting so that a later reConnect call wakes this thread
							// instead of only logging that it is running.
							isWaiting = true;
							// After notify, the heartbeat restarts and the alarm is cancelled, if
							// a listener is set. The loop then starts a fresh round of 5 attempts. A wait can
							// also return without a notify, so it waits again until reConnect clears the flag.
							while (isWaiting) {
								lock.wait();
							}
							// 唤醒以后
							if (keepAliveLogicListener != null) {
								// 重新心跳
								keepAliveLogicListener.requestRestart();
								// 取消闹钟
								AlarmManager.getInstance().cancelAlarm(getContext());
							}
						} catch (InterruptedException e) {
							Log.e(mTag, "重连线程等待异常 " + LogUtil.getStackTraceString(e));
							// Restores the interrupt flag; the outer loop still goes on to a new
							// round.
							Thread.currentThread().interrupt();
						}
					} catch (Throwable e) {
                        // Catching Throwable keeps the thread alive; the loop starts over with
                        // another 10–20 s sleep.
                        Log.e(mTag, "重连线程异常 " + LogUtil.getStackTraceString(e));
					}
				}

			}
		}
	}

	@Override
	public void connectStatus(int connectStatus) {
		Log.d(mTag, "重连回调:" + connectStatus);
		// Any status other than 100000 starts a reconnect, but only while tryReconnect is true.
		// After userLogout it is false, so failures are ignored.
		if (connectStatus != 100000) {
			if (tryReconnect) {
				getInstance().reConnect();
			}
		}
	}
}
