/*
 * Builds the service hosts and the page and API addresses the app uses. For each host it chooses
 * between the value WeexDebugUtil.getHostByName returns for a group label from AppHostConstants
 * and that group's fixed online host. Each host field is static final but not a compile-time
 * constant, so it is computed once, when this class initializes, and isOfflineEnv() is called
 * separately for each field. MOVE_URLS and URLS append page paths to those hosts; reading a host
 * from either initializes this outer class first. URLS also holds bare API paths with no host.
 */
package com.eldabex.app.protocol.user.constants;

import unnamed.WeexDebugUtil;

public class AppUrlConstants {

    // 服务器地址
    public static final String WEB_HOST = WeexDebugUtil.isOfflineEnv() ?
            WeexDebugUtil.getHostByName(AppHostConstants.URL_GROUP_WEB_HOST) : AppHostConstants.URL_WEB_HOST_ONLINE;

    public static final String MOVE_WEB_HOST = WeexDebugUtil.isOfflineEnv() ?
            WeexDebugUtil.getHostByName(AppHostConstants.URL_GROUP_MOVE_WEB_HOST) : AppHostConstants.URL_MOVE_WEB_HOST_ONLINE;

    // H5地址
    public static final String H5_HOST = WeexDebugUtil.isOfflineEnv() ?
            WeexDebugUtil.getHostByName(AppHostConstants.URL_GROUP_H5_HOST) : AppHostConstants.URL_H5_HOST_ONLINE;

    // 配置中心地址
    public static final String CONFIG_CENTER_HOST = WeexDebugUtil.isOfflineEnv() ?
            WeexDebugUtil.getHostByName(AppHostConstants.URL_GROUP_CONFIG_CENTER_HOST) : AppHostConstants.URL_CONFIG_HOST_ONLINE;

    //Weex 地址
    public static final String WEEX_HOST = WeexDebugUtil.isOfflineEnv() ?
            WeexDebugUtil.getHostByName(AppHostConstants.URL_GROUP_WEEX_HOST) : AppHostConstants.URL_WEEX_HOST_ONLINE;

    /**
     * Outside the offline environment this resolves to the A/B test host, which, unlike the other
     * hosts here, has no trailing slash.
     */
    public static final String ABTEST_URL_HOST = WeexDebugUtil.isOfflineEnv() ?
            WeexDebugUtil.getHostByName(AppHostConstants.URL_GROUP_ABTEST_HOST) : AppHostConstants.URL_ABTEST_HOST_ONLINE;

    public static final String URL_WEB_ORDER_PUSH_HOST = WeexDebugUtil.isOfflineEnv() ?
            WeexDebugUtil.getHostByName(AppHostConstants.URL_GROUP_WEB_ORDERPUSH) : AppHostConstants.URL_WEB_ORDERPUSH_ONLINE;

    public static final String URL_THIRD_COUPON_HOST = WeexDebugUtil.isOfflineEnv() ?
            WeexDebugUtil.getHostByName(AppHostConstants.URL_GROUP_THIRD_COUPON_HOST) : AppHostConstants.URL_THIRD_COUPON_HOST_ONLINE;


    /**
     * Both choices here are full page addresses written inline rather than built from H5_HOST, and
     * only the online one carries a route fragment.
     */
    public static final String SYT_URL = WeexDebugUtil.isOfflineEnv() ? "https://h5-test.example/user-suyuntong/index.html" : "https://h5.example/user-suyuntong/index.html#/buy";

    /**
     * Each path is appended to MOVE_WEB_HOST once, when this nested class initializes.
     */
    public static class MOVE_URLS {
        /**
         * Online example: the move host, which ends in a slash, followed by
         * user/order/rob/fastdog/index, gives a single slash at the join.
         */
        public static final String MOVE_ORDER_DETAIL = MOVE_WEB_HOST + "user/order/rob/fastdog/index";

        //计价详情
        public static final String MOVE_PRICE_DETAIL = MOVE_WEB_HOST + "user/moveOrder/rob/index#/priceDetail";

    }

    /**
     * Mixes complete page addresses built on H5_HOST with relative API paths that hold no host.
     */
    public static class URLS {
        public static final String URL_PRICE_BYCITYID_CARTYPE = H5_HOST + "user-feescale/index.html#/price";

        //一口价价格详情
        public static final String URL_PRICE_DETAIL = H5_HOST + "user-chargesDetails/index.html#/costDetails";

        //预估价明细
        public static final String URL_ESTIMATE_PRICE_DETAIL = H5_HOST + "user-price/index.html#/estimatePrice";

        //搬运下对的选择页面
        public static final String URL_CARRY_PAGE = H5_HOST + "user-carry-compute/#/moving-service";

        //搬运下单页面
        public static final String URL_CARRY_TIP_PAGE = H5_HOST + "user-carry-compute/index.html#/service-note";

        //拉取后台配置下单页面
        public static final String URL_GET_CHARGE_PAGE = "api/guest/getnewcharge";

        //城市的线路数统计
        public static final String URL_NUM_ROUTES = "api/guest/line/count";

        public static final String URL_CHARGE_STANDARD = H5_HOST + "user-ChargeStandard/index.html#/chargeStandard";


        //微信支付,修改获取参数地址
        public static final String URL_MEMBER_WEIXINPAY = "api/guest/pay/wxpayparams";

        //支付宝支付，修改获取参数地址
        public static final String URL_MEMBER_ALIPAY = "api/guest/pay/alipayurl";


        //获取司机提现申请现金页面
        public static final String URL_APPLY_MONEY = "api/guest/goldmedal/applymoney";

        /**
         * URL_ORDER is spelled out in full rather than built from URL_GUEST, so editing the guest
         * prefix does not change the order paths.
         */
        private static final String URL_GUEST = "api/guest/";
        private static final String URL_ORDER = "api/guest/order/";

        //获取司机返利明细
        public static final String URL_REBATE_DETAILS = "/api/guest/goldmedal/backmoneydetail";

        //获取提升返利页面
        public static final String URL_MEDAL_APPLY = "/api/guest/goldmedal/apply";

        //获取司机返利说明
        public static final String URL_MEDAL_RULE = "/api/guest/goldmedal/medalrule";

        //历史订单
        public static final String ORDERDETAIL = URL_ORDER + "detail1";
        //检测更新
        public static final String URL_Update = URL_GUEST + "versioncheck";

        //取消订单
        public static final String CANCLEORDER = URL_ORDER + "cancel";
        //待支付
        public static final String URL_UNPAIDORDER = URL_ORDER + "unpaidorder";

        /**
         * Worked example: URL_ORDER plus driver/selected gives api/guest/order/driver/selected;
         * ORDERDETAIL above likewise gives api/guest/order/detail1.
         */
        public static final String URE_DRIVER_CHOOSE = URL_ORDER + "driver/selected";
    }

}
