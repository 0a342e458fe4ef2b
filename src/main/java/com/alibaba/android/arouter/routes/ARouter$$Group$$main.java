/*
 * Registers the "main" group: one provider route and nine activity routes, none with a parameter
 * map, all at priority -1 with the minimum int as extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of group "main" (what arouter-compiler generates from the @Route annotations).
 */
public class ARouter$$Group$$main implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // A provider route is fetched as a service object rather than started as a screen; its key
        // is mixed-case while the stored path is lower-cased.
        atlas.put("/main/58Financial", RouteMeta.build(RouteType.PROVIDER, com.dortefen.huoyun.jinrong.OpenJinRong.class, "/main/58financial", "main", null, -1, -2147483648));
        // Lookups go through the map key, here "/main/mainPage", not the lower-cased path stored
        // in the meta.
        atlas.put("/main/mainPage", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.activity.MainActivity.class, "/main/mainpage", "main", null, -1, -2147483648));
        // Every path starts with "/main/", matching the group name in the fourth argument; moving
        // a route to another group means changing both, plus that group's tables.
        atlas.put("/main/accountdetails", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.activity.AccountDetailsActivity.class, "/main/accountdetails", "main", null, -1, -2147483648));
        atlas.put("/main/bonuspoints", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.activity.BonusPointsActivity.class, "/main/bonuspoints", "main", null, -1, -2147483648));
        atlas.put("/main/coupons", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.activity.CouponsActivity.class, "/main/coupons", "main", null, -1, -2147483648));
        atlas.put("/main/invite", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.activity.InviteActivity.class, "/main/invite", "main", null, -1, -2147483648));
        atlas.put("/main/pricestandard", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.activity.PriceStandardActivity.class, "/main/pricestandard", "main", null, -1, -2147483648));
        // The last path segment need not echo the activity name: "/main/activities" points at a
        // screen in another package.
        atlas.put("/main/activities", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.modules.favourable.FavourableActiveActivity.class, "/main/activities", "main", null, -1, -2147483648));
        atlas.put("/main/mine", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.modules.mine.MineActivity.class, "/main/mine", "main", null, -1, -2147483648));
        atlas.put("/main/orderlist", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.modules.orderList.OrderListActivity.class, "/main/orderlist", "main", null, -1, -2147483648));
    }
}
