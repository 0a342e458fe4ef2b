package com.dortefen.huoyun.listener;

import com.dortefen.huoyun.model.GeoPoint;
import com.dortefen.huoyun.model.InprogressOrder;

/**
 * What OrderInprogressPresenter tells the older in-progress page: one callback per order state,
 * the pages to open, and the driver's position on the map.
 */
public interface OrderStatusListener {

    void onOrderSending(InprogressOrder bean);

    void onDriverTaking(InprogressOrder bean);

    void onDriverArriving(InprogressOrder bean);

    void onDriverWaiting(InprogressOrder bean);

    void onTransporting(InprogressOrder bean);

    void onArriveDestination(InprogressOrder bean);

    void onPendingPayment(InprogressOrder bean);

    void onOrderPaid(InprogressOrder bean);

    void onPanelExpand();

    void onOpenPriceList(InprogressOrder bean);

    void onOpenOrderInfo(InprogressOrder bean);

    /**
     * The order was cancelled; status is the order state it had before, reason the cancel reply (the
     * reasons the user may give).
     */
    void onCancelOrder(InprogressOrder bean, int status, String reason);

    void onBannerClicked(InprogressOrder bean);

    void onDriverLocation(GeoPoint point);

    void moveCameraTo(GeoPoint point);
}
