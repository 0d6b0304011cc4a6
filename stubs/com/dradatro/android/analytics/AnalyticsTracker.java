// Stand-in for the analytics tracking service: it records what the app tracks and sends nothing.
package com.dradatro.android.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the tracked events in memory; the callback is answered at once.
 */
public final class AnalyticsTracker {
    private static final List<AnalyticsEvent> TRACKED = new ArrayList<AnalyticsEvent>();
    private static long userId;
    private static String appKey;
    private static boolean tracking;

    /**
     * Answered when a tracked event was taken.
     */
    public interface Callback {
        void onComplete(boolean success);
    }

    private AnalyticsTracker() {
    }

    public static void init(Context context, String url, String apiKey, String deviceModel, String osVersion,
            String locale, String screenSize, String deviceId) {
        TRACKED.clear();
        tracking = false;
    }

    public static void setUserId(long id) {
        userId = id;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void startTracking() {
        tracking = true;
    }

    public static void track(AnalyticsEvent event, Callback callback) {
        TRACKED.add(event);
        if (callback != null) {
            callback.onComplete(true);
        }
    }

    public static List<AnalyticsEvent> getTrackedEvents() {
        return TRACKED;
    }
}
