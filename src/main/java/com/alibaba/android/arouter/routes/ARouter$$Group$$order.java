/*
 * Registers the "order" group's four activity routes; the detail and info routes declare typed
 * extras, and the alarm and cancel routes take none.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of group "order" (what arouter-compiler generates from the @Route annotations).
 */
public class ARouter$$Group$$order implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/order/alarm", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.activity.AlarmActivity.class, "/order/alarm", "order", null, -1, -2147483648));
        // Detail declares "orderid" and "from" with the same type code, so both are passed the
        // same way; info declares only "orderid".
        atlas.put("/order/detail", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.activity.OrderDetailActivity.class, "/order/detail", "order", new HashMap<String, Integer>() {{
            put("orderid", 8);
            put("from", 8);
        }}, -1, -2147483648));
        atlas.put("/order/info", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.activity.OrderInfoActivity.class, "/order/info", "order", new HashMap<String, Integer>() {{
            put("orderid", 8);
        }}, -1, -2147483648));
        // "/order/info/cancel" is its own key, separate from "/order/info", since lookups match
        // whole paths, not prefixes.
        atlas.put("/order/info/cancel", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.modules.ordercancel.OrderCancelInfoActivity.class, "/order/info/cancel", "order", null, -1, -2147483648));
    }
}
