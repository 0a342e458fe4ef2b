/*
 * Registers the "mine" group's two activity routes, feedback and settings, both without extras, at
 * priority -1 with the minimum int as extra; ARouter$$Root$$mine maps the group name here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of group "mine" (what arouter-compiler generates from the @Route annotations).
 */
public class ARouter$$Group$$mine implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/mine/feedback", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.modules.mine.FeedBackActivity.class, "/mine/feedback", "mine", null, -1, -2147483648));
        // Map keys are unique, so reusing a path in this group would replace the earlier route.
        atlas.put("/mine/setting", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.modules.mine.SettingActivity.class, "/mine/setting", "mine", null, -1, -2147483648));
    }
}
