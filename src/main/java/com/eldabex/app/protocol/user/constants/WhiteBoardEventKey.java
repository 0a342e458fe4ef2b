/*
 * Defines string keys that other code looks up by value, so the string, not the constant name,
 * decides which lookups match. Many keys come in pairs whose values differ only by a _quick
 * suffix, which keeps the two variants apart.
 */
package com.eldabex.app.protocol.user.constants;

public class WhiteBoardEventKey {

    /**
     * The value carries a QUICK suffix even though the name does not; renaming the constant
     * changes nothing, but editing the string changes which lookups match.
     */
    public static final String CITY_NAME = "CITY_NAME_QUICK";
    public static final String SHOW_ADDRESS_SEARCH_DIALOG_QUICK = "show_address_search_dialog_quick";
    public static final String SHOW_ADDRESS_SEARCH_DIALOG_QUICK_RESULT = "show_address_search_dialog_quick_result";
    public static final String WEIGHT_DIALOG_RESULT_KEY_QUICK = "weight_dialog_result_key_quick";
    public static final String PERSON_INFO_FROM_DIALOG_QUICK = "person_info_from_dialog_quick";
    public static final String REQUEST_MAP_START_ADDRESS_QUICK = "request_map_start_address_quick";

    public static final String CURRENT_ORDER_TYPE = "current_order_type";
    /**
     * Holds the same string as CARTYPE_DEFAULT_ID_QUICK, so both constants address one key, and a
     * value stored under either is read under the other.
     */
    public static final String CARTYPE_DEFAULT_ID = "cartype_default_id_quick";

    public static final String CAR_CHANGE_ADDRESS_HAD_CHANGE = "car_change_address_had_change";
    public static final String CAR_CHANGE_ADDRESS_HAD_CHANGE_QUICK= "car_change_address_had_change_quick";
    public static final String ADDRESS_REMOVE_ITEM_QUICK= "address_remove_item_quick";

    public static final String ORDER_CLICK = "order_click";

    public static final String INTENT_TO_COMMON_ADDRESS_QUICK = "intent_to_common_address_quick";
    public static final String INTENT_TO_ADDRESS_PERSON_INFO_DIALOG_QUICK = "intent_to_address_person_info_dialog_quick";
    public static final String ADRESS_ITEM_CHANGE_KEY_QUICK = "adress_item_change_key_quick";
    public static final String EDIT_ADDRESS_KEY_QUICK = "addressfragment_edit_address_key_quick";
    public static final String ADD_END_ADDRESS_KEY_QUICK = "addressfragment_add_end_address_key_quick";
    public static final String USE_CAR_TIME_CHANGE_ANIM_QUICK = "use_car_time_change_anim_quick";

    /**
     * The value ends in _quick although the name has no QUICK suffix.
     */
    public static final String ADDRESS_SAVE_KEY = "address_save_key_quick";
    public static final String CARD_HEIGHT_QUICK = "card_height_quick";

    public static final String CREATE_NOTICE_DIALOG_KEY_QUICK = "create_notice_dialog_key_quick";
    public static final String SHOW_NOTICE_CONTENT_KEY_QUICK = "show_notice_content_key_quick";

    /**
     * Quick variants of the time-change and notice keys; each has an unsuffixed counterpart
     * further down with a different string, so an event posted under one variant does not reach
     * lookups of the other.
     */
    public static final String TIME_CHANGE_OK_KEY_QUICK = "time_change_ok_key_quick";
    public static final String TIME_CHANGE_CANCEL_KEY_QUICK = "time_change_cancel_key_quick";
    public static final String TIME_CHANGE_OK_AUTO_KEY_QUICK = "time_change_ok_auto_key_quick";
    public static final String TIME_CHANGE_DIALOG_SHOW_KEY_QUICK = "time_change_dialog_show_key_quick";
    public static final String SHOW_NOTICE_KEY_QUICK = "show_notice_key_quick";
    public static final String CLOSE_NOTICE_KEY_QUICK = "close_notice_key_quick";

    public static final String CLOSE_NOTICE_REMEMBER_KEY_QUICK = "close_notice_remember_key_quick";

    public static final String LOCATION_CITY_QUICK = "location_city_key_quick";
    /**
     * Like CITY_NAME, the value has a QUICK suffix and upper-case letters that the name alone does
     * not show.
     */
    public static final String SCROLL_TO_TOP = "SCROLL_TO_TOP_QUICK";
    public static final String TO_GET_PRICE_QUICK = "to_get_price_quick";
    public static final String COMMON_ADDRESS_KEY_QUICK = "common_address_key_quick";
    public static final String CARTYPE_DEFAULT_ID_QUICK = "cartype_default_id_quick";

    public static final String CONFIG_DATA_CHANGE = "config_data_change";

    /**
     * Unsuffixed counterparts of the quick time-change and notice keys above; their strings
     * differ, so they form a separate set.
     */
    public static final String TIME_CHANGE_OK_KEY = "time_change_ok_key";
    public static final String TIME_CHANGE_CANCEL_KEY = "time_change_cancel_key";
    public static final String TIME_CHANGE_OK_AUTO_KEY = "time_change_ok_auto_key";
    public static final String TIME_CHANGE_DIALOG_SHOW_KEY = "time_change_dialog_show_key";

    public static final String SHOW_NOTICE_KEY = "show_notice_key";
    public static final String CLOSE_NOTICE_KEY = "close_notice_key";
    public static final String CLOSE_NOTICE_REMEMBER_KEY = "close_notice_remember_key";

    public static final String CREATE_NOTICE_DIALOG_KEY = "create_notice_dialog_key";
    public static final String SHOW_NOTICE_CONTENT_KEY = "show_notice_content_key";
    public static final String CLEAR_DATA_TO_INDEX1 = "clear_data_to_index1";

    public static final String RELOAD_GARAGE_DATA_KEY = "reload_garage_data_key";


    public static final String RELOAD_GARAGE_LOGOIN_FINISH = "reload_garage_login_finish";

    public static final String SYT_SHOW = "suyuntong_show";
    public static final String TO_GET_PRICE = "to_get_price";

    public static final String CLEAR_ADDRESS_SP = "clear_address_sp";
    public static final String UPDATE_ORDER_INFO = "update_order_info";
    public static final String COUPON_DATA_REFRESH = "coupon_data_refresh";
    public static  String SEND_DEFAULT_ADDRESS_CODE = "send_default_address_code";
    /**
     * These two values end in _quick, while SEND_DEFAULT_ADDRESS_CODE does not, despite the
     * similar names.
     */
    public static  String SEND_DEFAULT_BUSINESS_CODE = "send_default_business_code_quick";
    public static  String SEND_PRE_BUSINESS_CODE = "send_pre_business_code_quick";

}
