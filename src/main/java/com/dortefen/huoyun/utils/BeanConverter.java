package com.dortefen.huoyun.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Collection;
import java.util.Map;

/**
 * Copies a bean into the bean of the same name in the other bean package (com.dortefen.huoyun.bean
 * and com.eldabex.app.protocol.user.domain.bean hold two versions of the order beans): every
 * property the two share by name is carried over. Values of a class that can't be made without
 * arguments (such as the map points) are left out, as the other side can't build them.
 */
public class BeanConverter {

    private static final PropertyFilter BUILDABLE = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            if (value == null || value instanceof Collection || value instanceof Map || value.getClass().isEnum()
                    || value.getClass().getName().startsWith("java.")) {
                return true;
            }
            try {
                value.getClass().getConstructor();
                return true;
            } catch (NoSuchMethodException e) {
                return false;
            }
        }
    };

    public static <T> T convert(Object from, Class<T> to) {
        if (from == null) {
            return null;
        }
        String json = JSON.toJSONString(from, BUILDABLE, SerializerFeature.IgnoreErrorGetter,
                SerializerFeature.DisableCircularReferenceDetect);
        return JSON.parseObject(json, to);
    }
}
