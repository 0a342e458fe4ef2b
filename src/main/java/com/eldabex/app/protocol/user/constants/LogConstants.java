/*
 * Declares only public static final String constants, with no methods, instances or mutable state,
 * so every member is read directly as a fixed value. They fall into event identifiers, argument
 * keys, page type and page name values, login-way codes, A/B test keys and push keys. What gets
 * passed on is the string value, and many names do not match their values, so searching output for
 * a constant's name finds nothing. Several values repeat across constants, and equal strings
 * cannot tell those constants apart once passed on.
 */
package com.eldabex.app.protocol.user.constants;

/**
 * Every field is a compile-time constant String, so the Java compiler copies the values into
 * calling classes; after a value here changes, those callers must be recompiled or they keep the
 * old string.
 */
public class LogConstants {

    /**
     * The value is mixed case, and String.equals is case sensitive, so "appuser_core" would not
     * match it.
     */
    public static final String APP_USER_CORE = "AppUser_Core";

    /**
     * Holds device_first_open while the constant is named DEVICE_FIRST_OPNE; look for the value,
     * not the name, wherever it is received.
     */
    public static final String DEVICE_FIRST_OPNE = "device_first_open";
    public static final String DEVICE_FIRST_ACTIVATE = "device_first_activate";
    public static final String EVENT_CHECK_SIGN = "check_sign";
    public static final String EVENT_GUIDE_RECHARGE = "guide_recharge";
    public static final String EVENT_POPUP_WINDOW = "popup_window";
    /**
     * Holds play_screen_click, and EVENT_ACTIVITY below holds advertising, so neither value
     * repeats its constant's name.
     */
    public static final String EVENT_ACTIVITY_POPUP = "play_screen_click";
    /**
     * Starts with a capital A, unlike most event values here; case matters wherever the value is
     * compared.
     */
    public static final String EVENT_AVATAR_CLICK = "Avatar_click";
    public static final String EVENT_RECHARGE_IMMEDIATELY = "recharge_immediately";
    public static final String EVENT_ACTIVITY = "advertising";
    /**
     * The name reads INFOMATION while the value reads get_user_information.
     */
    public static final String EVENT_GET_USER_INFOMATION = "get_user_information";
    public static final String EVENT_GET_DES = "get_des";
    public static final String EVENT_GET_START = "get_start";
    public static final String EVENT_GET_CAR_CONFIG = "get_car_config";
    public static final String EVENT_GET_PRICE = "get_price";
    public static final String EVENT_GET_CITY_ID = "get_city_id";

    public static final String EVENT_CLICK_COUPON_POPUP_WINDOW = "coupon_popup_window";
    public static final String EVENT_CLICK_LEAVE = "leave";
    public static final String EVENT_CLICK_SKIP = "skip_the_click";
    public static final String EVENT_CLICK_AGREE_AUTHORIZATION = "click_agree_authorization";
    /**
     * Holds registered_coupon_redemption, a value that shares no text with the constant name.
     */
    public static final String EVENT_CLICK_REGIST = "registered_coupon_redemption";
    public static final String EVENT_CLICK_EXIT = "exit";

