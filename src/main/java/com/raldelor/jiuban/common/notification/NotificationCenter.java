package com.raldelor.jiuban.common.notification;

import android.os.Handler;
import android.os.Looper;

import com.galnoro.common.commonUtils.log.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's observer registry. Anything may register; {@link #getObserver(Class)} returns one
 * object implementing the given interface whose every method call is forwarded to each registered
 * observer implementing that interface (none registered: nothing happens).
 *
 * Registration is by identity and idempotent: adding the same object twice keeps one entry, one
 * remove takes it out. Calls are delivered over a snapshot, so observers may add or remove
 * observers (themselves included) while being notified.
 *
 * Thread: a call made on the main thread reaches the observers at once, on the main thread. A call
 * made on any other thread (socket events, message threads, SDK callbacks) is posted to the main
 * thread, because observers are mostly screens that touch their views; such calls return before
 * the observers run. Proxy methods return the type's default value (null, 0, false).
 */
public enum NotificationCenter {
    INSTANCE;

    private static final String TAG = "NotificationCenter";

    /** registered observers, in registration order */
    private final List<Object> observers = new ArrayList<>();

    private final ConcurrentHashMap<Class<?>, Object> proxies = new ConcurrentHashMap<>();

    private volatile Handler mainHandler;

    public void addObserver(Object observer) {
        if (observer == null) {
            return;
        }
        synchronized (observers) {
            for (Object o : observers) {
                if (o == observer) {
                    return;
                }
            }
            observers.add(observer);
        }
    }

    public void removeObserver(Object observer) {
        if (observer == null) {
            return;
        }
        synchronized (observers) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                if (observers.get(i) == observer) {
                    observers.remove(i);
                }
            }
        }
    }

    /**
     * @param clazz an interface
     * @return an object of that interface forwarding each call to every registered observer
     * implementing it
     */
    @SuppressWarnings("unchecked")
    public <T> T getObserver(final Class<T> clazz) {
        Object proxy = proxies.get(clazz);
        if (proxy == null) {
            proxy = Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz},
                    new Dispatcher(clazz));
            Object old = proxies.putIfAbsent(clazz, proxy);
            if (old != null) {
                proxy = old;
            }
        }
        return (T) proxy;
    }

    private List<Object> snapshot(Class<?> clazz) {
        List<Object> list = new ArrayList<>();
        synchronized (observers) {
            for (Object o : observers) {
                if (clazz.isInstance(o)) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    private boolean isRegistered(Object observer) {
        synchronized (observers) {
            for (Object o : observers) {
                if (o == observer) {
                    return true;
                }
            }
        }
        return false;
    }

    private Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    private static boolean onMainThread() {
        Looper main = Looper.getMainLooper();
        return main != null && main.getThread() == Thread.currentThread();
    }

    private void deliver(Class<?> clazz, Method method, Object[] args) {
        for (Object observer : snapshot(clazz)) {
            // An observer removed by an earlier one in this same round is skipped.
            if (!isRegistered(observer)) {
                continue;
            }
            try {
                method.invoke(observer, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                Logger.error(TAG, cause);
            } catch (IllegalAccessException e) {
                Logger.error(TAG, e);
            }
        }
    }

    private final class Dispatcher implements InvocationHandler {
        private final Class<?> clazz;

        Dispatcher(Class<?> clazz) {
            this.clazz = clazz;
        }

        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                String name = method.getName();
                if ("equals".equals(name)) {
                    return proxy == args[0];
                }
                if ("hashCode".equals(name)) {
                    return System.identityHashCode(proxy);
                }
                if ("toString".equals(name)) {
                    return "NotificationCenter proxy of " + clazz.getName();
                }
                return null;
            }
            if (onMainThread() || Looper.getMainLooper() == null) {
                deliver(clazz, method, args);
            } else {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(clazz, method, args);
                    }
                });
            }
            return defaultValue(method.getReturnType());
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        return 0d;
    }
}
