/*
 * Enumerates log content categories, each carrying a string returned by getTypeName; that string,
 * not the constant's name(), is the value to pass on, and it differs in wording.
 */
package com.eldabex.app.protocol.user.constants;

public enum LogContentType {

    //渠道到达率
    CHANNEL_ARRIVAL("channel_arrival_rate"),
    //多目的地错误
    CHANNEL_MULTI_DESTINATION_ERROR("multi_destination_error"),
    //订单费用统计
    FEE_ACTION("fee_action"),
    //预估费用统计
    AUTO_FEE_ACTION("auto_fee_action"),
    //统计策略算法
    STRATEGY_ACTION("strategy_action"),
    //司机接单倒计时
    SYSTEM_CHOOSE_COUNTDOWN_ACTION("system_choose_countdown_action"),
    //djlog呼叫司机
    DJLOG_CALL_DRIVER_ACTION("djlog_call_driver_action"),
    //djlog位置数据
    DJLOG_LOCATION("djlog_location"),
    //djlog地址数据
    DJLOG_GEO_ACTION("djlog_geo_action"),
    //安卓乘客端开启黑匣子
    ANDROID_BLACK_BOX("Activate_android_20170828");

    /**
     * Package-private and not final, so code in this package can reassign a constant's string.
     */
    String typeName;

    public String getTypeName() {
        return typeName;
    }

    LogContentType(String typeName) {
        this.typeName = typeName;
    }
}