    /**
     * EVENT_LOGIN_LOGIN holds click_to_login, while EVENT_LONGIN_LOGIN on the next line holds
     * click_login; the two names differ by one letter but carry different values.
     */
    public static final String EVENT_LOGIN_LOGIN = "click_to_login";
    public static final String EVENT_LONGIN_LOGIN = "click_login";
    public static final String EVENT_LONGIN_PHONENUMBERLOGIN = "click_phon_numb_login";
    /**
     * Same value as EVENT_LONGIN_WECHATPHONEINPUTBOX further down, so a receiver cannot tell from
     * the string which of the two constants produced it.
     */
    public static final String EVENT_LONGIN_PHONEINPUTBOX = "click_phon_inpu_box";
    /**
     * Three distinct next-step values exist: next_step here, plus click_login_next and
     * click_wechat_next further down; pick the constant rather than a similar-looking string.
     */
    public static final String EVENT_LOGIN_NEXT_STEP = "next_step";
    public static final String EVENT_LONGIN_REGAIN = "click_regain";
    public static final String EVENT_LONGIN_VOICEVERIFICATION = "click_voic_verification";
    public static final String EVENT_LONGIN_IKNOW = "click_iknow";
    public static final String EVENT_LONGIN_WECTLONGIB = "click_wech_login";
    public static final String EVENT_LONGIN_LOGINNEXT = "click_login_next";
    /**
     * Repeats the value click_phon_inpu_box of EVENT_LONGIN_PHONEINPUTBOX above.
     */
    public static final String EVENT_LONGIN_WECHATPHONEINPUTBOX = "click_phon_inpu_box";
    public static final String EVENT_LONGIN_LOGINQUIT = "click_login_quit";
    public static final String EVENT_LONGIN_LOGINBACK = "click_login_back";
    public static final String EVENT_LONGIN_WECHATQUIT = "click_wechat_quit";
    public static final String EVENT_LONGIN_WECHATBACK = "click_wechat_back";
    public static final String EVENT_LONGIN_WECHATNEXT = "click_wechat_next";
    public static final String EVENT_LONGIN_USERAGREEMENT = "click_user_agreement";
    public static final String EVENT_LONGIN_VERIFICATIONQUIT = "click_verifi_quit";
    public static final String EVENT_LONGIN_VERIFICATIONBACK = "click_verifi_back";
    /**
     * Uses the LOGIN spelling, unlike the LONGIN constants around it; both spellings exist and
     * each must be typed as declared.
     */
    public static final String EVENT_LOGIN_WX_AUTH = "wechat_authorization";
    public static final String EVENT_CLICK_AGREED = "click_agreed";
    public static final String EVENT_CLICK_DES = "click_des";

    public static final String EVENT_CHARGE_STANDARD = "charge_standard";
    public static final String EVENT_VALUATION_STANDARD = "valuation_standard";
    public static final String EVENT_SEND_PACKAGE = "send_package";
    public static final String EVENT_ORDER_ADDRESS = "order_address";
    public static final String EVENT_PACKAGE_LIST = "package_list";
    public static final String EVENT_SELECT_CANCEL = "select_cancel";
    /**
     * The four THE_SHIPPER_SERVICE event values share the prefix the_shipper_service and end in
     * _click, so a prefix match on the_shipper_service catches all four and also the page type and
     * name values of that service further down.
     */
    public static final String EVENT_THE_SHIPPER_SERVICE_CLICK = "the_shipper_service_click";
    public static final String EVENT_CLICK_THE_SHIPPER_SERVICE_PREFERENTIAL_REFUELING_CLICK = "the_shipper_service_preferential_refueling_click";
    public static final String EVENT_CLICK_THE_SHIPPER_SERVICE_BANNER_CLICK = "the_shipper_service_banner_click";
    public static final String EVENT_CLICK_THE_SHIPPER_SERVICE_ICON_CLICK = "the_shipper_service_icon_click";
    /**
     * The constant names read INSURANE, while the values read insurance_card and insurance_banner.
     */
    public static final String EVENT_INSURANE_CARD = "insurance_card";
    public static final String EVENT_INSURANE_BANNER = "insurance_banner";
    public static final String EVENT_IS_REQUEST = "is_request";

    public static final String EVENT_CLICK_START = "click_start";


    /**
     * Capitalised, like Personal_center_advertising_space and Personal_centre_entrance below;
     * those two also differ in center versus centre.
     */
    public static final String EVENT_MEMBER_INFORMATION = "Member_information_click";
    public static final String EVENT_OPENTING_CLICK = "opening_click";
    public static final String EVENT_INDEX_TAB_CLICK = "click_on_the_tab";
    public static final String EVENT_INVITE_FIRENDS = "invite_friends";
    public static final String EVENT_MINE_ADVERTISING = "Personal_center_advertising_space";
    public static final String EVENT_LEGAL_TERMS = "legal_terms";
    public static final String EVENT_PERSONAL_CENTRE_ENTRANCE = "Personal_centre_entrance";
    public static final String EVENT_CLICK_CHECK_OUT_MORE_GAS_STATIONS_CLICK = "check_out_more_gas_stations_click";
    /**
     * Same value as PAGE_NAME_PUSH, app_push, so an event value and a page name can be the same
     * string.
     */
    public static final String EVENT_APP_PUSH = "app_push";
    /**
     * Holds click_on_transport_services; the CARRY_SERVICE page constants further down hold
     * handling_service, so the two share no common text.
     */
    public static final String EVENT_CLICK_CARRY_SERVICE = "click_on_transport_services";

