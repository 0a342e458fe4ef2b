/*
 * Shows one driver card at a time for an order. Both cards are built up front, the simple card is
 * shown first, and a tap on it swaps in the full card through onSimpleCardClick.
 */
package com.dortefen.huoyun.modules.ordercomplete.driverinfo;

import android.app.Activity;
import android.widget.LinearLayout;

import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;

/**
 * 司机信息(包含简易和完整两种样式)
 */
public class DriverInfoView extends LinearLayout implements DriverInfoSimpleCardView.ExpandListener {

    private DriverInfoSimpleCardView simpleCard;
    private DriverInfoFullCardView fullCard;

    private Activity activity;
    private OrderDetailsBean order;

    public DriverInfoView(Activity activity, OrderDetailsBean order) {
        super(activity);
        this.activity = activity;
        this.order = order;
        createCards();
        showSimpleCard();
    }

    private void createCards() {
        simpleCard = new DriverInfoSimpleCardView(activity, order , this);
        // Both cards are built eagerly, so the full card's need for a non-null order and driver
        // applies even while only the simple card is shown.
        fullCard = new DriverInfoFullCardView(activity, order);
    }

    public void showSimpleCard() {
        // A view can have only one parent, so the current card is removed before another is added.
        removeAllViews();
        addView(simpleCard);
    }

    @Override
    public void onSimpleCardClick() {

        removeAllViews();
        addView(fullCard);
    }
}
