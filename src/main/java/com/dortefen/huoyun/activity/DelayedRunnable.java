package com.dortefen.huoyun.activity;

/**
 * Asks for the estimate of the confirm page again after a failed try.
 */
class DelayedRunnable implements Runnable {

	private final OrderConfirmActivity activity;

	DelayedRunnable(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.requestPrice();
		}
	}
}