    public static final String EVENT_CLICK_CARRY_SERVICE_DESCRIPTION = "transport_service_description_click";
    /**
     * Holds phone_results; nothing in the value echoes the constant name.
     */
    public static final String EVENT_CLICK_QUICK_RESULT_CODE = "phone_results";


    public static final String EVENT_HOME_DESTINATION = "click_destination";
    public static final String EVENT_HOME_CAR_MODEL = "click_car_model";
    public static final String EVENT_HOME_CAR_IMMEDIATELY = "click_use_car_immediately";
    public static final String EVENT_HOME_PLAC_SHIPMENT = "click_plac_shipment";
    public static final String EVENT_HOME_SLID_MAP = "click_slid_map";

    /**
     * Holds oder_id, a different key from order_id in ARGS_ORDER_ORDER_ID, so data written under
     * one is not found under the other.
     */
    public final static String ARGS_HOME_ODER_ID = "oder_id";
    public final static String ARGS_HOME_CAR_MODEL = "selected_car_model";
    /**
     * Equal to RESULT below; either constant gives the key result.
     */
    public static final String ARGS_HOME_RESULT = "result";

    /**
     * Holds call_car, a different string from click_call_car near the end of the class.
     */
    public static final String EVENT_HOME_CALL_CAR = "call_car";
    public final static String ARGS_LOGIN_SOURCE = "source";
    /**
     * ARGS_LOGIN_PHONE and ARGS_LOGIN_WE hold the digit strings 1 and 0, not ints; compare them
     * with equals, since a string built at run time, such as String.valueOf(1), is a different
     * object from this literal.
     */
    public final static String ARGS_LOGIN_PHONE = "1";
    public final static String ARGS_LOGIN_WE = "0";
    /**
     * The key held here is number.
     */
    public final static String ARGS_LOGIN_VERI_CODE = "number";
    public static final String RESULT = "result";
    /**
     * Named in lower case as result1 with the value result1, unlike RESULT, whose value is result.
     */
    public static final String result1 = "result1";

    public static final String EVENT_ORDER_EMER_ALARM = "click_emer_alarm";

    public static final String ARGS_ORDER_ORDER_ID = "order_id";
    public static final String ARGS_ORDER_CAR_MODEL = "car_model";
    public final static String ARGS_ORDER_USER_LOCATION = "user_location";
    public static final String ARGS_ESTIMATE_ID = "estimate_id";

    public final static String PARA_GET_TYPE = "get_type";

    public final static String PARA_INQUIRY_ID = "inquiry_id";
    public final static String PARA_IS_REQU_INQUIRY = "is_requ_inquiry";

    public final static String PARA_ORDER = "order";

    /**
     * Holds the plain key test_id, while the other ABTEST_ values carry an abtest_ prefix, as in
     * abtest_login_init_plan.
     */
    public final static String ABTEST_TEST_ID = "test_id";
    /**
     * Named LUHUO but holds abtest_lahuo_home_order_button; the lahuo spelling matches
     * PAGE_TYPE_LAHUO_HOME.
     */
    public final static String ABTEST_LUHUO_HOME_ORDER_BUTTON = "abtest_lahuo_home_order_button";
    public final static String ABTEST_LOGIN_INIT_PLAN = "abtest_login_init_plan";

    public final static String ABTEST_LOGIN_RESULT = "abtest_login_result";
    /**
     * The login and wechat keys each come as a _tel and a _result string, giving four distinct
     * keys.
     */
    public final static String ARGS_LOGIN_LOGIN_TEL = "login_tel";
    public final static String ARGS_LOGIN_LOGIN_RESULT = "login_result";
    public final static String ARGS_LOGIN_WECHAT_TEL = "wechat_tel";
    public final static String ARGS_LOGIN_WECHAT_RESULT = "wechat_result";

    //是否使用新的IMSDK版本
    public final static String IMSDK_IS_NEW_PUSH = "imsdk_is_new_push";
    /**
     * Holds the camelCase value enableNew, unlike the snake_case IMSDK_IS_NEW_PUSH above; both
     * must be written exactly.
     */
    public final static String IMSDK_ENABLE_NEW = "enableNew";


