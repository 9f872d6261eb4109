/*
 * Read-only view of a service-side notification record; each getter reads the wrapped record's id
 * or tag field on every call.
 */
package com.zenralix.md.service;

public class DANotificationRecord {
    private com.zenralix.doubleagent.service.DANotificationRecord wrapped;

    private DANotificationRecord(com.zenralix.doubleagent.service.DANotificationRecord wrapped) {
        this.wrapped = wrapped;
    }

    public int getId() {
        return wrapped.id;
    }

    public String getTag() {
        return wrapped.tag;
    }

    public static DANotificationRecord create(com.zenralix.doubleagent.service.DANotificationRecord wrapped) {
        // A null record gives null instead of a wrapper whose getters would throw
        // NullPointerException.
        if (wrapped == null) return null;
        return new DANotificationRecord(wrapped);
    }
}
