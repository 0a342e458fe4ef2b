package com.dortefen.huoyun.model;

/**
 * Car types (cx, the car type code of the server) and order states of the older order pages.
 */
public enum OrderConstant {
    CX_XIAOMIAN(1, "小面包车"),
    CX_JINBEI(2, "中面包车"),
    CX_XIANGHUO(3, "小货车"),
    ORDER_STATUS_INIT(0, "正在派单");

    private final int value;
    private final String title;

    OrderConstant(int value, String title) {
        this.value = value;
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }
}