    /**
     * These three values contain underscore, hyphen, underscore, as in
     * questionnaire_button_-_left, and differ only after the last underscore.
     */
    public final static String QUESTIONNAIRE_BUTTON_LEFT = "questionnaire_button_-_left";
    public final static String QUESTIONNAIRE_BUTTON_MIDDLE = "questionnaire_button_-_middle";
    public final static String QUESTIONNAIRE_BUTTON_RIGHT = "questionnaire_button_-_right";

    /**
     * serviceKey and systemKey are camelCase, unlike nearly every other value in the class.
     */
    public final static String SERVICE_KEY = "serviceKey";
    public final static String SYSTEM_KEY = "systemKey";

    //推送消息
    public final static String PUSH_MSG_PAYFINISH = "PUSH_MSG_PAYFINISH";
    /**
     * Both push values are upper case and equal to their constant names, so here name and value
     * coincide.
     */
    public final static String PUSH_ORDER_FINISH = "PUSH_ORDER_FINISH";

    public final static String TAB_CODE = "tab_code";

    /**
     * Holds only page_browsing, a generic value with no order text in it.
     */
    public final static String ORDER_COMPLETE_FRAGMENT_PAGE_BROWSING = "page_browsing";         //订单完成页面浏览
    public static final String ORDER_GOODS_IMAGE_EVENT = "pictures_of_goods";                   //订单商品图片
    /**
     * Values in this group mix hyphens and underscores, as in click_on_the_five-star_rating; a
     * value rebuilt by turning hyphens into underscores would not match.
     */
    public final static String CLICK_ON_THE_FIVE_STAR_RATING = "click_on_the_five-star_rating";  //点击五星评分
    public final static String TO_USE_THE_CLICK ="to_use_the";                                   //服务评价页使用过滴滴点击
    public final static String WANT_RIDICULE_CLICK = "i_want_to_ridicule";                       //服务评价页我要吐槽点击
    public final static String FIVE_START_PRAISE_CLICK = "the_five-star_high_praise";            //五星好评点击
    /**
     * Holds selected_quantity, and COMMENT_ON_QUICK_DOG below holds comment_on_kuaidog; search by
     * the value, not the name.
     */
    public final static String EVALUSTION_ITEM_SELECTED_CLICK = "selected_quantity";
    public final static String COMMENT_ON_QUICK_DOG = "comment_on_kuaidog";

    //五星好评面板浏览
    public final static String FIVE_STAR_PRAISE_POP_UP_WINDOW_BROWSING = "five-star_praise_pop-up_window_browsing";

    //点击复制框
    public final static String FIVE_STAR_PRAISE_POP_UP_WINDOW_CLICK_ON_THE_COPY_BOX = "five-star_praise_pop-up_window___click_on_the_copy_box";

    //五星好评面板点击星标选择按钮
    public final static String FIVE_STAR_PRAISE_POP_UP_WINDOW_CLICK_ON_THE_STAR_SELECTION_BUTTON = "five-star_praise_pop-up_window___click_on_the_star_selection_button";

    //五星好评面板点击匿名提交评价
    public final static String FIVE_STAR_PRAISE_POP_UP_WINDOW_CLICK_ANONYMOUS_TO_SUBMIT_A_REVIEW = "five-star_praise_pop-up_window__click_anonymous_to_submit_a_review";

    //分享红包弹窗
    public final static String SHARE_RED_ENVELOPE_POPUP = "share_red_envelope_popup";

    //点击红包
    public final static String CLICK_ON_THE_RED_ENVELOPE = "click_on_the_red_envelope";

    //取消订单
    public static final String CANCEL_ORDER_BUTTON_CLICK = "cancel_order_button";
    //中转取消订单
    public static final String TRANSIT_CANCEL_ORDER_BUTTON_CLICK = "cancel_order_button";

    //通用操失败
    public final static String GENERAL_OPERATION_FAILUREGO = "0";

    /**
     * Holds "1", and GENERAL_OPERATION_FAILUREGO above holds "0"; these are the same strings as
     * ARGS_LOGIN_PHONE and ARGS_LOGIN_WE, so the digit alone does not show which pair produced it.
     */
    public final static String GENERAL_OPERATION_SUCCESS = "1";


