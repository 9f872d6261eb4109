/*
 * Wraps a capability object from the doubleagent client library so code in this package works with
 * its own DACapabilities type; every query calls the wrapped object and returns its answer.
 * Instances come either from create, which maps null to null, or from DEFAULT, which wraps the
 * library's default.
 */
package com.zenralix.md.client;

@SuppressWarnings("unused")
public class DACapabilities {
    /**
     * Built once when the class loads, around the library's own DEFAULT.
     */
    public static DACapabilities DEFAULT = new DACapabilities(
            com.zenralix.doubleagent.client.DACapabilities.DEFAULT);
    /**
     * Each flag is a distinct single bit, so flags combine with OR: CAP_FULL_REDIRECTION |
     * CAP_RESTRICT_WAKELOCK gives 5L.
     */
    public static final long CAP_FULL_REDIRECTION = 1L;
    public static final long CAP_FORGE_UID = 2L;
    public static final long CAP_RESTRICT_WAKELOCK = 4L;
    public static final long CAP_PERSISTENT_PROCESS = 8L;
    public static final int REMOTE_UID = 99999;
    private com.zenralix.doubleagent.client.DACapabilities delegate;

    private DACapabilities(com.zenralix.doubleagent.client.DACapabilities delegate) {
        this.delegate = delegate;
    }

    public long getCapabilities() {
        return delegate.getCapabilities();
    }

    public boolean fullRedirection() {
        return delegate.fullRedirection();
    }

    public boolean restrictWakeLock() {
        return delegate.restrictWakeLock();
    }

    public boolean persistentProcess() {
        return delegate.persistentProcess();
    }

    public boolean forgeUid() {
        return delegate.forgeUid();
    }

    public boolean hasSameUid(String packageName) {
        return delegate.hasSameUid(packageName);
    }

    public boolean hasSameUid(String[] packageList) {
        return delegate.hasSameUid(packageList);
    }

    public int getUidForSharedUserName(String sharedUserName) {
        return delegate.getUidForSharedUserName(sharedUserName);
    }

    /**
     * Null in gives null out rather than a wrapper around null, so callers must check the result
     * before use.
     */
    public static DACapabilities create(com.zenralix.doubleagent.client.DACapabilities capabilities) {
        if (capabilities == null) {
            return null;
        }

        return new DACapabilities(capabilities);
    }
}
