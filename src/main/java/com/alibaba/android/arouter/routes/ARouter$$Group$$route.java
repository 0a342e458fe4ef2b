/*
 * Registers the "route" group: a route-choosing screen that declares the "userLine_id" and
 * "car_id" extras and a route-managing screen with none.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of group "route" (what arouter-compiler generates from the @Route annotations).
 */
public class ARouter$$Group$$route implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key keeps "chooseRoutes" mixed-case while the meta stores "/route/chooseroutes";
        // both extras share one type code.
        atlas.put("/route/chooseRoutes", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.activity.ChooseFrequentlyUsedRoutesActivity.class, "/route/chooseroutes", "route", new HashMap<String, Integer>() {{
            put("userLine_id", 8);
            put("car_id", 8);
        }}, -1, -2147483648));
        atlas.put("/route/managerRoutes", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.activity.ManageFrequentlyUsedRoutesActivity.class, "/route/managerroutes", "route", null, -1, -2147483648));
    }
}
