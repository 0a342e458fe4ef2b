/*
 * Builds a result map: result is success or failed, and data is added only when non-null, so
 * getMap(false, null) yields just {result=failed}.
 */
package com.eldabex.weex.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class SyWxResultData {

    private static final String RESULT_KEY = "result";
    private static final String DATA_KEY = "data";

    public Map getMap(boolean isSuccess, Object object) {
        Map map = new HashMap();
        map.put(RESULT_KEY, getResult(isSuccess));
        if (object != null) {
            map.put(DATA_KEY, object);
        }
        return map;
    }

    private String getResult(boolean isSuccess) {
        return isSuccess ? "success" : "failed";
    }
}