    public final static String FIVE_STAR_PRAISE_CLICK_INPUT_TEXT = "five-star_praise_click_input_text"; //点击输入框
    /**
     * Writes pop_up with underscores, while the next constant writes pop-up with a hyphen and adds
     * the_, so the two values do not follow one pattern.
     */
    public final static String SHARE_RED_ENVELOPE_POP_UP_WINDOW_CLICK_WECHAT_CIRCLE = "share_red_envelope_pop_up_window_click_wechat_circle";     //分享红包弹窗点击朋友圈
    public final static String SHARE_THE_RED_ENVELOPE_POP_UP_WINDOW_CLICK_ON_WECHAT_FRIENDS = "share_the_red_envelope_pop-up_window_click_on_wechat_friends";  // 分享红包弹窗点击微信好友


    //自定义埋点参数：页面名称
    public static final String PAGE_NAME="page_name";
    /**
     * PAGE_NAME and PAGE_TYPE are the key strings page_name and page_type; in the pairs below,
     * type and name are often the same string (lahuo_home twice) but not always (login versus
     * login_page_home).
     */
    public static final String PAGE_TYPE="page_type";

    //首页
    public static final String PAGE_TYPE_HOME = "home_page";

    //拉货下单页
    public static final String PAGE_TYPE_LAHUO_HOME = "lahuo_home";
    public static final String PAGE_NAME_LAHUO_HOME = "lahuo_home";
    //登录
    public static final String PAGE_TYPE_LOGIN = "login";
    /**
     * Login page names are separate strings from PAGE_TYPE_LOGIN, such as login_popover and
     * login_page_home.
     */
    public static final String PAGE_NAME_LOGIN_POPOVER = "login_popover";//登录tips弹框
    public static final String PAGE_NAME_NOT_LOGIN_POPOVER = "not_login_popover";//未登录tips弹框
    public static final String PAGE_NAME_LOGIN = "login_page_home";//登录
    /**
     * Holds login_page_phone, so the value names a phone page while the constant names WeChat; go
     * by the value.
     */
    public static final String PAGE_NAME_WECHAT_LOGIN = "login_page_phone";//微信登陆
    public static final String PAGE_NAME_WECHAT_REPE = "wechat_repe_page";//验证微信页
    public static final String PAGE_NAME_VERI_CODE = "enter_veri_code_page";//验证码输入页

    //启动页
    public static final String PAGE_TYPE_STARTUP = "startup";
    public static final String PAGE_NAME_STARTUP = "startup";

    /**
     * Holds log_in, a different string from login in PAGE_TYPE_LOGIN above; the two groups do not
     * share values.
     */
    public static final String PAGE_TYPE_LOG_IN = "log_in";
    public static final String PAGE_NAME_LOG_IN = "log_in";
    public static final String PAGE_NAME_LOG_IN_PHONE = "login_phone";
    public static final String PAGE_NAME_LOG_IN_CODE = "login_code";
    public static final String PAGE_NAME_LOG_IN_WX_PHONE = "login_wx_phone";
    public static final String PAGE_NAME_LOG_IN_WX_CODE = "login_wx_code";
    public static final String PAGE_NAME_LOG_IN_QUICK_LOGIN = "quick_login";
    public static final String PAGE_NAME_LOG_IN_QUICK_LOGIN_WX = "quick_login_wx";
    /**
     * The login-way codes run from "1" to "4" as strings: phone 1, CODE_WX 2, QUCIK_WX 3, QUICK 4;
     * "1" also equals ARGS_LOGIN_PHONE and GENERAL_OPERATION_SUCCESS.
     */
    public static final String LOGIN_WAY_PHONE = "1";//手机号登录
    public static final String LOGIN_WAY_CODE_WX = "2";
    public static final String LOGIN_WAY_QUCIK_WX = "3";//手机号后输入微信
    public static final String LOGIN_WAY_QUICK = "4";//一键快捷登录
    /**
     * LOGIN_WAY and LOGIN_NODE hold keys beginning log_, not login_, as in log_way.
     */
    public static final String LOGIN_WAY = "log_way";//登录方式
    public static final String LOGIN_NODE = "log_node";//验证码 微信 节点




