package com.dortefen.huoyun.listener;

import com.dortefen.huoyun.model.GeoPoint;
import com.dortefen.huoyun.model.Order2;

/**
 * What OrderInprogressPresenter tells the older in-progress page: one callback per order state,
 * the pages to open, and the driver's position on the map.
 */
public interface OrderStatusListener {

    void onOrderSending(Order2 bean);

    void onDriverTaking(Order2 bean);

    void onDriverArriving(Order2 bean);

    void onDriverWaiting(Order2 bean);

    void onTransporting(Order2 bean);

    void onArriveDestination(Order2 bean);

    void onPendingPayment(Order2 bean);

    void onOrderPaid(Order2 bean);

    void onPanelExpand();

    void onOpenPriceList(Order2 bean);

    void onOpenOrderInfo(Order2 bean);

    /**
     * The order was cancelled; status is the order state it had before, reason the cancel reply (the
     * reasons the user may give).
     */
    void onCancelOrder(Order2 bean, int status, String reason);

    void onBannerClicked(Order2 bean);

    void onDriverLocation(GeoPoint point);

    void moveCameraTo(GeoPoint point);
}
