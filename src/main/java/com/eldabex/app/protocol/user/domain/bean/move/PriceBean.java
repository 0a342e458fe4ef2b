/*
 * Holds a single total price as text, which is null until setTotalPrice is called.
 */
package com.eldabex.app.protocol.user.domain.bean.move;

public class PriceBean {
    private String totalPrice;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
