/*
 * Registers the "weex" group's one activity route, "/weex/open", whose target sits in a separate
 * package, with six extras: "url", "key" and "host" share one code, "type" has another, and the
 * two navigation-bar flags a third.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of group "weex" (what arouter-compiler generates from the @Route annotations).
 */
public class ARouter$$Group$$weex implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/weex/open", RouteMeta.build(RouteType.ACTIVITY, com.eldabex.weex.sdk.ui.SyWxIndexActivity.class, "/weex/open", "weex", new HashMap<String, Integer>() {{
            put("url", 8);
            put("type", 3);
            put("key", 8);
            put("host", 8);
            put("isNavigationBar", 0);
            put("openNavigationBarTranslucent", 0);
        }}, -1, -2147483648));
    }
}
