/*
 * Static-only factory that wraps a name and a time in a new AnalyticsEvent; the private
 * constructor prevents instances.
 */
package com.dradatro.android.pushup.events;

import com.dradatro.android.analytics.AnalyticsEvent;

/**
 * Creates the analytics events of the app.
 */
public final class EventFactory {
    private EventFactory() {
    }

    public static AnalyticsEvent createEvent(String name, long time) {
        return new AnalyticsEvent(name, time);
    }
}
