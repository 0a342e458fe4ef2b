/*
 * Registers the "degrade" route group: one provider route at "/degrade/all" backed by
 * DegradeServiceImpl, with no parameter map, priority -1 and the minimum int as extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dortefen.huoyun.router.DegradeServiceImpl;

import java.util.Map;

public class ARouter$$Group$$degrade implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/degrade/all", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/degrade/all", "degrade", null, -1, -2147483648));
    }
}
