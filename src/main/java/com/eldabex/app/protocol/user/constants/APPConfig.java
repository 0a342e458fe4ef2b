/*
 * Shared app constants: order and carry type codes, the address-search history limit and the
 * suffixes that end region names.
 */
package com.eldabex.app.protocol.user.constants;

public class APPConfig {
    //1拼车
    public static final int TYPE_POOL = 1;
    //免费搬运
    public static final int CARRY_TYPE_FREE = 1;
    //地址搜索历史条数
    public static final int searchHistorySize = 10;
    //行政区名称的结尾
    public static String[] sRegin = {"省", "市", "区", "县", "旗", "镇", "乡"};
}
