/*
 * Base class for hooked-method handlers. Subclasses override beforeInvoke and afterInvoke. A
 * private bridge extending HookedMethodCallback forwards runBeforeInvoke and runAfterInvoke to
 * those overrides. The bridge is created once per handler and is handed out through getBridge.
 */
package com.zenralix.md.client.hook;

import android.content.Context;

import com.zenralix.doubleagent.HookedMethodCallback;

import java.lang.reflect.Method;

public class HookedMethodHandler {
    private HookBridge bridge = new HookBridge();

    /**
     * Stores the value on this handler's single bridge, so it applies wherever that bridge was
     * registered.
     */
    protected void setFakedResult(Object o) {
        this.bridge.setFakedResult(o);
    }

    /**
     * Package-private, so only classes in this package can reach the bridge.
     */
    HookBridge getBridge() {
        return this.bridge;
    }

    protected boolean beforeInvoke(Object who, Method method, Object[] args, Context provider) {
        return false;
    }

    protected Object afterInvoke(Object who, Method method, Object[] args, Object result, Context provider) {
        return result;
    }

    private class HookBridge extends HookedMethodCallback {
        protected boolean runBeforeInvoke(Object who, Method method, Object[] args, Context provider) {
            return HookedMethodHandler.this.beforeInvoke(who, method, args, provider);
        }

        protected Object runAfterInvoke(Object who, Method method, Object[] args, Object result, Context provider) {
            return HookedMethodHandler.this.afterInvoke(who, method, args, result, provider);
        }

        /**
         * Redeclaring the protected method inside this package lets the enclosing handler call it
         * on the bridge. The inherited method's protected access from the callback's package would
         * not allow that call.
         */
        @Override
        protected void setFakedResult(Object obj) {
            super.setFakedResult(obj);
        }
    }
}
