package com.lantevik.base.notification;

/**
 * The game assistant's name for the app's observer registry: every call is handed to
 * {@link com.raldelor.jiuban.common.notification.NotificationCenter#INSTANCE}, so both names share
 * one implementation and one set of observers (calls reach only observers of the interface asked
 * for, so sharing changes nothing for either side).
 */
public enum NotificationCenter {
    INSTANCE;

    private static com.raldelor.jiuban.common.notification.NotificationCenter center() {
        return com.raldelor.jiuban.common.notification.NotificationCenter.INSTANCE;
    }

    public void addObserver(Object observer) {
        center().addObserver(observer);
    }

    public void removeObserver(Object observer) {
        center().removeObserver(observer);
    }

    public <T> T getObserver(Class<T> clazz) {
        return center().getObserver(clazz);
    }
}
