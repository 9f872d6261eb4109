// Stand-in for part of the Alibaba OpenIM SDK: the registry of app customisation classes. bindAdvice
// remembers a class per point; the kit screens create an instance per screen through its
// (Pointcut) constructor, falling back to the plain base class when none is bound.
package com.alibaba.mobileim.aop;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdviceBinder {
    private static final String TAG = "AdviceBinder";
    private static final Map<PointCutEnum, Class<?>> BINDINGS = new ConcurrentHashMap<PointCutEnum, Class<?>>();

    public static void bindAdvice(PointCutEnum point, Class<?> adviceClass) {
        if (point == null) {
            return;
        }
        if (adviceClass == null) {
            BINDINGS.remove(point);
        } else {
            BINDINGS.put(point, adviceClass);
        }
    }

    public static Class<?> getBoundClass(PointCutEnum point) {
        return point == null ? null : BINDINGS.get(point);
    }

    /**
     * A new instance of the class bound to point, made with its (Pointcut) constructor and
     * registered on the pointcut; when nothing usable is bound, fallback (also registered).
     */
    public static <T> T createAdvice(PointCutEnum point, Pointcut pointcut, Class<T> type, T fallback) {
        T advice = null;
        Class<?> cls = getBoundClass(point);
        if (cls != null && type.isAssignableFrom(cls)) {
            try {
                Constructor<?> ctor = cls.getDeclaredConstructor(Pointcut.class);
                ctor.setAccessible(true);
                advice = type.cast(ctor.newInstance(pointcut));
            } catch (Exception e) {
                Log.w(TAG, "cannot create advice " + cls.getName(), e);
            }
        }
        if (advice == null) {
            advice = fallback;
        }
        if (pointcut != null && advice != null) {
            pointcut.putAdvice(point, advice);
        }
        return advice;
    }
}
