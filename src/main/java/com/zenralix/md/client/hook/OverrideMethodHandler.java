/*
 * Base class for override handlers. Subclasses override beforeChain and afterChain, and a
 * ChainBridge extending OverrideMethodCallback forwards its runBeforeChain and runAfterChain calls
 * to them. BinderHook registers and unregisters that bridge, so the same handler instance must be
 * used for both calls to match.
 */
package com.zenralix.md.client.hook;

import android.content.Context;

import com.zenralix.doubleagent.OverrideMethodCallback;

import java.lang.reflect.Method;

public class OverrideMethodHandler {
    private ChainBridge bridge = new ChainBridge();

    protected void setFakedResult(Object o) {
        this.bridge.setFakedResult(o);
    }

    ChainBridge getBridge() {
        return this.bridge;
    }

    protected boolean beforeChain(Object who, Method method, Object[] args, Context provider) {
        return false;
    }

    protected Object afterChain(Object who, Method method, Object[] args, Object result, Context provider) {
        return result;
    }

    /**
     * The private constructor means only the enclosing handler creates a bridge. Each handler
     * keeps exactly one, made when its field is initialised.
     */
    class ChainBridge extends OverrideMethodCallback {
        private ChainBridge() {}

        protected boolean runBeforeChain(Object who, Method method, Object[] args, Context provider) {
            return OverrideMethodHandler.this.beforeChain(who, method, args, provider);
        }

        protected Object runAfterChain(Object who, Method method, Object[] args, Object result, Context provider) {
            return OverrideMethodHandler.this.afterChain(who, method, args, result, provider);
        }

        /**
         * Redeclared here so the outer class's setFakedResult can reach the protected method from
         * this package.
         */
        @Override
        protected void setFakedResult(Object obj) {
            super.setFakedResult(obj);
        }
    }
}
