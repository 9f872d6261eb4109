package com.raldelor.jiuban.common.retry;

import com.galnoro.util.VUiKit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Re-invokes the calling method every 3 seconds until success() is called or the limit is reached.
 */
public class RequestRetry implements Runnable {
    protected Object target;
    protected Object[] mArgs;
    protected Method method;
    protected int retry = 1;

    /**
     * The caller must pass its own arguments with a placeholder last slot. That slot is
     * overwritten with this instance, so args must not be empty.
     */
    protected <T> RequestRetry(T target, Object... args) {
        this.target = target;
        mArgs = args;

        // When called through build, frame 0 is this constructor, then a subclass constructor if
        // any, then build; the frame after build is the method to retry.
        final StackTraceElement[] traces = new Throwable().getStackTrace();
        int callerFrame = 1;
        while (callerFrame < traces.length && !"build".equals(traces[callerFrame].getMethodName())) {
            callerFrame++;
        }
        callerFrame++;
        if (callerFrame < traces.length) {
            final String methodName = traces[callerFrame].getMethodName();
            mArgs[mArgs.length - 1] = this;
            // A static retry passes the class itself as its target.
            Class<?> targetClass = target instanceof Class ? (Class<?>) target : target.getClass();
            Method[] methods = targetClass.getDeclaredMethods();
            // Matches by name and argument count, so the first declared overload of that shape is
            // taken.
            for (Method candidate : methods) {
                if (candidate.getName().equals(methodName) && candidate.getParameterTypes().length == mArgs.length) {
                    this.method = candidate;
                    break;
                }
            }
            if (method != null) {
                method.setAccessible(true);
            }
        }
        // The first retry is scheduled as soon as the object is built.
        VUiKit.postDelayed(3000, this);
    }

    /**
     * @return -1 no arguments
     *          0 last argument is not a RequestRetry
     *          1 last argument is a RequestRetry
     */
    protected static int checkLastArg(Object... args) {
        if (args.length <= 0) {
            return -1;
        }
        Object last = args[args.length - 1];
        if (last instanceof RequestRetry) {
            return last == null ? 0 : 1;
        } else {
            return 0;
        }
    }

    /**
     * Re-invoked calls carry this instance as the last argument and get it back, so the retry
     * count carries over.
     */
    public static <T> RequestRetry build(T target, Object... args) {
        if (checkLastArg(args) == 1) {
            return (RequestRetry) args[args.length - 1];
        } else {
            return new RequestRetry(target, args);
        }
    }

    public void success() {
        target = null;
        method = null;
        mArgs = null;
        VUiKit.removeCallbacks(this);
    }

    /**
     * Removes any pending post first so a direct call never leaves a second one queued. retry
     * starts at 1, so at most two re-invocations happen.
     */
    public boolean reqRetry() {
        VUiKit.removeCallbacks(this);

        if (++retry > 3) {
            return false;
        }

        if (method == null) {
            return false;
        }

        if (target == null) {
            return false;
        }

        try {
            method.invoke(target, mArgs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Still true if the invoked method threw.
        return true;
    }


    @Override
    public void run() {
        if (reqRetry()) {
            VUiKit.postDelayed(3000, this);
        } else {
            target = null;
            method = null;
            mArgs = null;
        }
    }
}
