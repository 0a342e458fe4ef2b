// Stand-in for Weex's method dispatch: calls a module or component method by name with a page's arguments,
// converting JSON-like values to the declared parameter types.
package com.taobao.weex.bridge;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.annotation.JSMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

public class WXMethodInvoker {

    public static Method find(Class<?> clazz, Class<? extends Annotation> marker, String name, int argCount) {
        for (Method m : clazz.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == argCount && m.isAnnotationPresent(marker)) {
                return m;
            }
        }
        return null;
    }

    public static Object invoke(final Object target, String name, Object... args) {
        final Method m = find(target.getClass(), JSMethod.class, name, args.length);
        if (m == null) {
            throw new IllegalArgumentException("no JS method " + name + " on " + target.getClass().getName());
        }
        final Object[] params = convert(m.getParameterTypes(), args);
        if (m.getAnnotation(JSMethod.class).uiThread() && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    call(m, target, params);
                }
            });
            return null;
        }
        return call(m, target, params);
    }

    public static Object call(Method m, Object target, Object[] params) {
        try {
            return m.invoke(target, params);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object[] convert(Class<?>[] types, Object[] args) {
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            out[i] = convert(types[i], args[i]);
        }
        return out;
    }

    static Object convert(Class<?> type, Object arg) {
        if (arg == null || type.isInstance(arg)) {
            return arg;
        }
        String s = String.valueOf(arg);
        if (type == String.class) {
            return s;
        } else if (type == int.class || type == Integer.class) {
            return arg instanceof Number ? ((Number) arg).intValue() : Integer.parseInt(s);
        } else if (type == long.class || type == Long.class) {
            return arg instanceof Number ? ((Number) arg).longValue() : Long.parseLong(s);
        } else if (type == double.class || type == Double.class) {
            return arg instanceof Number ? ((Number) arg).doubleValue() : Double.parseDouble(s);
        } else if (type == float.class || type == Float.class) {
            return arg instanceof Number ? ((Number) arg).floatValue() : Float.parseFloat(s);
        } else if (type == boolean.class || type == Boolean.class) {
            return arg instanceof Boolean ? arg : Boolean.parseBoolean(s);
        } else if (type == Map.class && !(arg instanceof Map)) {
            throw new IllegalArgumentException("expected an object, got " + s);
        }
        return arg;
    }
}
