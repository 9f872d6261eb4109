package com.galnoro.common.commonUtils.eventUtils;

import de.greenrobot.event.EventBus;

/**
 * Shortcuts to the default EventBus, the bus the socket layer posts to.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
