/*
 * Thin static wrappers that send subscriber registration, unregistration, event posting and
 * registration checks to the default EventBus instance, so all callers share one bus.
 */
package com.dortefen.huoyun.utils;

import de.greenrobot.event.EventBus;

public class EventBusHelper {

    public static void register2(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister2(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post2(Object event) {
        EventBus.getDefault().post(event);
    }

    public static boolean isRegistered2(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }
}
