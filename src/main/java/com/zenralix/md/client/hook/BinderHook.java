/*
 * Registers or unregisters an override handler for one method of a named binder interface. It
 * passes the handler's internal bridge, not the handler itself, to BinderHookManager.
 */
package com.zenralix.md.client.hook;

import com.zenralix.doubleagent.BinderHookManager;

public class BinderHook {
    public static void registerOverrideMethodHandler(String interfaceName, String methodName, OverrideMethodHandler handler) {
        BinderHookManager.registerOverrideHandler(interfaceName, methodName, handler.getBridge());
    }

    public static void unregisterOverrideMethodHandler(String interfaceName, String methodName, OverrideMethodHandler handler) {
        BinderHookManager.unregisterOverrideHandler(interfaceName, methodName, handler.getBridge());
    }
}
