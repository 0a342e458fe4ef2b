/*
 * Names the switch values, module names and keys the app uses with its configuration center, and
 * one flag for whether it has been initialized. B_PLAN and A_PLAN are values rather than keys.
 * Apart from the two switch values, every field is a non-final public static: any code can
 * reassign it at run time, and it is read at each use rather than inlined, so all readers share
 * one current value.
 */
package com.eldabex.app.protocol.user.constants;

/**
 * 配置中心请求参数
 */
public class ConfigCenterConstants {

    /**
     * On and off are the strings "1" and "0", the same encoding the autoLogin key below documents.
     * Because they are Strings, comparing them against a received value should use equals.
     */
    public final static String VALUE_CONFIG_CENTER_OPEN = "1";
    public final static String VALUE_CONFIG_CENTER_CLOSE = "0";

    /**
     * Starts false, and nothing in this class sets it, so its value depends on whatever code
     * assigns it at run time.
     */
    public static boolean isInitConfigCenter = false;

    //moduleName
    public static String MODULE_COMMON_CONFIG = "common";
    public static String MODULE_CONFIG_HOMEAD = "config_homeAd";
    /**
     * The three module names are common, config_homeAd and orderInfo. The keys that follow are
     * plain strings, separate from these module names.
     */
    public static String MODULE_ORDER_INFO = "orderInfo";

    //****** common
    public static String KEY_ORDER_INFO_LOOP_INTERVAL = "orderInfoLoopInterval";  //订单拉取间隔
    public static String KEY_AMAP_TO_BMAP = "amapToBmap";  //gdtobd
    public static String KEY_USE_STATUS_BAR = "useStatusBar";  //状态栏

    //Key
    // 弹框
    public static String KEY_HOME_AD_DATA = "homeAdData";
    /**
     * Each pop-up placement reads its own key, so a new placement needs a new key string rather
     * than reusing one of these.
     */
    public static String KEY_HOME_LOTTIE_DATA = "homeLottieData";
    public static String KEY_QUICK_AD_DATA = "quickAdData";
    public static String KEY_CONFIRM_AD_DATA = "confirmAdData";
    public static String KEY_QUICK_CONFIRM_AD_DATA = "quickConfirmAdData";
    public static String KEY_MOVE_CONFIRM_AD_DATA = "moveConfirmAdData";
    public static String KEY_LITTLE_AD_DATA = "littleAdData";     //闪屏小广告
    public static String KEY_ADVERTISING = "guidePageData";     //开屏(闪屏)广告

    //newLogSwitch
    public static String KEY_NEW_LOG_SWITCH = "newLogSwitch";

    //是否校验签名
    public static String KEY_IS_CHECK_SIGN = "isCheckSign";

    //是否开启兼容屏幕
    public static String KEY_SCREEN_ADAPTION = "screenAdaption";

    //春节运营图标,
    public static String KEY_SPRING_FESTIVAL_ICON_SWITCH = "SpringFestivalIconSwitch";

    //后台进程是否被清理
    public static String KEY_BACK_KILL_PROCESS_SWITCH = "backKillProcess";

    //老逻辑订单上传时间
    public static String KEY_OLD_UPLOADTIME = "oldUploadTime";

    //新逻辑订单上传时间
    public static String KEY_NEW_UPLOADTIME = "newUploadTime";

    //返利开关
    public static String KEY_BACK_MONEY = "backMoney";

    //防截屏开关
    public static String KEY_AVOID_CAPTURING = "avoidCapturing";

    //安全日志开关
    public static String KEY_SECURITY_LOG = "securityLog";

    //发短信开关
    public static String KEY_SEND_MESSAGE = "sendMessage";

    //新push通道开关
    public static String KEY_NEW_PUSH = "isNewPush";

    // imWordTemplate群组话术
    public static String KEY_WORD_TEMPLATE = "imWordTemplate";

    //优惠券倒计时时间限制
    public static String KEY_COUPON_DELAY_TIME = "couponDelayTime";

    //优惠券所有倒计时时间限制
    public static String KEY_COUPON_RESULT_DELAY_TIME = "couponResultDelayTime";

    //自动登录配置 1 打开，0 关闭
    public static String KEY_AUTO_LOGIN = "autoLogin";

    //是否显示预估价
    public static String KEY_SHOW_ESTIMATE = "isShowEstimate";

    //是否打开新补贴展示UI
    public static String KEY_NEW_CAR_STORE = "newCarStore";

    //一口价优惠文案后台控制开关
    public static String KEY_FAV_REFULE = "favourableRefule";

    //新搬家开关
    public static String KEY_MOVE_ORDER_LIST = "moveOrderList";

    //禁止下单的城市ID开关
    public static String KEY_ORDER_CITYID_SWITHC = "orderCityIdSwitch";

    //控制秒杀红点fragment显示
    public static String KEY_INVOKE_FRAGMENT_STATE = "invokeFragmentState";

    //登录页控制包月登录方式
    public static String KEY_INIT_SHOW_LOGIN = "initShowLogin";

    //两套计价AB方案
    public static String B_PLAN = "B";

    //pc计价方案
    public static String A_PLAN = "A";

    //可搜的城市集合
    public static String KEY_SYT_CITYS = "sytCities";
    /**
     * This key is reassignable like the others, so a caller that stored the string earlier keeps
     * the old text after a reassignment.
     */
    public static String KEY_CARRY_ENABLE = "carryEnable";
}
