package com.dortefen.huoyun.listener;

import com.dortefen.huoyun.bean.BannerBean;

/**
 * Clicks on the transit cards: contact or call the driver about an order, confirm the goods
 * money was received, open a banner.
 */
public interface DriverCallback {
    void onContactDriver(String orderId, String mobile);

    void checkPhone(String orderId, String phone);

    void requestPay();

    void onBannerClick(BannerBean bannerBean);
}
