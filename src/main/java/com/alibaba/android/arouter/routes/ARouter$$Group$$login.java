/*
 * Registers the "login" group's single activity route, declaring four extras with the type codes
 * the library uses to pass each value with the right type.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of group "login" (what arouter-compiler generates from the @Route annotations).
 */
public class ARouter$$Group$$login implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The map key keeps the mixed-case path, while the meta carries it lower-cased; lookups
        // use the key.
        atlas.put("/login/loginPage", RouteMeta.build(RouteType.ACTIVITY, com.dortefen.huoyun.modules.login.LogIn_PhoneActivity.class, "/login/loginpage", "login", new HashMap<String, Integer>() {{
            put("isLoginOut", 0);
            put("phone", 8);
            put("pagejump", 8);
            put("whereFrom", 8);
        }}, -1, -2147483648));
    }
}
