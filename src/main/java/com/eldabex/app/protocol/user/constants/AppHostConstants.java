/*
 * Holds the base addresses the app uses, per backend service and per environment, and the group
 * labels that AppUrlConstants passes to WeexDebugUtil.getHostByName when
 * WeexDebugUtil.isOfflineEnv() is true. When that check is false, AppUrlConstants takes each
 * group's *_ONLINE field directly, so those fields decide the addresses outside the offline
 * environment. The move order list and file upload addresses make the same online/offline choice
 * here, once, at class initialization. The online hosts end in a slash, except the A/B test one.
 */
package com.eldabex.app.protocol.user.constants;

import unnamed.WeexDebugUtil;

public class AppHostConstants {
    /**
     * This is a group label, not an address. Like the other final String literals here, it is a
     * compile-time constant, so its text is copied into the classes that use it, and a change only
     * reaches them once they are recompiled.
     */
    public static final String URL_GROUP_H5_HOST = "h5地址";
    //现网环境
    public static final String URL_WEB_HOST_ONLINE = "https://guest.example/";

    /**
     * None of the A/B test hosts has a trailing slash, so a path joined to one must supply its own
     * leading slash.
     */
    public static final String URL_ABTEST_HOST_STABLE_SYWAN = "https://abtest-stable-lan.example";
    public static final String URL_ABTEST_HOST_STABLE = "https://abtest-stable.example";
    public static final String URL_ABTEST_HOST_BOX = "https://abtest-box.example";
    public static final String URL_ABTEST_HOST_RD = "https://abtest-rd.example";
    public static final String URL_ABTEST_HOST_TEST_A = "https://abtest-beta-a.example";
    public static final String URL_ABTEST_HOST_TEST_B = "https://abtest-beta-b.example";
    public static final String URL_ABTEST_HOST_TEST_C = "https://abtest-beta-c.example";
    public static final String URL_ABTEST_HOST_ONLINE = "https://abtest.example";

    //微信请求地址
    public static final String URL_WEIXIN_HOST = "https://api.weixin.qq.com/";

    /**
     * These H5 and config hosts are not final, so they can be reassigned at run time.
     * AppUrlConstants, however, copies the online ones into its own final fields once, during its
     * class initialization. A reassignment made after that does not reach those fields.
     */
    public static String URL_H5_HOST_OFFLINE = "https://h5-test.example/";
    public static String URL_H5_HOST_OFFLINE_BOX = "https://h5-box.example/";
    public static String URL_H5_HOST_ONLINE = "https://h5.example/";

    public static String URL_CONFIG_HOST_OFFLINE = "https://config-test.example/";
    public static String URL_CONFIG_HOST_ONLINE = "https://config.example/";
    public static String URL_NEW_MOVE_OREDER_LIST_OFFLINE = "https://orders-test.example/home/order/indexNew?orderType=29&state=-1&appid=3&hmsr=wxwallet";  //新的网约车订单列表 测试
    public static String URL_NEW_MOVE_OREDER_LIST_ONLINE = "https://orders.example/home/order/indexNew?orderType=29&state=-1&appid=3&hmsr=wxwallet";  //新的网约车订单列表 线上
    /**
     * Evaluated once, from the two fields just above. Static fields initialize in source order, so
     * both are already set. Changing either of them later does not update this value.
     */
    public static String URL_NEW_MOVE_OREDER_LIST = WeexDebugUtil.isOfflineEnv() ? URL_NEW_MOVE_OREDER_LIST_OFFLINE : URL_NEW_MOVE_OREDER_LIST_ONLINE;


    public static final String URL_FILE_UPLOAD_OFFLINE = "http://fileupload-test.example/v2/file-upload/";
    public static final String URL_FILE_UPLOAD_ONLINE = "http://fileupload.example/v2/file-upload/";
    /**
     * The same one-time choice as the order list, but all three fields are final, so the result
     * stays fixed for the life of the process.
     */
    public static final String URL_FILE_UPLOAD = WeexDebugUtil.isOfflineEnv() ? URL_FILE_UPLOAD_OFFLINE : URL_FILE_UPLOAD_ONLINE;
    
    /***以下weex ***/
    public static String URL_WEEX_HOST_LOCAL = "localhost";
    public static String URL_WEEX_HOST_OFFLINE_IP = "http://10.253.6.22:8888/dist/";
    public static String URL_WEEX_HOST_TEST_IP = "http://10.37.34.11:10480/weex/static/js/";
    /**
     * The online Weex host is the value WEEX_HOST uses when the environment is not offline.
     * Because this field is not final, it is read when AppUrlConstants initializes, not inlined.
     */
    public static String URL_WEEX_HOST_ONLINE = "https://dynamic.example/weex/static/js/";

