/*
 * Converts between objects and JSON with one shared Gson instance; parse failures become null.
 */
package com.dortefen.financial.borrow.utlis;

import com.google.gson.Gson;

public class JsonResolveUtils {
    private static final Gson GSON = new Gson();

    /**
     * A null bean gives the text "null".
     */
    public static String Bean2Json(Object bean) {
        return GSON.toJson(bean);
    }

    /**
     * 解析失败或内容为空时返回null
     */
    public static <T> T json2Bean(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
