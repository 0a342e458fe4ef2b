/*
 * Defines the string tags that identify app events; a sender and a receiver refer to the same
 * event by using the same constant. All the values are distinct compile-time constants, so their
 * text is copied into the code that uses them. Changing one therefore needs every user recompiled,
 * and two tags given the same text could not be told apart.
 */
package com.eldabex.app.protocol.user.constants;

/**
 * 事件标识TAG
 */
public class EventTag {

    public static final String CITY_CHANGE_EVENT = "CityChangeEventTag";

    public static final String PRICE_CHANGE_EVENT = "PriceChangeEventTag";

    public static final String CHANGE_ADDRESS_EVENT = "ChangeAddressEventTag";

    public static final String LOCATION_CHANGE_EVENT = "LocationChangeEventTag";

    public static final String LOGIN_STATE_EVENT = "LoginStateEventTag";

    public static final String COUPON_EVENT = "CouponEventTag";

    public static final String FLOW_TIP_EVENT = "FlowTipEventTag";

    /**
     * PAY_FINISH_EVENT and PAY_SUCC_EVENT further down have different text, so they name two
     * separate events.
     */
    public static final String PAY_FINISH_EVENT = "PayFinishEventTag";

    public static final String MAKE_ORDER_AGREEMENT_EVENT = "MakeOrderAgreementEventTag";

    /**
     * Separate from ORDER_FAIL_EVENT and ORDER_STATE_CHANGE_EVENT below; each of these order
     * outcomes has its own tag.
     */
    public static final String CANCEL_ORDER_EVENT = "CancelOrderEventTag";

    //订单状态改变
    public static final String ORDER_STATE_CHANGE_EVENT = "OrderStateChangeEventTag";

    //关闭订单详情页面
    public static final String CLOSE_DRIVER_DETAIL_EVENT = "CloseDriverDetailEventTag";

    /**
     * Each tag here is only a String. Nothing in this class ties it to any data, so sender and
     * receiver must agree on what travels with it.
     */
    public static final String SHOW_ALLOWANCE_EVENT = "ShowAllowanceEventTag";

    //订单失败
    public static final String ORDER_FAIL_EVENT = "OrderFailEventTag";

    //调用webview提供的关闭接口关闭activity
    public static final String CLOSE_WEB_ACTIVITY_EVENT = "CloseWebActivityEventTag";

    //支付方式改变
    public static final String CHANGE_PAY_TYPE_EVENT = "ChangePayTypeEventTag";

    //基站等信息
    public static final String ORDER_BASE_EVENT = "OrderBaseEventTag";

    //红点显示
    public static final String RED_POINT_SHOW = "RedPointShow";

    //收藏司机改变
    public static final String FAVORITE_DRIVER_CHANGE_EVENT = "FavoriteDriverChangeEventTag";

    //订单刷新
    public static final String ORDER_REFRESH_EVENT = "OrderRefreshEventTag";

    //webview返回码
    public static final String BASE_RESP_EVENT = "BaseRespTag";

    //支付成功
    public static final String PAY_SUCC_EVENT = "PaySuccEventTag";

    //个人页面刷新数据
    public static final String MINE_VIEW_UPDATE = "person_view_update";
    //个人页面滚动到顶部
    public static final String MINE_VIEW_SCROOL_TOP = "person_view_scroll_top";
    //登录结果通知到leader页面
    public static final String LOGIN_RESULT_TO_LEAD = "quick_login_result_to_lead";

    //重新获取优惠券
    public static final String GET_COUPONS_AGAIN = "GetCouponsAgain";

    //跳转到搬运页事件
    public static final String TO_CARRY_PAGE_EVENT = "to_carry_page_event";

    //搬运页面刷新数据的事件
    public static final String CARRY_CALLBACK_EVENT = "carry_callback_event";
}
