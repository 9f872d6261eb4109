/*
 * Retries a static method: the class is passed as the target, and the method it finds is invoked
 * with a null receiver. On a repeat call, build returns the instance already passed as the last
 * argument, so one retry object stays with the request.
 */
package com.raldelor.jiuban.common.retry;

import com.galnoro.util.VUiKit;

import java.lang.reflect.InvocationTargetException;

public class RequestRetryStatic extends RequestRetry {

    protected <T> RequestRetryStatic(T target, Object... args) {
        super(target, args);
    }

    /**
     * The constructor overwrites the last argument with the new instance, so callers must leave a
     * trailing slot for it.
     */
    public static <T> RequestRetryStatic build(T target, Object... args) {
        if (checkLastArg(args) == 1) {
            return (RequestRetryStatic) args[args.length - 1];
        } else {
            return new RequestRetryStatic(target, args);
        }
    }

    @Override
    public boolean reqRetry() {
        VUiKit.removeCallbacks(this);

        // Because the counter starts at 1, invocations happen at 2 and 3, which allows at most two
        // retries.
        retry++;
        if (retry > 3) {
            return false;
        }

        if (method == null) {
            return false;
        }

        try {
            // No target check is needed because a static call ignores the receiver.
            method.invoke(null, mArgs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return true;
    }
}
