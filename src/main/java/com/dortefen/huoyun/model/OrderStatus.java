package com.dortefen.huoyun.model;

import com.dortefen.huoyun.bean.OrderEnum;

/**
 * Order states (orderstate) and extra states (extstate) of the older pages; the codes are those of
 * OrderEnum.
 */
public enum OrderStatus {
    ORDER_STATUS_INIT(OrderEnum.ORDER_STATUS_INIT),
    ORDER_STATUS_KFPD(OrderEnum.ORDER_STATUS_INIT),
    ORDER_STATUS_YJD(OrderEnum.ORDER_STATUS_YJD),
    ORDER_STATUS_ZHWB(OrderEnum.ORDER_STATUS_ZHWB),
    ORDER_STATUS_JIUWEI(OrderEnum.ORDER_STATUS_JIUWEI),
    ORDER_STATUS_YUNSHU(OrderEnum.ORDER_STATUS_YUNSHU),
    ORDER_STATUS_END(OrderEnum.ORDER_STATUS_END),
    ORDER_STATUS_CANCEL(OrderEnum.ORDER_STATUS_CANCEL),
    EX_WHD(OrderEnum.EX_WHD),
    EX_WHK(OrderEnum.EX_WHK),
    EX_WHD_WHK(OrderEnum.EX_WHD_WHK);

    public final int value;
    public final String name;

    OrderStatus(OrderEnum e) {
        this.value = e.getValue();
        this.name = e.getName();
    }

    public int getStatusCode() {
        return value;
    }

    public int getValue() {
        return value;
    }

    public int getCode() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * The name of an order state (not an extra state); "" for an unknown code.
     */
    public static String nameOf(int orderState) {
        for (OrderStatus status : values()) {
            if (status.ordinal() <= ORDER_STATUS_CANCEL.ordinal() && status.value == orderState) {
                return status.name;
            }
        }
        return "";
    }
}
