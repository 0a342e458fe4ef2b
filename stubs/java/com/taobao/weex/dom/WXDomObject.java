// Stand-in for Weex's WXDomObject: a page element's reference, type and attributes.
package com.taobao.weex.dom;

import java.util.HashMap;
import java.util.Map;

public class WXDomObject {

    private final String ref;
    private final String type;
    private final Map<String, Object> attrs = new HashMap<String, Object>();

    public WXDomObject(String ref, String type) {
        this.ref = ref;
        this.type = type;
    }

    public String getRef() {
        return ref;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
