package com.dortefen.huoyun.listener;

/**
 * Clicks on the transit pay card: pay now, or open the price standard.
 */
public interface PayCallback {
    void onPayClick();

    void onPriceStandardClick();
}
