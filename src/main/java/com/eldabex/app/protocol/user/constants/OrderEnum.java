/*
 * Pairs each constant with a display label and an integer code. Codes repeat across the
 * order-status group and the EX_ group, e.g. ORDER_STATUS_YJD and EX_WHD are both 1, so mapping a
 * code back to a constant must pick the group first.
 */
package com.eldabex.app.protocol.user.constants;

public enum OrderEnum {

    ORDER_STATUS_INIT("正在派单", 0),
    ORDER_STATUS_YJD("司机已接单", 1),
    ORDER_STATUS_ZHWB("装货完毕", 3),
    ORDER_STATUS_JIUWEI("司机已就位", 4),
    ORDER_STATUS_YUNSHU("运输中", 5),
    ORDER_STATUS_END("已完成", 6),
    ORDER_STATUS_CANCEL("已取消", 7),

    EX_WHD("未回单", 1),
    EX_WHK("未回款", 2),
    EX_WHD_WHK("未回单未回款", 3),

    EX_QRHD("已确认回单", 11),
    EX_QRHK("已确认回款", 12),
    EX_QRHD_QRHK("已确认回单回款", 13),;

    public String name;
    public int value;

    OrderEnum(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
