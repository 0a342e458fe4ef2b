/*
 * Lists menu entries, each pairing a Chinese label from getName with a code string from getValue;
 * both fields are public and not final.
 */
package com.eldabex.app.protocol.user.constants;

public enum MineMenuCodeEnum {
    ORDER("订单","ORDER"),
    WALLET("钱包","WALLET"),
    COUPON("优惠券","COUPON"),
    INVITEAWARD("邀请有礼","INVITEAWARD"),
    CUSTOMERSERVICE("客服","CUSTOMERSERVICE"),
    SETTINGS("设置","SETTINGS"),
    /**
     * Code USERLINE differs from the constant name, as do several others, so valueOf(getValue())
     * fails for these.
     */
    USER_LINE("常用路线","USERLINE"),
    COLL_DRIVER("收藏司机","COLLECTDRIVER"),
    INTEGRAL_MALL("积分商城","INTEGRALMALL"),
    FEED_BACK("意见反馈","USERFEEDBACK"),
    DRVIER_JOIN("司机加盟","DRIVERJOIN"),
    UPGRADE_SERVERICE("企业用车","UPGRADESERVICE");

    public String name;
    public String value;


    private MineMenuCodeEnum(String name ,String value){
        this.name = name;
        this.value  = value;
    }
    public String getName(){
        return name;
    }
    public String getValue(){
        return value;
    }
}
