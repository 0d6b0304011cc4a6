/*
 * A singleton wrapper that forwards every event to the default EventBus.
 */
package com.dradatro.android.common.util.events;

import org.greenrobot.eventbus.EventBus;

/**
 * Fires the app's events on the default EventBus.
 */
public final class EventManager {
    private static final EventManager INSTANCE = new EventManager();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void fire(Object event) {
        // Subscribers must register on EventBus.getDefault() to get the event; the event's class
        // picks which subscriber methods run.
        EventBus.getDefault().post(event);
    }
}
