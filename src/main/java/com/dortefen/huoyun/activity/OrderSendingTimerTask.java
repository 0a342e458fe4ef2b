package com.dortefen.huoyun.activity;

/**
 * Ticks once a second while the page is open: counts up the drivers the order has reached (to
 * the number the order was sent to) and asks every third second whether a driver took it.
 */
class OrderSendingTimerTask implements Runnable {

	private final OrderSendingActivity activity;
	private int ticks;

	OrderSendingTimerTask(OrderSendingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.destroyed) {
			return;
		}
		ticks++;
		if (activity.sendDriverCount < activity.sendDriverSize) {
			activity.sendDriverCount++;
			activity.numText.setText(String.valueOf(activity.sendDriverCount));
		}
		if (ticks % 3 == 0) {
			activity.queryOrderStatus();
		}
		activity.handler.postDelayed(this, 1000);
	}
}
