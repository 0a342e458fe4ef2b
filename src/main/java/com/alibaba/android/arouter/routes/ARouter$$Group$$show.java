/*
 * Registers the "show" group's dialog activity route, declaring eight extras: six share one type
 * code, "gravity" has another, and "cancelAble" a third.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of group "show" (what arouter-compiler generates from the @Route annotations).
 */
public class ARouter$$Group$$show implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Extra names are matched exactly, so callers must use the same casing, such as
        // "cancelAble" and "okBtnUrl".
        atlas.put("/show/dialog", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.activity.GeneralDialogActivity.class, "/show/dialog", "show", new HashMap<String, Integer>() {{
            put("title", 8);
            put("content", 8);
            put("okBtn", 8);
            put("okBtnUrl", 8);
            put("cancelBtn", 8);
            put("cancelBtnUrl", 8);
            put("gravity", 3);
            put("cancelAble", 0);
        }}, -1, -2147483648));
    }
}
