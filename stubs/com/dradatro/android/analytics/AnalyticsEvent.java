// Stand-in for the analytics tracking service's event type.
package com.dradatro.android.analytics;

/**
 * A named event with its time.
 */
public final class AnalyticsEvent {
    private final String name;
    private final long timestamp;

    public AnalyticsEvent(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