    public static final String URL_WEB_ORDERPUSH_BETAA = "https://orderpush-beta-a.example/";
    public static final String URL_WEB_ORDERPUSH_BETAB = "https://orderpush-beta-b.example/";
    /**
     * Used by AppUrlConstants.URL_WEB_ORDER_PUSH_HOST when the environment is not offline. The
     * other five order push hosts are per-environment alternatives.
     */
    public static final String URL_WEB_ORDERPUSH_ONLINE = "https://orderpush.example/";
    public static final String URL_WEB_ORDERPUSH_STABLE = "https://orderpush-stable.example/";
    public static final String URL_WEB_ORDERPUSH_BOX = "https://orderpush-box.example/";
    public static final String URL_WEB_ORDERPUSH_RD = "https://orderpush-rd.example/";


    /******ABtest 测试地址******/
    public static final String URL_GROUP_ABTEST_HOST = "ABtest地址";

    /**
     * This is the coupon host that AppUrlConstants.URL_THIRD_COUPON_HOST falls back to. The
     * IN_ONLINE host beside it is not read by that field.
     */
    public static final String URL_THIRD_COUPON_HOST_ONLINE = "https://coupon.example/";
    public static final String URL_THIRD_COUPON_HOST_IN_ONLINE = "https://coupon-internal.example/";//优惠弹框环境
    public static final String URL_THIRD_COUPON_HOST_STABLE = "https://coupon-stable.example/";
    public static final String URL_THIRD_COUPON_HOST_BOX = "https://coupon-box.example/";
    public static final String URL_THIRD_COUPON_HOST_RE_TEST = "https://coupon-rd.example/";
    public static final String URL_THIRD_COUPON_HOST_TEST_A = "https://coupon-beta-a.example/";
    public static final String URL_THIRD_COUPON_HOST_TEST_B = "https://coupon-beta-b.example/";
    public static final String URL_THIRD_COUPON_HOST_TEST_C = "https://coupon-beta-c.example/";

    /***************以下网页版本***************/
    public static final String URL_WEB_HOST_OFFLINE_37 = "http://10.37.17.37:8126/";
    public static final String URL_WEB_HOST_OFFLINE_42 = "https://guest42-test.example/";
    public static final String URL_WEB_HOST_OFFLINE_43 = "https://guest43-test.example/";
    public static final String URL_WEB_HOST_OFFLINE_44 = "https://guest44-test.example/";
    public static final String URL_WEB_HOST_OFFLINE_45 = "https://guest45-test.example/";
    public static final String URL_WEB_HOST_OFFLINE_48 = "http://10.37.17.48:8126/";
    public static final String URL_WEB_HOST_OFFLINE_RD = "http://guest-rd.example/";
    public static final String URL_WEB_HOST_OFFLINE_SYWAN = "http://guest-lan.example/";

    public static final String URL_WEB_HOST_OFFLINE_STABLE_INMVR = "http://guest-stable-alt.example/";

    public static final String URL_WEB_HOST_OFFLINE_STABLE_WEEX = "http://guest-stable-weex.example/";

    public static final String URL_WEB_HOST_OFFLINE_BOX = "https://guest-box.example/";
    public static final String URL_WEB_HOST_OFFLINE_MOCK = "http://10.37.18.187:8534/";


    public static final String URL_GROUP_WEB_HOST = "服务器地址";

    /**
     * This is MOVE_WEB_HOST's online value. Its trailing slash is why the MOVE_URLS paths start
     * without a slash.
     */
    public static final String URL_MOVE_WEB_HOST_ONLINE = "https://move.example/";
    public static final String URL_MOVE_WEB_HOST_OFFLINE_BOX = "https://move-box.example/";
    public static final String URL_MOVE_WEB_HOST_OFFLINE = "https://move-test.example/";

    public static final String URL_GROUP_MOVE_WEB_HOST = "搬家web地址";

    public static final String URL_GROUP_CONFIG_CENTER_HOST = "配置中心地址";

    public static final String URL_GROUP_WEB_ORDERPUSH = "订单推送地址";

    public static final String URL_GROUP_WEEX_HOST = "Weex地址";

    public static final String URL_GROUP_THIRD_COUPON_HOST = "三方优惠券地址";

}
