/*
 * Read-only view of a service-side package record. create wraps a non-null record, and every
 * getter reads the matching field of that record on each call, so the values follow later changes
 * to the wrapped record.
 */
package com.zenralix.md.service;

import java.util.Map;
import java.util.Set;

public class DAPackage {
    private com.zenralix.doubleagent.service.DAPackage wrapped;

    private DAPackage(com.zenralix.doubleagent.service.DAPackage wrapped) {
        this.wrapped = wrapped;
    }

    public String getPackageName() {
        return wrapped.packageName;
    }

    public long getInstallTime() {
        return wrapped.installTime;
    }

    /**
     * Returns the record's own map reference, so changes made through it are changes to the
     * wrapped record.
     */
    public Map<String, Boolean> getComponentStatus() {
        return wrapped.componentStatus;
    }

    /**
     * Also hands out the record's own set reference rather than building a new set.
     */
    public Set<String> getDisableStaticComponents() {
        return wrapped.disableStaticComponents;
    }

    public boolean isCustomLibraries() {
        return wrapped.customLibraries;
    }

    public boolean isCustomDex() {
        return wrapped.customDex;
    }

    public boolean isPlugin() {
        return wrapped.plugin;
    }

    public String getInstaller() {
        return wrapped.installer;
    }

    public int getNotificationState() {
        return wrapped.notificationState;
    }

    public boolean isStopped() {
        return wrapped.stopped;
    }

    public boolean isPhantom() {
        return wrapped.phantom;
    }

    public boolean isNative64Bit() {
        return wrapped.native64Bit;
    }

    /**
     * Gives callers the underlying service-side record itself.
     */
    public com.zenralix.doubleagent.service.DAPackage getWrapped() {
        return wrapped;
    }

    public static DAPackage create(com.zenralix.doubleagent.service.DAPackage dap) {
        // Null input gives null, so callers of create must check before calling any getter.
        if (dap == null) return null;
        return new DAPackage(dap);
    }
}
