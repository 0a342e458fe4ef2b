package com.dortefen.huoyun.bean;

/**
 * One card of the transit bottom sheet: its type key (1 driver, 2 banner, 4 info) and the data
 * it shows.
 */
public class OrderDetailCardViewBean {
    private int key;
    private Object cardViewBean;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public Object getCardViewBean() {
        return cardViewBean;
    }

    public void setCardViewBean(Object cardViewBean) {
        this.cardViewBean = cardViewBean;
    }
}