    //订单详情
    public static final String PAGE_TYPE_ORDER_DETAIL = "order_detail";
    public static final String PAGE_NAME_ORDER_DETAIL = "order_detail";
    //等待接单
    public static final String PAGE_TYPE_ORDER_STATUS = "order_status";
    public static final String PAGE_NAME_ORDER_STATUS = "order_status";
    //紧急报警页
    public static final String PAGE_TYPE_EMER_ALARM = "emer_alarm";
    /**
     * Type emer_alarm and name emer_alarm_page differ, unlike the order_detail and order_status
     * pairs above, which repeat one string.
     */
    public static final String PAGE_NAME_EMER_ALARM = "emer_alarm_page";
    //个人中心
    public static final String PAGE_TYPE_PERSONAL_CENTER = "personal_center";
    public static final String PAGE_NAME_PERSONAL_CENTER = "personal_center";
    //设置页
    public static final String SETTING_ACTIVITY_PAGE_TYPE = "set_up_the";
    /**
     * Type and name both hold set_up_the, while PAGE_NAME_SETTING holds setting, so two different
     * strings exist for setting pages.
     */
    public static final String SETTING_ACTIVITY_PAGE_NAME = "set_up_the";
    public static final String PAGE_NAME_SETTING = "setting";
    //我的服务
    public static final String PAGE_NAME_MY_SERVICE = "my_service";
    //我的订单
    public static final String PAGE_NAME_MY_ORDER = "my_order";

    //我的优惠券
    public static final String PAGE_NAME_MY_COUPON = "my_coupon";
    // 账户余额
    public static final String PAGE_NAME_ACCOUNT_BALANCE = "account_balance";

    //任务中心
    public static final String PAGE_TYPE_ACTIVITIES = "activities";
    public static final String PAGE_NAME_ACTIVITIES = "activities";
    //发送包裹
    public static final String SENDING_VIRTUAL_PAGE_NAME = "pie_list_page";
    /**
     * Name and type both hold pie_list_page.
     */
    public static final String SENDING_VIRTUAL_PAGE_TYPE = "pie_list_page";

    /**
     * Name and type both hold the_order_page.
     */
    public static final String ORDER_INFO_PAGE_NAME = "the_order_page";

    public static final String ORDER_INFO_PAGE_TYPE = "the_order_page";
    //可信度
    public static final String PAGE_NAME_CREDIT = "credit";

    //评价窗口
    public static final String COMMENTS_POPUP_PAGE_TYPE = "comments_popup_window";
    public static final String COMMENTS_POPUP_PAGE_NAME = "comments_popup_window";

    //弹窗
    public static final String PAGE_TYPE_POPUP_WINDOW = "popup_window";

    // 二次评价页
    public static final String SECOND_EVALUATION_PAGE_TYPE = "second_evaluation_of_order_fulfillment_page";
    public static final String SECOND_EVALUATION_PAGE_NAME = "second_evaluation_of_order_fulfillment_page";

    //约车页面
    public static final String PAGE_NAME_APPOINTED_ORDER = "appointed_order";
    public static final String PAGE_TYPE_APPOINTED_ORDER = "appointed_order";
    //地址搜索
    public static final String PAGE_NAME_SEARCH_ADDRESAS = "search_address";
    //查看地址
    public static final String PAGE_NAME_MAP_SELECT = "map_select";
    //引导页
    public static final String PAGE_TYPE_GUIDE = "guide_page";
    /**
     * guide_page here and welcome_page at PAGE_TYPE_USER_GUIDE are separate values, though both
     * constants speak of a guide.
     */
    public static final String PAGE_NAME_GUIDE = "guide_page";

    //中转查看页
    public static final String PAGE_TYPE_TRANSIT = "division_with_display_page";
    /**
     * Type and name hold division_with_display_page, which is distinct from
     * division_by_the_same_page in PAGE_NAME_LAHUO_DIVISION_BY_THE_SAME_PAGE below.
     */
    public static final String PAGE_NAME_TRANSIT = "division_with_display_page";

    //快购首页
    public static final String PAGE_KUAIGOU_HOME = "kuaigou_home";
    //push消息
    public static final String PAGE_NAME_PUSH = "app_push";
    //中转查看页
    public static final String PAGE_TYPE_TOGHTER_SHOW = "toghter_show";
    /**
     * Pairs with PAGE_TYPE_TOGHTER_SHOW, whose value toghter_show is spelled as the constant is.
     */
    public static final String PAGE_NAME_LAHUO_DIVISION_BY_THE_SAME_PAGE = "division_by_the_same_page";

