package com.obbefen.pro3200.utils;

import com.obbefen.pro3200.MyEventBusIndex;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's access to the default EventBus, which init() builds with MyEventBusIndex.
 */
public class EventBusUtil {
    private static boolean installed = false;

    /**
     * installDefaultEventBus throws once a default bus exists, so only the first call installs it.
     */
    public static synchronized void init() {
        if (!installed) {
            EventBus.builder().addIndex(new MyEventBusIndex()).installDefaultEventBus();
            installed = true;
        }
    }

    /**
     * EventBus throws on a second register of the same subscriber, so that one is skipped.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
