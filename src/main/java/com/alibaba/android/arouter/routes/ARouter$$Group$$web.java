/*
 * Registers the "web" group's one activity route, "/web/newPage", with five extras: "url", "title"
 * and "activityId" share one type code, "showback" and "isRefresh" another.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of group "web" (what arouter-compiler generates from the @Route annotations).
 */
public class ARouter$$Group$$web implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/web/newPage", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.cordovaweb.EldaBexWebActivity.class, "/web/newpage", "web", new HashMap<String, Integer>() {{
            put("url", 8);
            put("showback", 0);
            put("title", 8);
            put("activityId", 8);
            put("isRefresh", 0);
        }}, -1, -2147483648));
    }
}
