/*
 * Each log category is tied to the string sent as its type name, which getTypeName returns.
 */
package com.dortefen.huoyun.constants;

public enum LogContentType {
    CHANNEL_ARRIVAL("channel_arrival_rate")//上报渠道到达率
    ,CHANNEL_MULTI_DESTINATION_ERROR("multi_destination_error")//多目的地错误上报
    ,FEE_ACTION("fee_action")//费用相关action,除智能询价外
    ,AUTO_FEE_ACTION("auto_fee_action")//智能询价action
    ,STRATEGY_ACTION("strategy_action")//下单策略相关action
    ,SYSTEM_CHOOSE_COUNTDOWN_ACTION("system_choose_countdown_action")//系统选择倒计时相关action
    ,DJLOG_CALL_DRIVER_ACTION("djlog_call_driver_action")//电话和打给司机相关action
    ,DJLOG_LOCATION("djlog_location")//定位相关action
    ,DJLOG_GEO_ACTION("djlog_geo_action")//逆地理查询action
    ,ANDROID_BLACK_BOX("Activate_android_20170828")//用户激活黑盒
    ;

    String typeName;

    /**
     * The constant name and the sent string differ, so CHANNEL_ARRIVAL is reported as
     * "channel_arrival_rate"; match logs by getTypeName, not name().
     */
    LogContentType(String typeName){
        this.typeName=typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
