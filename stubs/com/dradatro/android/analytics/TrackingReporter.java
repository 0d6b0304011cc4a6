// Stand-in for the screen-view reporter of the analytics service: it records the screen names and sends nothing.
package com.dradatro.android.analytics;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each reported screen view.
 */
public final class TrackingReporter {
    private final List<String> screenViews = new ArrayList<String>();

    public void reportScreenView(Activity activity, String screenName) {
        screenViews.add(screenName);
    }

    public List<String> getScreenViews() {
        return screenViews;
    }
}