    //pull goods 页
    public static final String PAGE_NAME_PULL_GOODS = "pull_goods_page";
    //product recharge list page
    public static final String PAGE_TYPE_SYT_CHONGZHI = "syt_chongzhi";
    /**
     * The value carries the same trailing digits as the constant name, and its page type is
     * syt_chongzhi.
     */
    public static final String PAGE_NAME_PRODUCY_RECHARGE_LIST_PAGE_62199 = "product_recharge_list_page_62199";

    //订单检查页
    public static final String PAGE_TYPE_ORDER_CHECK = "order_check";
    /**
     * Type order_check and name order_check_page differ by the _page suffix.
     */
    public static final String PAGE_NAME_CHECK_ORDER = "order_check_page";

    //引导页
    public static final String PAGE_TYPE_USER_GUIDE = "welcome_page";
    public static final String PAGE_NAME_USER_GUIDE = "welcome_page";

    //常用路线
    public static final String PAGE_NAME_FREQUENTLY_ROUTE = "frequently_route";

    //快递页
    public static final String PAGE_NAME_EXPRESS = "express_page";

    //城市列表选择页
    public static final String PAGE_TYPE_CITY_LIST = "city_list";
    public static final String PAGE_NAME_CITY_LIST = "city_list";

    //车辆信息页
    public static final String PAGE_NAME_VEHICLE_DETAILS_PAGE = "vehicle_details_page";

    //约车费用明细
    public static final String PAGE_NAME_ESTIMATED_PRICE_DETAILS = "estimated_price_details";

    //包裹首页
    public static final String PAGE_TYPE_PACKAGE_HOME = "package_home";
    public static final String PAGE_NAME_PACKAGE_HOME = "package_home";

    //搬运服务
    public static final String PAGE_TYPE_CARRY_SERVICE = "handling_service";
    /**
     * Type and name both hold handling_service.
     */
    public static final String PAGE_NAME_CARRY_SERVICE = "handling_service";

    //货主服务
    public static final String PAGE_TYPE_THE_SHIPPER_SERVICE = "the_shipper_service";
    public static final String PAGE_NAME_THE_SHIPPER_SERVICE = "the_shipper_service";

    //货物
    public static final String PAGE_NAME_GOODS = "goods";

    //用户协议
    public static final String PAGE_TYPE_USER_PRIVACY = "user_privacy";
    public static final String PAGE_NAME_USER_PRIVACY = "user_privacy";

    //拉货确认下单页
    public static final String PAGE_NAME_LAHUO_CONFIRM_ORDER = "lahuo_confirm_order";
    public static final String PAGE_TYPE_LAHUO_CONFIRM_ORDER = "lahuo_confirm_order";

    public static final String PAGE_NAME_SERVICE = "service";

    //预约时间与下单明细
    public static final String appointment_time_floa_window = "appointment_time_floa_window";
    /**
     * From here to the end, constants are named in lower case with names equal to their values, as
     * in click_call_car, and carry no EVENT_ prefix.
     */
    public static final String click_address_list = "click_address_list";
    public static final String click_appointment_time_cancel = "click_appointment_time_cancel";
    public static final String click_appointment_time_ok = "click_appointment_time_ok";
    public static final String click_call_car = "click_call_car";
    public static final String click_comm_route = "click_comm_route";
    /**
     * click_delivery_details_no and click_delivery_details_ok differ only in the last part, like
     * the appointment_time cancel and ok pair above.
     */
    public static final String click_delivery_details_no = "click_delivery_details_no";
    public static final String click_delivery_details_ok = "click_delivery_details_ok";
    public static final String click_drag_model = "click_drag_model";
    public static final String click_esti_pric_details = "click_esti_pric_details";
    public static final String click_mode_list = "click_mode_list";
    public static final String click_next = "click_next";
    public static final String click_togg_arrow = "click_togg_arrow";
    public static final String delivery_details = "delivery_details";
    /**
     * Differs from delivery_details only by the inpu_ prefix.
     */
    public static final String inpu_delivery_details = "inpu_delivery_details";

}
